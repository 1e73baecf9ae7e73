/*
 * A stateless singleton InstanceFactory2 that turns a parameter array into a Generator. It passes
 * the first three entries, two Class values and a GeneratorConfig, to
 * GeneratorFactory5.createGenerator.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.Generator;
import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class GeneratorFactory4<T> implements InstanceFactory2 {

	private static final GeneratorFactory4<?> INSTANCE = new GeneratorFactory4<>();

	private GeneratorFactory4() {
	}

	/**
	 * Returns the shared instance cast to the requested type; the Class argument serves only type
	 * inference.
	 */
	@SuppressWarnings("unchecked")
	public static <T> GeneratorFactory4<T> of(Class<T> type) {
		return (GeneratorFactory4<T>) INSTANCE;

	}

	public static GeneratorFactory4<?> instance() {
		return INSTANCE;
	}

	public Generator<?, T> createGenerator(Object... params) {
		// Fewer than three parameters throw IllegalStateException. Extra ones are ignored, and
		// entries of the wrong type fail with ClassCastException.
		if (params.length < 3)
			throw new IllegalStateException("[cCGCr1001]");

		return GeneratorFactory5.createGenerator((Class) params[0],
				(Class) params[1], (GeneratorConfig) params[2]);

	}

	@Override
	public Object getInstance(Object[] params) {
		return createGenerator(params);
	}

}
