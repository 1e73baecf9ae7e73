package com.eltabex.eva.reflect;

import com.eltabex.eva.anno.DontObfuscate;

import java.lang.reflect.Field;

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public interface FastField<T,V>
{
	public Field field();
	/**
	 * Check before setValue, which does nothing on readonly fields instead of throwing.
	 */
	public boolean isReadonly();
	public V getValue(T target);
	/**
	 * set the value to target object. readonly field ignores this action.
	 * @param target target object
	 * @param value the new value
	 */
	public void setValue(T target, V value);
}
