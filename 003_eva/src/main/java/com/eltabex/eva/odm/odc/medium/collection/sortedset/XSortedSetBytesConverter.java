package com.eltabex.eva.odm.odc.medium.collection.sortedset;

import com.eltabex.eva.anno.odm.Complement;
import com.eltabex.eva.odm.AbstractConverter;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.util.SortedSet;

/**
 * Base for the per-element-type SortedSet to byte[] converters. Both conditions are final, so every
 * subclass shares them.
 */
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@Complement
public abstract class XSortedSetBytesConverter extends AbstractConverter<SortedSet, byte[]> {

	@Override
	public final Condition<SortedSet> getInCondition() {
		return getCondition(SortedSet.class);
	}

	@Override
	public final Condition<byte[]> getOutCondition() {
		return getCondition(byte[].class);
	}
}
