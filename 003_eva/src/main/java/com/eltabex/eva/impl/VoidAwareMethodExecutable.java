package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.util.GenericUtil;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * A method called through a fast method: a void method is called as a statement and null is
 * returned.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class VoidAwareMethodExecutable extends MethodExecutable {

	public VoidAwareMethodExecutable(Class<?> klass, TypeReference type,
			Map<GenericUtil.TypeKey, GenericUtil.TypeValue> bindings, Method method) {
		super(klass, type, bindings, method);
	}

	@Override
	public Object invoke(ConstantValue target, Object[] args) {
		if (method.getReturnType() != void.class) {
			return super.invoke(target, args);
		}
		return new ArgumentsBuilder<>().setArguments(call(target, args), BuilderUtil.STAT_END,
				new ReturnStatement().setValue(BuilderUtil.NULL));
	}
}
