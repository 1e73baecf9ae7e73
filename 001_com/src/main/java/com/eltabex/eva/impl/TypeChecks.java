/*
 * Private type helpers: one tests whether a class is a Collection subtype, and one returns null.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Collection;

@Obfuscate(Obfuscate.Reason.IMP)
public final class TypeChecks {

	private TypeChecks() {}

	private static boolean isCollectionType (Class<?> javaClass) {
		if (Collection.class.isAssignableFrom(javaClass)) {
			return true;
		}
		return false;
	}

	private static Class<?> noClass() {
		return null;
	}
}
