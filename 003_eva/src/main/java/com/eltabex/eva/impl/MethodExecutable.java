/*
 * Adapts a reflected Method for building calls to it. The constructor resolves the generic
 * parameter types against the given bindings once and turns them into parameter builders, which
 * the accessors and call share. invoke wraps the node from call in a return statement, so the
 * method is never run here.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.util.GenericUtil;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * A method as a {@link ReflectedExecutable}; a static method is called on its declaring class, an
 * instance method on the target cast to the class.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class MethodExecutable implements ReflectedExecutable<Method> {
	protected final Class<?> klass;
	protected final TypeReference type;
	protected final Method method;
	protected final Class<?>[] resolved;
	protected final ParameterBuilder[] parameters;

	public MethodExecutable(Class<?> klass, TypeReference type, Map<GenericUtil.TypeKey, GenericUtil.TypeValue> bindings,
			Method method) {
		this.klass = klass;
		this.type = type;
		this.method = method;
		// For a parameter declared as a type variable that bindings ties to String, resolved holds
		// String while getParameterTypes still gives the erased type from reflection.
		this.resolved = GenericUtil.resolveParameterTypes(klass, method.getGenericParameterTypes(), bindings);
		this.parameters = ConstructorExecutable.parametersOf(resolved);
	}

	@Override
	public String name() {
		return method.getName();
	}

	@Override
	public Method unwrap() {
		return method;
	}

	@Override
	public Object getMember() {
		return method;
	}

	@Override
	public int getModifiers() {
		return method.getModifiers();
	}

	@Override
	public Class<?>[] getParameterTypes() {
		return method.getParameterTypes();
	}

	@Override
	public Class<?>[] getResolvedParameterTypes() {
		return resolved;
	}

	@Override
	public ParameterBuilder[] getParameters() {
		return parameters;
	}

	protected MethodCall call(ConstantValue target, Object[] args) {
		final AbstractMethodBuilder m = new AbstractMethodBuilder(method.getName()).setParameters(parameters)
				.setReturnType(method.getReturnType());
		// A null target also takes this branch, so even an instance method is then called on the
		// declaring class with no receiver.
		if (Modifier.isStatic(method.getModifiers()) || target == null) {
			return new MethodCall(BuilderUtil.getType(method.getDeclaringClass()), m, args);
		}
		return new MethodCall(new CastedArguments(type).setSource(target), m, args);
	}

	@Override
	public Object invoke(ConstantValue target, Object[] args) {
		return new ReturnStatement().setValue(call(target, args));
	}

}
