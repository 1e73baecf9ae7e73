/*
 * Builds a keyed property list for a class. It passes the class, a method matcher and a fresh
 * KeyedPropertyBuilder to MethodScanner, then reads the finished list from the builder.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

import java.lang.annotation.Annotation;

@Obfuscate(Obfuscate.Reason.IMP)
public class WithKeyPropertiesFactory2 {
	private WithKeyPropertiesFactory2(){}
	
	/**
	 * Uses InstanceMethodFilter.INSTANCE as the key policy.
	 */
	public static <T> WithKeyProperties<T, ? extends WithKeyProperty<?>> createProperties(
			final Class<T> clazz, final Class<? extends Annotation> keyAnno) {
		return createProperties(clazz, keyAnno, InstanceMethodFilter.INSTANCE);
	}

	public static <T> WithKeyProperties<T, ? extends WithKeyProperty<?>> createProperties(
			final Class<T> clazz,
			final Class<? extends Annotation> keyAnno,
			final MethodMatcher keyPolicy) {
		// A new builder per call, so separate calls share no state.
		final KeyedPropertyBuilder<T> builder = new KeyedPropertyBuilder<>(clazz,keyAnno);
		MethodScanner.scanMethods(clazz, keyPolicy, builder);
		// Read only after scanMethods has returned.
		return builder.getProperties2();
	}
}
