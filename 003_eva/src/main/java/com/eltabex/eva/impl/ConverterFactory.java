package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Shared factory that builds a generator from the given class hints
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public final class ConverterFactory<T> implements Factory {

	/**
	 * One instance serves every type argument because the factory keeps no state that depends on
	 * T.
	 */
	private static final ConverterFactory<?> INSTANCE = new ConverterFactory();

	private ConverterFactory() {
	}

	@SuppressWarnings("unchecked")
	public static <T> ConverterFactory<T> forClass(final Class<T> clazz) {
		// The unchecked cast holds because create reads only its hints and never uses T.
		return (ConverterFactory<T>) INSTANCE;
	}

	public static ConverterFactory<?> instance() {
		return INSTANCE;
	}

	/**
	 * Needs at least two Class hints. Fewer hints throw ArrayIndexOutOfBoundsException, a
	 * non-Class hint throws ClassCastException, and hints after the third are ignored.
	 */
	public GeneratorResult<T> create(final Object... hints) {
		final Class first = (Class) hints[0];
		final Class second = (Class) hints[1];
		PropertyBuilder propertyBuilder;
		if (hints.length > 2) {
			// a third hint is paired with the first one in a schema
			final SchemaBuilder schemaBuilder = new SchemaBuilder(first, (Class) hints[2]);
			propertyBuilder = new PropertyBuilder<>(schemaBuilder, second);
		} else {
			propertyBuilder = new PropertyBuilder<>(first, second);
		}
		return PropertyGeneratorFactory.createGenerator(propertyBuilder);
	}

	@Override
	public Object getInstance(Object[] hints) {
		return create(hints);
	}
}
