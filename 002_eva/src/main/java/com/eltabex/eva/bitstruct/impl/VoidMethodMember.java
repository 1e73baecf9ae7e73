/*
 * Method member whose invocation calls the method on thiz, converted to the target type. For void
 * methods the call is followed by the RETURN_NULL node, so every generated branch ends in a
 * return.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.cg.cglib.GeneratorUtil;

import java.lang.reflect.Method;
import java.util.Map;

@Obfuscate(Obfuscate.Reason.IMP)
public class VoidMethodMember extends MethodMember {

	
	
	public VoidMethodMember(Class<?> handlerClass, TypeRef targetType,
			Map<ClassTypes.Key, ClassTypes.Value> scopedTypes, Method method) {
		super(handlerClass, targetType, scopedTypes, method);
	}

	@Override
	public Node createInvocation(Expression thiz,Object[] params) {
		// Covers four cases: void or value-returning, each with or without checked exceptions.
		// When checked exceptions exist, the statements go into the body of the try/catch block
		// from GeneratorUtil.
		if (this.method.getReturnType()==void.class){
			if (this.method.getExceptionTypes().length==0){
				// Emits the call, then a statement end, then GeneratorUtil.RETURN_NULL, grouped in
				// one batch.
				return new BatchStatement().add(new MethodCallExpr(new Conversion(this.targetType).explicit(true).apply(thiz),new MethodRef(method,typeMap),params),
						BuilderUtil.STAT_END,GeneratorUtil.RETURN_NULL);
			}else{
				TryCatchBlock reflectionTryCatchThrowBlock= GeneratorUtil.getReflectionTryCatchThrowBlock();							
				reflectionTryCatchThrowBlock.body().add(new MethodCallExpr(new Conversion(this.targetType).explicit(true).apply(thiz),new MethodRef(method,typeMap),params),
						BuilderUtil.STAT_END,GeneratorUtil.RETURN_NULL);
				return reflectionTryCatchThrowBlock;
			}
		}else{
			if (this.method.getExceptionTypes().length==0){
				// Value-returning methods return the call's result directly.
				return new ReturnStatement().value(new MethodCallExpr(new Conversion(this.targetType).explicit(true).apply(thiz),new MethodRef(method,typeMap),params));
			}else{
				TryCatchBlock reflectionTryCatchThrowBlock = GeneratorUtil.getReflectionTryCatchThrowBlock();							 
				reflectionTryCatchThrowBlock.body().add(new ReturnStatement().value(new MethodCallExpr(new Conversion(this.targetType).explicit(true).apply(thiz),new MethodRef(method,typeMap),params)));
				return reflectionTryCatchThrowBlock;
			}
			
		}
	}
	
	
	
}
