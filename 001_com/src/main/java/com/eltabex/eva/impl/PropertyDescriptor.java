package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.TypeHint;

/**
 * One property of a bean class, found through its accessor methods (bean.BeanProperty) or its
 * field (FieldProperty). It is the PropertyInfo of the impl package under the names this package
 * uses: getPropertyIndex is size2 (position in the PropertySet), getPropertySubIndex is capacity
 * (position among the properties of the same TypeHint), getTypeHint is getHint, isWriteOnly is
 * isNative (no getter), isReferenceType is isStatic (not a primitive or wrapper) and
 * isMaybeCopyable is isFinal. An implementation supplies one name of each pair; the other one
 * answers through it.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface PropertyDescriptor<T> extends PropertyInfo<T> {

	public default int getPropertyIndex() {
		return size2();
	}

	public default int getPropertySubIndex() {
		return capacity();
	}

	public default TypeHint getTypeHint() {
		return getHint();
	}

	public default boolean isWriteOnly() {
		return isNative();
	}

	public default boolean isReferenceType() {
		return isStatic();
	}

	public default boolean isMaybeCopyable() {
		return isFinal();
	}

	@Override
	public default int size2() {
		return getPropertyIndex();
	}

	@Override
	public default int capacity() {
		return getPropertySubIndex();
	}

	@Override
	public default TypeHint getHint() {
		return getTypeHint();
	}

	@Override
	public default boolean isNative() {
		return isWriteOnly();
	}

	@Override
	public default boolean isStatic() {
		return isReferenceType();
	}

	@Override
	public default boolean isFinal() {
		return isMaybeCopyable();
	}
}
