/*
 * Base for the Set-to-byte-array converters; it makes both condition methods final, so every
 * subclass reports Set as its input type and byte[] as its output type.
 */
package com.eltabex.eva.odm.odc.medium.collection.set;

import com.eltabex.eva.anno.odm.Complement;
import com.eltabex.eva.odm.AbstractConverter;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.util.Set;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@Complement
public abstract class XSetBytesConverter extends AbstractConverter<Set, byte[]> {

	@Override
	public final Condition<Set> getInCondition() {
		return getCondition(Set.class);
	}

	@Override
	public final Condition<byte[]> getOutCondition() {
		return getCondition(byte[].class);
	}
}
