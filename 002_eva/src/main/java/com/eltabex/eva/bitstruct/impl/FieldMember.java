/*
 * Describes a field as a proxy member. Its generic type is resolved as the single parameter type,
 * so the resolved and arranged lists each hold one entry for the field's type. The raw parameter
 * and exception lists are always empty, and no invocation node can be built.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.cg.cglib.GeneratorUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public final  class FieldMember implements ProxyMember {

	protected final TypeRef targetType;
	protected final Field field;	
	protected final Param[] arrangedParams;
	protected final Class<?>[] paramTypes;
	protected final Map<ClassTypes.Key, ClassTypes.Value> typeMap;
	
	public FieldMember(Class<?> handlerClass,TypeRef targetType, Map<ClassTypes.Key, ClassTypes.Value> scopedTypes,Field field) {
		super();
		this.targetType = targetType;
		this.field = field;
		this.typeMap = scopedTypes;
		// Wraps the field's generic type in a one-element array so the same resolver used for
		// method parameters applies. paramTypes therefore always has length one.
		this.paramTypes = ClassTypes.resolveParameterTypes(handlerClass,new Type[]{field.getGenericType()},scopedTypes); 
		this.arrangedParams = BuilderUtil.arrangeFunctionParameters(handlerClass,this.paramTypes, scopedTypes);
	}

	
	public Field getField(){
		return this.field;
	}
	
	@Override
	public Class<?>[] getResolvedParamTypes(){
		return this.paramTypes;
	}
	

	
	@Override
	public Class<?>[] getExceptionTypes(){
		// A field access declares no checked exceptions, so this is always the shared empty array.
		return GeneratorUtil.EMPTY_CLASS_ARR;  
	}
	
	@Override
	public int getModifiers(){
		return field.getModifiers();
	}
	
	
	@Override
	public Class<?>[] getParameterTypes(){
		// Empty even though getResolvedParamTypes has one entry. Callers that need the field's
		// type must use the resolved list or getValueType.
		return GeneratorUtil.EMPTY_CLASS_ARR;
	}	

	@Override
	public Param[] getArrangedParams(){
		return this.arrangedParams;
	}
	
	
	@Override
	public Node createInvocation(Expression thiz,Object[] params) {
		// Always throws UnsupportedOperationException. Callers must not request an invocation node
		// from a field member.
		throw new UnsupportedOperationException("[wCGFo1001]");
	}

	
	@Override
	public String name() {
		return this.field.getName(); 
	}

	
	@Override
	public Class<?> getValueType() {
		// Returns the erased declared type of the field, not the resolved generic type held in
		// paramTypes.
		return this.field.getType();
	}
	
	@Override
	public Object getMember(){
		return getField();
	}
}
