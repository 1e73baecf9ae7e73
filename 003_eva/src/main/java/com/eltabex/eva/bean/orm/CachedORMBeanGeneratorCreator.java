/*
 * Builds a GeneratedResult for a bean from positional init parameters: the bean class and an
 * annotation class go into a CglibBeanStoreFactory, and BeanStoreFactory.createStore combines that
 * factory with the store class and, if given, a fourth class array. A single shared instance
 * without state serves every element type.
 */
package com.eltabex.eva.bean.orm;

import com.eltabex.eva.impl.BeanStoreFactory;
import com.eltabex.eva.impl.CglibBeanStoreFactory;
import com.eltabex.eva.impl.GeneratedResult;
import com.eltabex.eva.impl.InstanceFactory2;

import java.lang.annotation.Annotation;

/**
 * <p>
 * Factory class for {@link GeneratedResult} implemented for cached ORM
 * scenario.
 * </p>
 * <p>Parameters needed:</p>
 * <li>source bean class</li>
 * <li>bridging store class</li>
 * <li>store descriptor class</li>
 * <li>(optional) additional classes</li>
 */
public final class CachedORMBeanGeneratorCreator<T> implements InstanceFactory2<GeneratedResult<T>> {
	/**
	 * The creator has no fields, so this one instance can be cast to any element type by both
	 * getInstance overloads.
	 */
	private static final CachedORMBeanGeneratorCreator<?> INSTANCE = new CachedORMBeanGeneratorCreator<>();

	private CachedORMBeanGeneratorCreator() {
	}

	@SuppressWarnings("unchecked")
	public static <T> CachedORMBeanGeneratorCreator<T> getInstance(Class<T> clz) {
		return (CachedORMBeanGeneratorCreator<T>) INSTANCE;
	}

	public static CachedORMBeanGeneratorCreator<?> getInstance() {
		return INSTANCE;
	}

	@SuppressWarnings({ "unchecked" })
	@Override
	public GeneratedResult<T> getInstance(Object... initParameters) {
		// Parameters are positional and unchecked: fewer than three entries throws
		// ArrayIndexOutOfBoundsException, and a wrong type in any position throws
		// ClassCastException.
		Class<T> type = (Class<T>) initParameters[0];
		Class<?> dataInfoClazz = (Class<?>) initParameters[1];
		Class<? extends Annotation> storeModeClazz = (Class<? extends Annotation>) initParameters[2];
		CglibBeanStoreFactory<T> bpds = new CglibBeanStoreFactory<>(type, storeModeClazz);
		// A fourth entry, if present, must be a Class array; entries after the fourth are ignored.
		if (initParameters.length > 3) {
			return BeanStoreFactory.createStore(bpds, dataInfoClazz, (Class[]) initParameters[3]);
		} else {
			return BeanStoreFactory.createStore(bpds, dataInfoClazz);
		}
	}
}
