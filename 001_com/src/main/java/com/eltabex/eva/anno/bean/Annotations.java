/*
 * Wraps an annotation array and answers lookups by annotation type with a linear scan. EMPTY is a
 * shared instance that holds no annotations.
 */
package com.eltabex.eva.anno.bean;

import com.eltabex.eva.anno.DontObfuscate;

import java.lang.annotation.Annotation;

/**
 * <b>提供了属性的元数据访问等能力</b>
 */
@DontObfuscate
public final class Annotations 
{
	/**
	 * The zero-length array means get(Class) returns null and contains returns false for every
	 * type.
	 */
	public final static Annotations EMPTY = new Annotations(new Annotation[0]);
	private final Annotation[] annotations;
	public Annotations(Annotation[] annotations)
	{
		if(annotations==null) throw new IllegalArgumentException("[bUlAs1001]null parameter.");
		this.annotations = annotations;
	}
	/**
	 * Returns the held array itself, so writing into it changes what later lookups see.
	 */
	public final Annotation[] get()
	{
		return this.annotations;
	}
	/**
	 * Returns the first annotation whose annotationType is identical (==) to clz, or null if none
	 * matches. The unchecked cast holds because the types match exactly.
	 */
	public final <T extends Annotation> T get(Class<T> clz)
	{
		for(final Annotation a : this.annotations)
		{
			if(a.annotationType()==clz) return (T) a; 
		}
		return null;
	}
	public final boolean contains(Class<? extends Annotation> clz)
	{
		for(final Annotation a : this.annotations)
		{
			if(a.annotationType()==clz) return true; 
		}
		return false;
	}
}
