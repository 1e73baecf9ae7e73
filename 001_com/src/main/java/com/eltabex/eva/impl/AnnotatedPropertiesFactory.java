package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;

import java.lang.annotation.Annotation;

@Obfuscate(Obfuscate.Reason.IMP)
public final
class AnnotatedPropertiesFactory
{
	private AnnotatedPropertiesFactory(){}
	
	/**
	*create a  properties selected by annotation who annotate a field or property.
	*
	*@param type	 			the type of bean
	*@param anno				the annotation used mark up key property
	*/
	private static
	<T>
	WithKeyProperties<T, ? extends WithKeyProperty<?>>
	create(final Class<T> type, final Class<? extends Annotation> anno){
		
		return createWith(type, anno, InstanceMethodFilter.INSTANCE);
	}
	
	
	/**
	 * Fields are gathered by FieldCollector with the method matcher m. The result can mix
	 * field-backed and method-backed properties, and either kind can be a key.
	 */
	private static
	<T>
	WithKeyProperties<T, ? extends WithKeyProperty<?>>
	createWith(final Class<T> type,
			final Class<? extends Annotation> anno, 
			final MethodMatcher m){
		
		final AnnotatedFieldsBean<T> bean=new AnnotatedFieldsBean<>(type, anno);
		
		FieldCollector.collectWritableFields(type, m, bean);
		
		return bean.buildMixedProperties();
	}

}
