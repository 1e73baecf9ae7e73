/*
 * Base for SortedMap-to-byte-array converters, with final input and output conditions that
 * subclasses cannot override.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap;

import com.eltabex.eva.anno.odm.Complement;
import com.eltabex.eva.odm.AbstractConverter;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.util.SortedMap;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@Complement
public abstract class XYMapBytesConverter<K, V> extends AbstractConverter<SortedMap<K, V>, byte[]> {

	@Override
	public final Condition<SortedMap<K, V>> getInCondition() {
		// SortedMap.class is a raw type, so the returned condition is cast through the raw
		// Condition to fit SortedMap<K, V>.
		return (Condition) getCondition(SortedMap.class);
	}

	@Override
	public final Condition<byte[]> getOutCondition() {
		return getCondition(byte[].class);
	}
}
