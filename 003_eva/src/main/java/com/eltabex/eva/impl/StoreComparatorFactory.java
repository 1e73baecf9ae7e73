/*
 * Picks a store comparator for one primitive field, choosing the comparator type from its TypeHint
 * and passing along the field's index.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.TypeHint;

/**
 * Creates store comparators for a primitive field at a given index
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class StoreComparatorFactory {

	private StoreComparatorFactory() {
	}

	public static StoreComparator fromBuilder(final TypedProperty<?> propertyBuilder) {
		final TypeHint hint = propertyBuilder.getHint();
		// The property's size2() value serves as the index handed to the type-specific factory.
		final int index = propertyBuilder.size2();

		return create(hint, index);
	}

	public static StoreComparator create(final TypeHint hint, final int index) {
		switch (hint) {
		case BYTE: {
			return ByteComparatorFactory.ofIndex(index);
		}
		case CHAR: {
			return CharComparatorFactory.ofIndex(index);
		}
		case SHORT: {
			return ShortComparatorFactory.ofIndex(index);
		}
		case INT: {
			return IntStoreComparatorFactory.ofIndex(index);
		}
		case LONG: {
			return LongComparatorFactory.ofIndex(index);
		}
		// Hints other than BYTE, CHAR, SHORT, INT and LONG throw IllegalStateException.
		default: {
			throw new IllegalStateException("[cStBy1001]");
		}
		}
	}
}
