/*
 * Holds a fixed array of annotations and finds one by its exact annotation type; a null array is
 * rejected, so lookups never meet a null array.
 */
package com.eltabex.eva.anno.bean;

import com.eltabex.eva.anno.DontObfuscate;

import java.lang.annotation.Annotation;

/**
 * 注解集合，构造后不可替换，不可继承。
 */
@DontObfuscate
public final class Annotations
{
	/**
	 * Shared instance over a zero-length array, so both lookups return null or false at once.
	 */
	public static final Annotations EMPTY = new Annotations(new Annotation[0]);

	private final Annotation[] annotations;

	public Annotations(Annotation[] annotations)
	{
		if(annotations == null)
		{
			throw new IllegalArgumentException("[bUlAs1001]null parameter.");// NLS
		}
			
		this.annotations = annotations;
	}

	/**
	 * Returns the stored array itself, not a copy.
	 */
	public Annotation[] get()
	{
		return this.annotations;
	}
	
	@SuppressWarnings("unchecked")
	public <T extends Annotation> T get(Class<T> annoType)
	{
		// Matches with ==, so the first annotation whose type is exactly annoType is returned; if
		// none matches, the result is null.
		for(Annotation anno : this.annotations)
		{
			if(anno.annotationType() == annoType)
			{
				return (T)anno;
			}
		}
		
		return null;
	}
	
	public boolean contains(Class<? extends Annotation> annoType)
	{
		for(Annotation anno : this.annotations)
		{
			if(anno.annotationType() == annoType)
			{
				return true;
			}
		}
		
		return false;
	}
}
