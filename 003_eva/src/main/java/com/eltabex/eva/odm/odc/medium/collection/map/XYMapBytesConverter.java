package com.eltabex.eva.odm.odc.medium.collection.map;

import com.eltabex.eva.anno.odm.Complement;
import com.eltabex.eva.odm.AbstractConverter;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.util.Map;

/**
 * Base for the per-element-type Map to byte[] converters. Both conditions are final, so every
 * subclass shares them.
 */
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@Complement
public abstract class XYMapBytesConverter<K, V> extends AbstractConverter<Map<K, V>, byte[]> {

	@Override
	public final Condition<Map<K, V>> getInCondition() {
		return (Condition) getCondition(Map.class);
	}

	@Override
	public final Condition<byte[]> getOutCondition() {
		return getCondition(byte[].class);
	}
}
