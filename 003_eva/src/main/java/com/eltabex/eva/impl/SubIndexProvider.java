/*
 * Supplies the typed property at a given argument index within a scope described by a type hint.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.TypeHint;

@Obfuscate(Obfuscate.Reason.IMP)
public interface SubIndexProvider<T extends TypedProperty<?>> {
	T getAtSubIndex(TypeHint scopeType, int argIdx);
}
