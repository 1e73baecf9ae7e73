/*
 * Builds unique names for generated subclasses from a static counter shared by all callers.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.concurrent.atomic.AtomicInteger;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ClassNameGenerator implements ClassNamer {
	public static final ClassNameGenerator INSTANCE = new ClassNameGenerator();
	private static AtomicInteger seq = new AtomicInteger(0xa6430);

	private ClassNameGenerator() {
	}

	/**
	 * Generate name for new class.
	 */
	@Override
	public final String generate(Class<?> _superClass) {
		// The counter is incremented before use, so for Foo the first call yields
		// Foo$eva_clza6431, since 0xa6430 plus one is written in lowercase hex.
		return new StringBuilder(_superClass.getSimpleName())
				.append("$eva_clz")
				.append(Integer.toHexString(seq.addAndGet(1))).toString();
	}
}
