/*
 * Extends TypedProperty with the declaring class and five boolean queries: static, final,
 * read-only, native and abstract.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * The property description interface
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface PropertyInfo<T> extends TypedProperty<T> {
	public Class<?> getDeclaringClass();

	public boolean isStatic();

	public boolean isFinal();

	public boolean isReadOnly();

	public boolean isNative();

	public boolean isAbstract();
}
