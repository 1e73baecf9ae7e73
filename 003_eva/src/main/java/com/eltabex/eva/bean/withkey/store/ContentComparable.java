/*
 * Declares strict comparison, equality and hashing of content against T.
 */
package com.eltabex.eva.bean.withkey.store;

public interface ContentComparable<T>{
	int $strictlyCompareTo(T target);
	boolean $strictlyEquals(Object target);
	int $strictlyHashcode();
}
