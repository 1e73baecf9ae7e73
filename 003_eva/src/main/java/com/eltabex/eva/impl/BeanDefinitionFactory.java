package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Static factory class for GeneratedResult. A single shared instance serves all bean types.
 *
 * <p>Builds the bean property information with {@link BeanPropertiesBuilder}
 * and passes it on to {@link StoreBuilder}.
 *
 * @param <T> the bean type
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
@SuppressWarnings("unchecked")
public final class BeanDefinitionFactory<T> implements InstanceFactory2<GeneratedResult<T>> {
	private static final BeanDefinitionFactory<?> INSTANCE = new BeanDefinitionFactory<>();

	private BeanDefinitionFactory() {
	}

	/**
	 * clz is ignored; it only fixes T for the unchecked cast of the shared instance.
	 */
	public static <T> BeanDefinitionFactory<T> forClass(Class<T> clz) {
		return (BeanDefinitionFactory<T>) INSTANCE;
	}

	public static BeanDefinitionFactory<?> instance() {
		return INSTANCE;
	}

	/**
	 * params needs at least three Class values: type, pps and mpgs. An optional fourth must be a
	 * Class[], and without it an empty array is passed. Fewer than three throws
	 * ArrayIndexOutOfBoundsException, and entries past the fourth are ignored.
	 */
	@Override
	public GeneratedResult<T> getInstance(Object... params) {
		Class<T> type = (Class<T>) params[0];
		Class pps = (Class) params[1];
		Class mpgs = (Class) params[2];
		BeanPropertiesBuilder<T> builder = new BeanPropertiesBuilder<>(type);
		if (params.length > 3) {
			return StoreBuilder.create(builder, pps, mpgs, (Class[]) params[3]);
		}
		else {
			return StoreBuilder.create(builder, pps, mpgs, new Class[0]);
		}
	}
}
