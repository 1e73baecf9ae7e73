/*
 * Factory that builds a KeyedType by creating a KeyedTypeBuilder, scanning the class's methods
 * into it and then building; create uses ProxyMethodFilter.INSTANCE as the method filter.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.annotation.Annotation;

@Obfuscate(Obfuscate.Reason.IMP)
public final class KeyedTypes 
{
	private KeyedTypes() {
	}
	
	public static <T>
	KeyedType<T> create(Class<T> type, Class<? extends Annotation> keyAnno)
	{
		return 
			createWith(
				type,
				keyAnno,
				ProxyMethodFilter.INSTANCE
			);
	}
	
	public static <T>
	KeyedType<T> createWith(
		Class<T> type, 
		Class<? extends Annotation> keyAnno,
		MethodMatcher methodFilter)
	{
		KeyedTypeBuilder<T> keyedTypeBuilder =
			new KeyedTypeBuilder<T>(
				type,
				keyAnno);
		
		// Scanning must come before build, because the builder caches its keys on first use.
		MethodScanner.scanMethods(
			type,
			methodFilter,
			keyedTypeBuilder);

		return keyedTypeBuilder.build();
	}
}
