/*
 * Obtains an instance of a class by trying a public static INSTANCE field, then a public static
 * no-arg getInstance method, then the public no-arg constructor.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

@Obfuscate(Obfuscate.Reason.IMP)
public final class InstanceFactory {

	private InstanceFactory() {
	}

	public static <T> T getInstance(final Class<T> clz) throws InstantiationException, IllegalAccessException {
		Field f = null;
		try {
			f = clz.getField("INSTANCE");
		} catch (Exception ex) {
		}
		if (f != null && Modifier.isStatic(f.getModifiers())) {
			@SuppressWarnings("unchecked")
			T obj = (T) f.get(null);
			return obj;
		}
		Method m = null;
		try {
			m = clz.getMethod("getInstance");
		} catch (Exception ex) {
		}
		// If getInstance throws, the failure is swallowed and a new instance is built instead.
		if (m != null && Modifier.isStatic(m.getModifiers())) {
			try {
				@SuppressWarnings("unchecked")
				T obj = (T) m.invoke(null, (Object[]) null);
				return obj;
			} catch (Exception ex) {
			}
		}
		return clz.newInstance();
	}
}
