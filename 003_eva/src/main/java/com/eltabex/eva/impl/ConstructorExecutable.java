/*
 * Adapts a reflected constructor to the executable interface so that generated code can call it.
 * The constructor resolves the generic parameter types once, against the given class and bindings,
 * and builds positional parameter builders from the result. The reflection accessors delegate to
 * the Constructor, except for the resolved types and the parameters. invoke emits a return of a
 * constructor call on the stored type.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.GenericUtil;

import java.lang.reflect.Constructor;
import java.util.Map;

/**
 * A constructor as a {@link ReflectedExecutable}: the source creates a new instance of the type.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class ConstructorExecutable implements ReflectedExecutable<Constructor<?>> {
	protected final TypeReference type;
	protected final Constructor<?> constructor;
	protected final Class<?>[] resolved;
	protected final ParameterBuilder[] parameters;

	public ConstructorExecutable(Class<?> klass, TypeReference type,
			Map<GenericUtil.TypeKey, GenericUtil.TypeValue> bindings, Constructor<?> constructor) {
		this.type = type;
		this.constructor = constructor;
		// Resolved against klass and bindings rather than read raw, so getResolvedParameterTypes
		// can differ from getParameterTypes when the declaring type is generic.
		this.resolved = GenericUtil.resolveParameterTypes(klass, constructor.getGenericParameterTypes(), bindings);
		this.parameters = parametersOf(resolved);
	}

	/** Parameters p0, p1, ... of the given classes. */
	static ParameterBuilder[] parametersOf(Class<?>[] types) {
		// One builder per type, named by position: types String and int give p0 and p1, and an
		// empty array gives an empty result.
		final ParameterBuilder[] ps = new ParameterBuilder[types.length];
		for (int i = 0; i < types.length; i++) {
			ps[i] = new ParameterBuilder(types[i], "p" + i);
		}
		return ps;
	}

	@Override
	public String name() {
		return constructor.getName();
	}

	@Override
	public Constructor<?> unwrap() {
		return constructor;
	}

	@Override
	public Object getMember() {
		return constructor;
	}

	@Override
	public int getModifiers() {
		return constructor.getModifiers();
	}

	@Override
	public Class<?>[] getParameterTypes() {
		return constructor.getParameterTypes();
	}

	@Override
	public Class<?>[] getResolvedParameterTypes() {
		return resolved;
	}

	@Override
	public ParameterBuilder[] getParameters() {
		return parameters;
	}

	@Override
	public Object invoke(ConstantValue target, Object[] args) {
		// target is not read, because a constructor has no receiver. The declaration reuses the
		// stored parameters, so args line up with p0, p1 and so on by position.
		return new ReturnStatement().setValue(
				new ConstructorCall(new ConstructorDeclaration(type).setParameters(parameters), args));
	}
}
