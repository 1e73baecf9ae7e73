/*
 * Packs boxed Short arrays into byte arrays of two bytes per element and unpacks them again. Each
 * value goes through ByteBufOP using the order inherited from ConverterWithByteOrderSetting. Null
 * maps to null in both directions, and converters with the same order are equal.
 */
package com.eltabex.eva.odm.odc.medium.woarray;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class ShortArrayBytesConverter extends ConverterWithByteOrderSetting<Short[], byte[]> {
	private final Condition<Short[]> inCondition;
	private final Condition<byte[]> outCondition;


	public ShortArrayBytesConverter() {
		super();
		this.inCondition = this.getCondition(Short[].class);
		this.outCondition = this.getCondition(byte[].class);

	}

	@Override
	public byte[] to(Short[] data) {
		if (data == null) return null;
		final int length = data.length;
		// An empty input returns the shared GeneratorUtil.EMPTY_BYTE_ARR.
		if (length == 0) return GeneratorUtil.EMPTY_BYTE_ARR;
		// The shift by one gives two bytes per element, so three shorts make 6 bytes written at
		// offsets 0, 2 and 4.
		final byte[] bs = new byte[length << 1];
		for (int i = 0, j = 0; i < length; ++i) {
			ByteBufOP.ReplaceShort(bs, j, order, data[i]);
			j += 2;
		}
		return bs;
	}

	@Override
	public Condition<Short[]> getInCondition() {
		return this.inCondition;
	}

	@Override
	public Condition<byte[]> getOutCondition() {
		return this.outCondition;
	}

	@Override
	public Short[] from(byte[] object) {
		if (object == null) return null;
		// Halving rounds down, so an odd trailing byte is ignored: 5 bytes give two shorts.
		final int count = object.length >> 1;
		final Short[] shorts = new Short[count];
		for (int i = 0, j = 0; i < count; ++i) {
			shorts[i] = ByteBufOP.GlimpseShort(object, j, order);
			j += 2;
		}
		return shorts;
	}

	@Override
	public int hashCode() {
		return this.order.hashCode() + Short[].class.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if ( !(obj instanceof ShortArrayBytesConverter) ) return false;
		final ShortArrayBytesConverter converter = (ShortArrayBytesConverter)obj;
		// The orders are compared by reference, which matches the order-based hashCode above.
		return this.order == converter.order;
	}


}
