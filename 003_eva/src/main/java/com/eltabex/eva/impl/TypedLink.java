/*
 * A Node kind built from a bare Class, with no generic type or properties.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class TypedLink extends Node {
	public TypedLink(Class<?> type) {
		super(type);
	}

}
