/*
 * Maps a TypeHint to a single-index AbstractArrayInfItem by handing the index to one helper per
 * type. createForIndexed reads both inputs from a TypedProperty and then calls create, so both
 * paths share one switch.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.TypeHint;

/**
 * Creates the single-index {@link AbstractArrayInfItem} matching a type hint.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class ArrayInfItemFactory {
	
	private ArrayInfItemFactory() {}

	public static AbstractArrayInfItem createForIndexed(
			TypedProperty<?> tp
	) {
		// The property's capacity becomes the index argument passed to create.
		return create(tp.getHint(), tp.capacity());
	}
	
	public static AbstractArrayInfItem create(
			final TypeHint type, final int idx
	) {
		switch (type) {
		case BOOLEAN: return BooleanComparators.getComparator(idx);
		case BYTE: return ByteComparators.getComparator(idx);
		case CHAR: return CharComparators.getComparator(idx);
		case SHORT: return ShortIndexComparators.forIndex(idx);
		case INT: return IntSortKeys.keyFor(idx);
		case LONG: return LongSortKeys.keyFor(idx);
		case FLOAT: return FloatComparators.comparatorFor(idx);
		case DOUBLE: return DoubleComparators.comparatorFor(idx);
		case STR: return StringIndexComparators.forIndex(idx);
		case BYTES: return BytesComparators.getComparator(idx);
		case DATE: return DateComparators.comparatorFor(idx);
		case OBJECT: return ObjectIndexComparators.forIndex(idx);
		// Only a hint outside the listed constants reaches this branch. A null hint fails before
		// it, because switching on a null enum throws NullPointerException.
		default: throw new IllegalStateException("[cStAy1001]");
		}
	}
}
