package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * A constructor or method of a class, seen by the fast-class generator: its parameters resolved
 * against the class's type bindings, and the source that calls it.
 *
 * @param <M> the reflected member, Constructor or Method.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface ReflectedExecutable<M> {
	/** The member's name; for a constructor, the binary name of its class. */
	String name();

	M unwrap();

	Object getMember();

	int getModifiers();

	Class<?>[] getParameterTypes();

	/** Parameter classes resolved through the type bindings of the class. */
	Class<?>[] getResolvedParameterTypes();

	ParameterBuilder[] getParameters();

	/**
	 * Source that calls the member with args and returns its result; target is the object for an
	 * instance method, null otherwise.
	 */
	Object invoke(ConstantValue target, Object[] args);
}
