/*
 * Picks a shared, prebuilt converter between a collection of primitive-like elements and bytes,
 * chosen by collection kind, element type and byte order. The collection class is tested against
 * SortedSet, Set, List and Collection in that order, and within each kind against seven primitive
 * element types. Multi-byte element types have a big-endian and a little-endian instance, and the
 * ByteOrder annotation picks between them; byte elements have a single instance. Anything
 * unmatched yields null, so callers must handle a missing converter.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.Annotations;
import com.eltabex.eva.anno.bean.ByteOrder;
import com.eltabex.eva.odm.Converter;
import com.eltabex.eva.odm.odc.medium.collection.collection.ByteCollectionBytesConverter;
import com.eltabex.eva.odm.odc.medium.collection.collection.CharCollectionBytesConverter;
import com.eltabex.eva.odm.odc.medium.collection.collection.DoubleCollectionBytesConverter;
import com.eltabex.eva.odm.odc.medium.collection.collection.FloatCollectionBytesConverter;
import com.eltabex.eva.odm.odc.medium.collection.collection.IntCollectionBytesConverter;
import com.eltabex.eva.odm.odc.medium.collection.collection.LongCollectionBytesConverter;
import com.eltabex.eva.odm.odc.medium.collection.collection.ShortCollectionBytesConverter;
import com.eltabex.eva.odm.odc.medium.collection.list.ByteListBytesConverter;
import com.eltabex.eva.odm.odc.medium.collection.list.CharListBytesConverter;
import com.eltabex.eva.odm.odc.medium.collection.list.DoubleListBytesConverter;
import com.eltabex.eva.odm.odc.medium.collection.list.FloatListBytesConverter;
import com.eltabex.eva.odm.odc.medium.collection.list.IntListBytesConverter;
import com.eltabex.eva.odm.odc.medium.collection.list.LongListBytesConverter;
import com.eltabex.eva.odm.odc.medium.collection.list.ShortListBytesConverter;
import com.eltabex.eva.odm.odc.medium.collection.sortedset.ByteSetBytesConverter;
import com.eltabex.eva.odm.odc.medium.collection.sortedset.CharSetBytesConverter;
import com.eltabex.eva.odm.odc.medium.collection.sortedset.DoubleSetBytesConverter;
import com.eltabex.eva.odm.odc.medium.collection.sortedset.FloatSetBytesConverter;
import com.eltabex.eva.odm.odc.medium.collection.sortedset.IntSetBytesConverter;
import com.eltabex.eva.odm.odc.medium.collection.sortedset.LongSetBytesConverter;
import com.eltabex.eva.odm.odc.medium.collection.sortedset.ShortSetBytesConverter;

import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;

@Obfuscate(Obfuscate.Reason.IMP)
public final class CollectionBytesConverters {
	private CollectionBytesConverters() {
	}

	/**
	 * With no ByteOrder annotation the result is big-endian, and any order other than BIG_ENDIAN
	 * counts as little-endian.
	 */
	private static boolean isBigEndian(Annotations annos) {
		ByteOrder bo = annos.get(ByteOrder.class);
		if (bo == null) {
			return true;
		}
		return bo.order() == ByteOrder.Order.BIG_ENDIAN;
	}

	/**
	 * Returns null when c is not a Collection type, or when the element type matches none of byte,
	 * char, double, float, int, long and short (boolean, for example). Example: c = TreeSet.class,
	 * an element type that toPrimitive turns into int, and no ByteOrder annotation give the
	 * sortedset IntSetBytesConverter.INSTANCE_BIG.
	 */
	@SuppressWarnings("unchecked")
	public static Converter<?, ?> createCollectionConverter(Class<?> c,
			Class<?> ct, Annotations annos) {
		// Only this normalized element type is compared below, by == against primitive class
		// literals.
		Class<?> uct = TypeUtil2.toPrimitive(ct);
		// Order matters: a SortedSet is also a Set and a Collection, and a List is a Collection,
		// so the most specific kind is tested first. If no element type matches in a branch,
		// control falls through to the next, broader kind instead of returning.
		if (SortedSet.class.isAssignableFrom(c)) {
			// A single byte has no internal order, so the annotation is not read here.
			if (uct == byte.class) {
				return ByteSetBytesConverter.INSTANCE;
			} else if (uct == char.class) {
				return isBigEndian(annos) ? CharSetBytesConverter.INSTANCE_BIG
						: CharSetBytesConverter.INSTANCE_LITTLE;
			} else if (uct == double.class) {
				return isBigEndian(annos) ? DoubleSetBytesConverter.INSTANCE_BIG
						: DoubleSetBytesConverter.INSTANCE_LITTLE;
			} else if (uct == float.class) {
				return isBigEndian(annos) ? FloatSetBytesConverter.INSTANCE_BIG
						: FloatSetBytesConverter.INSTANCE_LITTLE;
			} else if (uct == int.class) {
				return isBigEndian(annos) ? IntSetBytesConverter.INSTANCE_BIG
						: IntSetBytesConverter.INSTANCE_LITTLE;
			} else if (uct == long.class) {
				return isBigEndian(annos) ? LongSetBytesConverter.INSTANCE_BIG
						: LongSetBytesConverter.INSTANCE_LITTLE;
			} else if (uct == short.class) {
				return isBigEndian(annos) ? ShortSetBytesConverter.INSTANCE_BIG
						: ShortSetBytesConverter.INSTANCE_LITTLE;
			}
		}
		// Reached for plain sets, and for sorted sets whose element type the branch above did not
		// match; these converters come from the set package, not sortedset.
		if (Set.class.isAssignableFrom(c)) {
			if (uct == byte.class) {
				return com.eltabex.eva.odm.odc.medium.collection.set.ByteSetBytesConverter.INSTANCE;
			} else if (uct == char.class) {
				return isBigEndian(annos) ? com.eltabex.eva.odm.odc.medium.collection.set.CharSetBytesConverter.INSTANCE_BIG
						: com.eltabex.eva.odm.odc.medium.collection.set.CharSetBytesConverter.INSTANCE_LITTLE;
			} else if (uct == double.class) {
				return isBigEndian(annos) ? com.eltabex.eva.odm.odc.medium.collection.set.DoubleSetBytesConverter.INSTANCE_BIG
						: com.eltabex.eva.odm.odc.medium.collection.set.DoubleSetBytesConverter.INSTANCE_LITTLE;
			} else if (uct == float.class) {
				return isBigEndian(annos) ? com.eltabex.eva.odm.odc.medium.collection.set.FloatSetBytesConverter.INSTANCE_BIG
						: com.eltabex.eva.odm.odc.medium.collection.set.FloatSetBytesConverter.INSTANCE_LITTLE;
			} else if (uct == int.class) {
				return isBigEndian(annos) ? com.eltabex.eva.odm.odc.medium.collection.set.IntSetBytesConverter.INSTANCE_BIG
						: com.eltabex.eva.odm.odc.medium.collection.set.IntSetBytesConverter.INSTANCE_LITTLE;
			} else if (uct == long.class) {
				return isBigEndian(annos) ? com.eltabex.eva.odm.odc.medium.collection.set.LongSetBytesConverter.INSTANCE_BIG
						: com.eltabex.eva.odm.odc.medium.collection.set.LongSetBytesConverter.INSTANCE_LITTLE;
			} else if (uct == short.class) {
				return isBigEndian(annos) ? com.eltabex.eva.odm.odc.medium.collection.set.ShortSetBytesConverter.INSTANCE_BIG
						: com.eltabex.eva.odm.odc.medium.collection.set.ShortSetBytesConverter.INSTANCE_LITTLE;
			}
		}
		// List types that the set branches did not match use the list converters.
		if (List.class.isAssignableFrom(c)) {
			if (uct == byte.class) {
				return ByteListBytesConverter.INSTANCE;
			} else if (uct == char.class) {
				return isBigEndian(annos) ? CharListBytesConverter.INSTANCE_BIG
						: CharListBytesConverter.INSTANCE_LITTLE;
			} else if (uct == double.class) {
				return isBigEndian(annos) ? DoubleListBytesConverter.INSTANCE_BIG
						: DoubleListBytesConverter.INSTANCE_LITTLE;
			} else if (uct == float.class) {
				return isBigEndian(annos) ? FloatListBytesConverter.INSTANCE_BIG
						: FloatListBytesConverter.INSTANCE_LITTLE;
			} else if (uct == int.class) {
				return isBigEndian(annos) ? IntListBytesConverter.INSTANCE_BIG
						: IntListBytesConverter.INSTANCE_LITTLE;
			} else if (uct == long.class) {
				return isBigEndian(annos) ? LongListBytesConverter.INSTANCE_BIG
						: LongListBytesConverter.INSTANCE_LITTLE;
			} else if (uct == short.class) {
				return isBigEndian(annos) ? ShortListBytesConverter.INSTANCE_BIG
						: ShortListBytesConverter.INSTANCE_LITTLE;
			}
		}
		// Catch-all for any other Collection, such as a queue; it is the last chance before null.
		if (Collection.class.isAssignableFrom(c)) {
			if (uct == byte.class) {
				return ByteCollectionBytesConverter.INSTANCE;
			} else if (uct == char.class) {
				return isBigEndian(annos) ? CharCollectionBytesConverter.INSTANCE_BIG
						: CharCollectionBytesConverter.INSTANCE_LITTLE;
			} else if (uct == double.class) {
				return isBigEndian(annos) ? DoubleCollectionBytesConverter.INSTANCE_BIG
						: DoubleCollectionBytesConverter.INSTANCE_LITTLE;
			} else if (uct == float.class) {
				return isBigEndian(annos) ? FloatCollectionBytesConverter.INSTANCE_BIG
						: FloatCollectionBytesConverter.INSTANCE_LITTLE;
			} else if (uct == int.class) {
				return isBigEndian(annos) ? IntCollectionBytesConverter.INSTANCE_BIG
						: IntCollectionBytesConverter.INSTANCE_LITTLE;
			} else if (uct == long.class) {
				return isBigEndian(annos) ? LongCollectionBytesConverter.INSTANCE_BIG
						: LongCollectionBytesConverter.INSTANCE_LITTLE;
			} else if (uct == short.class) {
				return isBigEndian(annos) ? ShortCollectionBytesConverter.INSTANCE_BIG
						: ShortCollectionBytesConverter.INSTANCE_LITTLE;
			}
		}
		// Reached for non-collection classes and for element types that none of the branches
		// support.
		return null;
	}
}
