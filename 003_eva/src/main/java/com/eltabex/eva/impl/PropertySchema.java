/*
 * Gives the modelled class, the property count, lookup by name and the full T2 array, alongside
 * indexed access.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * 对T1类型的所有属性做了建模。
 *
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface PropertySchema<T1, T2 extends TypedProperty<?>> extends Indexable<T2>, SubIndexProvider<T2> {
	Class<T1> getType();

	int size();

	T2 getByName(String name);

	T2[] getProperties();
}
