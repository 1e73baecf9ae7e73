package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Contains the default BeanProcessor and a convenient
 * method to get it typed for a given bean class.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class BeanProcessors {
	private BeanProcessors() {
	}

	/**
	 * Only the first onProcess builds anything. The other two hooks do nothing, so DEFAULT adds no
	 * per-class or per-property handling.
	 */
	public final static BeanProcessor<Object> DEFAULT = new BeanProcessor<Object>() {

		@Override
		public GeneratedResult<Object> onProcess(InstanceGenerator<Object> result,
				PropertiesInfo<Object> info) {
			return new GeneratedResultImpl<>(info.getProperties(), result, info);
		}

		@Override
		public void onProcess(Class<Object> clz, KeyedMethodResolver resolver) {
		}

		@Override
		public void onProcess(PropertyList<Object, ? extends PropertyInfo<?>> context,
				NamePair tup) {
		}
	};

	/**
	 * type is ignored; the single DEFAULT instance is cast for every T.
	 */
	public static <T> BeanProcessor<T> of(Class<T> type) {
		return (BeanProcessor<T>) DEFAULT;
	}
}
