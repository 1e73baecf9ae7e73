/*
 * Static entry points that scan a class's methods into a builder and return what it builds. create
 * passes InstanceMethodFilter.INSTANCE to createWith, which has MethodScanner feed the type's
 * methods, as chosen by the matcher, to a WithKeyPropertiesBuilder for the given key annotation;
 * createProperties does the same with a StructResolver.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

import java.lang.annotation.Annotation;

@Obfuscate(Obfuscate.Reason.IMP)
public
final class PropertiesFactory
{
	/**
	 * Private constructor, so the class is used only through its static methods.
	 */
	private PropertiesFactory(){}
	
	
	
	public static
	<T>
	WithKeyProperties<T, ? extends WithKeyProperty< ? >>
	create(
			final Class<T> type, 
			final Class<? extends Annotation> anno){
		
		return createWith(type, anno, InstanceMethodFilter.INSTANCE);
	}
	
	
	private static
	<T>
	WithKeyProperties<T, ? extends WithKeyProperty< ? >>
	createWith(final Class<T> type, 
			final Class<? extends Annotation> anno,
			final MethodMatcher mMatcher){
		
		// A new builder per call, so nothing is cached between calls here.
		final WithKeyPropertiesBuilder<T> bean=new WithKeyPropertiesBuilder<>(type, anno);
		MethodScanner.scanMethods(type, mMatcher, bean);
		return bean.buildProperties();
	}
	

	

	/**
	 * Builds the struct properties of c from its instance methods (the 003 copy's entry, used by
	 * the struct comparator and filter factories).
	 */
	public static <T> StructProperties<T> createProperties(final Class<T> c) {
		final StructResolver<T> resolver = new StructResolver<T>(c);
		MethodScanner.scanMethods(c, InstanceMethodFilter.INSTANCE, resolver);
		return resolver.buildStructInfo();
	}
}
