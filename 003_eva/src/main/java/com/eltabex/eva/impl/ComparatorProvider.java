/*
 * Hands out one shared instance whatever type is asked for; of ignores its class argument and only
 * casts. newInstance takes the comparator class from the first argument, builds it through
 * InstanceFactory and rethrows the two reflection exceptions as IllegalStateException. An empty
 * argument array fails on the index before anything is built.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Comparator;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ComparatorProvider<T> implements Factory {

	private static final ComparatorProvider<?> INSTANCE = new ComparatorProvider<>();

	private ComparatorProvider() {
	}

	@SuppressWarnings ("unchecked")
	public static <T extends Comparator> ComparatorProvider<T> of (Class<T> clz) {
		return (ComparatorProvider<T>)INSTANCE;
	}

	public static ComparatorProvider<?> any () {
		return INSTANCE;
	}

	/**
	 * @param args the first element is the comparator class to instantiate.
	 */
	@SuppressWarnings ("unchecked")
	public Comparator<T> newInstance(Object... args) {
		final Class<T> clz = (Class<T>) args[0];
		try {
			return (Comparator<T>)InstanceFactory.getInstance(clz);
		} catch (InstantiationException e) {
			throw new IllegalStateException("[sCGCr1001]" + e.getMessage(), e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("[sCGCr1002]" + e.getMessage(), e);
		}
	}

	@Override
	public Object getInstance(Object[] args) {
		return newInstance(args);
	}
}
