/*
 * Converts between a Short and a two-byte array whose byte layout follows the inherited order
 * field. The to method writes the value into a new array and from reads it back from offset 0,
 * both through ByteBufOP with that same order. Equality and hashing depend only on order, so
 * converters set to the same order count as equal.
 */
package com.eltabex.eva.odm.odc.primitive;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class ShortByteArrayConverter extends ConverterWithByteOrderSetting<Short, byte[]>{
	private final Condition<Short> inputCondition = getCondition(Short.class);
	private final Condition<byte[]> outputCondition = getCondition(byte[].class);

	@Override
	public byte[] to(Short s) {
		// A null input is written as short 0, so the result is two zero bytes whatever the order
		// is.
		return ByteBufOP.ReplaceShort(new byte[2], 0, order, s == null ? (short)0 : s.shortValue());
	}

	@Override
	public Condition<Short> getInCondition() {
		return inputCondition;
	}

	@Override
	public Condition<byte[]> getOutCondition() {
		return outputCondition;
	}

	@Override
	public Short from(byte[] object) {
		// A null array yields 0 and is not passed to ByteBufOP.
		return object == null ? 0 : ByteBufOP.GlimpseShort(object, 0, order);
	}

	@Override
	public int hashCode() {
		// The hash depends only on order, matching equals, so equal converters get equal hashes.
		return order.hashCode() + Short.class.hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if(!(o instanceof ShortByteArrayConverter)) return false;

		final ShortByteArrayConverter sbc = (ShortByteArrayConverter) o;

		// order is the only state compared, so two instances with the same byte order are
		// interchangeable.
		return order == sbc.order;
	}
}
