package com.eltabex.eva.odm.odc.medium.collection.list;

import com.eltabex.eva.anno.odm.Complement;
import com.eltabex.eva.odm.AbstractConverter;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.util.List;

/**
 * Base for the per-element-type List to byte[] converters. Both conditions are final, so every
 * subclass shares them.
 */
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@Complement
public abstract class XListBytesConverter extends AbstractConverter<List, byte[]> {

	@Override
	public final Condition<List> getInCondition() {
		return getCondition(List.class);
	}

	@Override
	public final Condition<byte[]> getOutCondition() {
		return getCondition(byte[].class);
	}
}
