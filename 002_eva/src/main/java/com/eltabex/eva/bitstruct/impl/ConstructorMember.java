/*
 * Wraps a reflected constructor as a proxy member. The constructor resolves its generic parameter
 * types against a scoped type map and arranges them once, and the getters hand out those results.
 * getParameterTypes and getExceptionTypes read the reflected constructor on every call.
 * createInvocation builds a code node that returns a new instance described by the target type,
 * the constructor's modifiers and exceptions, and the arranged parameters.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.cg.cglib.GeneratorUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Modifier;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public class ConstructorMember implements ProxyMember {

	protected final TypeRef targetType;
	protected final Constructor<?> constructor;	
	protected final Param[] arrangedParams;
	protected final Class<?>[] paramTypes;
	
	
	public ConstructorMember(Class<?> handlerClass,TypeRef targetType, Map<ClassTypes.Key, ClassTypes.Value> scopedTypes,Constructor<?> constructor) {
		super();
		this.targetType = targetType;
		this.constructor = constructor;
		// For a non-static member handler class, the first resolved type is skipped. For example,
		// three generic parameters give two entries, copied from index 1 onward, and only those
		// two are arranged.
		if(handlerClass.isMemberClass()&&!Modifier.isStatic(handlerClass.getModifiers())){
			this.paramTypes = new Class[constructor.getGenericParameterTypes().length-1];
			Class<?>[] resolvedParamTypes = ClassTypes.resolveParameterTypes(handlerClass, constructor.getGenericParameterTypes(), scopedTypes);
			System.arraycopy(resolvedParamTypes, 1, paramTypes, 0, this.paramTypes.length);
			this.arrangedParams = BuilderUtil.arrangeFunctionParameters(handlerClass,this.paramTypes, scopedTypes);
		}else{
			this.paramTypes = ClassTypes.resolveParameterTypes(handlerClass, constructor.getGenericParameterTypes(), scopedTypes);
			this.arrangedParams = BuilderUtil.arrangeFunctionParameters(handlerClass, this.paramTypes, scopedTypes);
		}
	}	

	@Override
	public int getModifiers(){
		return constructor.getModifiers();
	}
	
	
	@Override
	public Class<?>[] getParameterTypes(){
		// Returns the erased reflective types straight from the constructor, not the resolved and
		// possibly trimmed types in paramTypes.
		return constructor.getParameterTypes();
	}	

	
	
	@Override
	public Class<?>[] getResolvedParamTypes(){
		return this.paramTypes;
	}

	
	@Override
	public Param[] getArrangedParams(){
		return this.arrangedParams;
	}
	
	@Override
	public Node createInvocation(Expression thiz,Object[] params) {
		// Without checked exceptions, the node is a plain return of the new instance. Otherwise
		// the same return is added to the body of the try/catch block from GeneratorUtil, which is
		// returned instead. The thiz argument is not used to build either node.
		if (this.constructor.getExceptionTypes().length==0){
			return new ReturnStatement().value(new ConstructorRef(
					new ClassDefinition(this.targetType).modifiers(this.constructor.getModifiers()).exceptions(this.constructor.getExceptionTypes()).params(this.arrangedParams),
					(Object[])params));
		}else{
			TryCatchBlock tcb= GeneratorUtil.getReflectionTryCatchThrowBlock();
			tcb.body().add(new ReturnStatement().value(new ConstructorRef(
					new ClassDefinition(this.targetType).modifiers(this.constructor.getModifiers()).exceptions(this.constructor.getExceptionTypes()).params(this.arrangedParams),
					(Object[])params)));
			return tcb;
		}
	}

	public Constructor<?> getConstructor() {
		return constructor;
	}	
	
	@Override
	public String name() {
		// Takes the target type's simple name, because a constructor is named after its class.
		return this.targetType.getSimpleName(); 
	}	

	@Override
	public Class<?>[] getExceptionTypes(){
		return this.constructor.getExceptionTypes();  
	}
	
	@Override
	public Class<?> getValueType(){
		// The value a constructor yields is an instance of its declaring class.
		return this.constructor.getDeclaringClass();  
	}

	@Override
	public Object getMember() {
		return getConstructor();
	}
}
