/*
 * Keeps one ResultSetValue and one EntityValue per thread; getInstance returns the calling
 * thread's pair, so converters reuse these holders instead of allocating one per value.
 */
package com.eltabex.eva.jaxb.entity;

public final class ConvertedValue {

	private ResultSetValue rValue = new ResultSetValue();
	private EntityValue bValue = new EntityValue();

	private ConvertedValue() {
	}
	public EntityValue getBValue() {
		return bValue;
	}
	public ResultSetValue getRValue() {
		return rValue;
	}
	private static final ThreadLocal<ConvertedValue> cache = new ThreadLocal<ConvertedValue>() {
		@Override
		protected ConvertedValue initialValue() {
			return new ConvertedValue();
		}
	};
	public static ConvertedValue getInstance() {
		return cache.get();
	}

}
