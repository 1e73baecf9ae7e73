package com.eltabex.eva.odm.odc.medium.collection.collection;

import com.eltabex.eva.anno.odm.Complement;
import com.eltabex.eva.odm.AbstractConverter;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.util.Collection;

/**
 * Base for the per-element-type Collection to byte[] converters. Both conditions are final, so every
 * subclass shares them.
 */
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@Complement
public abstract class XCollectionBytesConverter extends AbstractConverter<Collection, byte[]> {

	@Override
	public final Condition<Collection> getInCondition() {
		return getCondition(Collection.class);
	}

	@Override
	public final Condition<byte[]> getOutCondition() {
		return getCondition(byte[].class);
	}
}
