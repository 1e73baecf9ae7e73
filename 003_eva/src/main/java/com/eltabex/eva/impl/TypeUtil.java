/*
 * Type checks on classes; isCollectionType is true for anything assignable to
 * java.util.Collection.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Collection;

@Obfuscate(Obfuscate.Reason.IMP)
public final class TypeUtil {
	private TypeUtil() {
	}

	/**
	 * Map types are not Collection subtypes, so they yield false.
	 */
	public static final boolean isCollectionType(final Class<?> clz) {
		if (Collection.class.isAssignableFrom(clz)) {
			return true;
		}
		return false;
	}

	public final Class<?> resolveElementType(Class<?> clz) {
		return null;
	}
}
