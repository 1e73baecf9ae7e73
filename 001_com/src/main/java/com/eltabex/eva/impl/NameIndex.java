package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Assigns indexes to names, registering each new name with its type.
 *
 * @param <T> a class to operate across.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class NameIndex<T> extends ValueIndex<T> {

	public NameIndex (final Class<T> javaClass) {
		super(javaClass);
	}

	public final int getOrAddIndex(String name, Class<?> returnType) {
		if (returnType == Void.TYPE) {
			throw new IllegalArgumentException("[eCGAs1001]");
		}

		// indexes and names come from ValueIndex.
		Integer index = indexes.get(name);
		if (index == null) {
			// Runs before the name is stored, so if register throws, the name gets no index.
			register(name, returnType);

			// Indexes run 0, 1, 2 in first-seen order, because size is read before the put.
			index = indexes.size();
			indexes.put(name, index);
			names.add(name);
		}
		return index;
	}
}
