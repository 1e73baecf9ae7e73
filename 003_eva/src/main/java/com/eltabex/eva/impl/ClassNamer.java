package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.concurrent.atomic.AtomicInteger;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ClassNamer implements SignatureBuilder {
	
	public final static ClassNamer INSTANCE = new ClassNamer();
	
	/**
	 * A counter that provides a unique value within a class loader.
	 */
	public final static AtomicInteger counter = new AtomicInteger(681008);

	private ClassNamer() {
		super();
	}

	/**
	 * Builds a class name from the simple name of the superclass and
	 * the next counter value in hexadecimal.
	 */
	@Override
	public String buildSignature(final Class<?> superClass, Class<?>... interfaces) {
		return new StringBuilder(superClass.getSimpleName())
				.append("$eva_clz")
				.append(Integer.toHexString(counter.addAndGet(1))).toString();
	}

	/**
	 * A new class name derived from superClass, as buildSignature.
	 */
	public String generateName(final Class<?> superClass) {
		return buildSignature(superClass);
	}
	
}
