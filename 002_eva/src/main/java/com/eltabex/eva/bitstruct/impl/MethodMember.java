/*
 * Describes a method as a proxy member. Its generic parameter types are resolved against the
 * scoped type map once, at construction. createInvocation emits a return of a call to the method
 * on the target type. The raw parameter, exception and return types come directly from the
 * reflected method.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.cg.cglib.GeneratorUtil;

import java.lang.reflect.Method;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public  class MethodMember implements ProxyMember {

	protected final TypeRef targetType;
	protected final Method method;	
	protected final Param[] arrangedParams;
	protected final Class<?>[] paramTypes;
	protected final Map<ClassTypes.Key, ClassTypes.Value> typeMap;
	
	public MethodMember(Class<?> handlerClass,TypeRef targetType, Map<ClassTypes.Key, ClassTypes.Value> scopedTypes,Method method) {
		super();
		this.targetType = targetType;
		this.method = method;
		// Kept so each invocation can build a MethodRef resolved against the same scoped types.
		this.typeMap = scopedTypes;
		this.paramTypes = ClassTypes.resolveParameterTypes(handlerClass,method.getGenericParameterTypes(),scopedTypes); 
		this.arrangedParams = BuilderUtil.arrangeFunctionParameters(handlerClass,this.paramTypes, scopedTypes);
		
	}
	

	
	@Override
	public int getModifiers(){
		return method.getModifiers();
	}
	
	
	@Override
	public Class<?>[] getParameterTypes(){
		return method.getParameterTypes();
	}


	@Override
	public Node createInvocation(Expression thiz,Object[] params) {
		// A method without checked exceptions gets a plain return of the call. Otherwise the same
		// return is added to the body of the try/catch block from GeneratorUtil, and that block is
		// returned. The call is built on targetType, not on thiz.
		if (this.method.getExceptionTypes().length==0){
			return new ReturnStatement().value(new MethodCallExpr(this.targetType,new MethodRef(method,typeMap),params));
		}else{
			TryCatchBlock reflectionTryCatchThrowBlock= GeneratorUtil.getReflectionTryCatchThrowBlock();			
			reflectionTryCatchThrowBlock.body().add(new ReturnStatement().value(new MethodCallExpr(this.targetType,new MethodRef(method,this.typeMap),params)));
			return reflectionTryCatchThrowBlock;
		}
	}
	
	@Override
	public Class<?>[] getResolvedParamTypes(){
		return this.paramTypes;
	}

	
	@Override
	public Param[] getArrangedParams(){
		return this.arrangedParams;
	}
	
	
	public Method getMethod() {
		return method;
	}

	
	@Override
	public String name() {
		return this.method.getName(); 
	}	

	
	@Override
	public Class<?>[] getExceptionTypes(){
		return this.method.getExceptionTypes();  
	}
	
	
	@Override
	public Class<?> getValueType(){
		// The declared erased return type, which is void.class for void methods.
		return this.method.getReturnType();  
	}
	

	@Override
	public Object getMember(){
		return getMethod();
	}
	
}
