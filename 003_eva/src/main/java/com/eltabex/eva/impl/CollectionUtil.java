/*
 * Static helpers: nodeEquals matches two TableNodePair nodes and then their keys through
 * EqualityUtil.eq; rejectHash always throws IllegalStateException.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.EqualityUtil;

@Obfuscate(value=Obfuscate.Reason.IMP)
public final class CollectionUtil {
	private CollectionUtil() {}
	
	public static final boolean nodeEquals(final Object a, final Object aKey,
			final Object b, final Object bKey) {
		// Casts fail with ClassCastException unless both a and b are TableNodePair.
		return EqualityUtil.eq(((TableNodePair) a).node(), ((TableNodePair) b)
				.node())
				&& EqualityUtil.eq(aKey, bKey);
	}

	public static final int rejectHash(final Object pervious, final Object key) {
		throw new IllegalStateException("[cOMCl1001]the collection cannot be used in hashing.");
	}

}
