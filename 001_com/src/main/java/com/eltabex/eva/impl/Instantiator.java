/*
 * Gets an instance of a class by trying, in order, a public static INSTANCE field, a public static
 * no-argument getInstance method, and finally the no-argument constructor.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

@Obfuscate(Obfuscate.Reason.IMP)
public final class Instantiator {

	private Instantiator () {}

	public static <T> T instantiate (final Class<T> javaClass) throws InstantiationException, IllegalAccessException {
		Field field = null;
		try {
			field = javaClass.getField("INSTANCE");
		} catch (Exception ignored) {}

		// getField sees only public fields, inherited ones included; if the lookup fails, field
		// stays null.
		if (field != null && Modifier.isStatic(field.getModifiers())) {
			return (T) field.get(null);
		}
		Method method = null;
		try {
			method = javaClass.getMethod("getInstance");
		} catch (Exception ignored) {}

		if (method != null && Modifier.isStatic(method.getModifiers())) {
			try {
				return (T) method.invoke(null, (Object[])null);
			} catch (Exception ignored) {
				// falls back to the constructor below.
			}
		}

		return javaClass.newInstance();
	}
}
