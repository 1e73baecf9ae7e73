/*
 * Packs boxed Integer arrays into byte arrays of four bytes per element and unpacks them again.
 * Each value goes through ByteBufOP using the order inherited from ConverterWithByteOrderSetting.
 * Null maps to null in both directions, and converters with the same order are equal.
 */
package com.eltabex.eva.odm.odc.medium.woarray;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class IntegerArrayBytesConverter extends ConverterWithByteOrderSetting<Integer[], byte[]> {
	private final Condition<Integer[]> inCondition;
	private final Condition<byte[]> outCondition;


	public IntegerArrayBytesConverter() {
		super();
		this.inCondition = this.getCondition(Integer[].class);
		this.outCondition = this.getCondition(byte[].class);

	}

	@Override
	public byte[] to(Integer[] data) {
		if (data == null) return null;
		final int length = data.length;
		// An empty input returns the shared GeneratorUtil.EMPTY_BYTE_ARR.
		if (length == 0) return GeneratorUtil.EMPTY_BYTE_ARR;
		// The shift by two gives four bytes per element, so two ints make 8 bytes written at
		// offsets 0 and 4.
		final byte[] bs = new byte[length << 2];
		for (int i = 0, j = 0; i < length; ++i) {
			ByteBufOP.ReplaceInt(bs, j, order, data[i]);
			j += 4;
		}
		return bs;
	}

	@Override
	public Condition<Integer[]> getInCondition() {
		return this.inCondition;
	}

	@Override
	public Condition<byte[]> getOutCondition() {
		return this.outCondition;
	}

	@Override
	public Integer[] from(byte[] object) {
		if (object == null) return null;
		// Division by four rounds down, so leftover bytes are ignored: 7 bytes give one integer.
		final int count = object.length >> 2;
		final Integer[] integers = new Integer[count];
		for (int i = 0, j = 0; i < count; ++i) {
			integers[i] = ByteBufOP.GlimpseInt(object, j, order);
			j += 4;
		}
		return integers;
	}

	@Override
	public int hashCode() {
		return this.order.hashCode() + Integer[].class.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if ( !(obj instanceof IntegerArrayBytesConverter) ) return false;
		final IntegerArrayBytesConverter converter = (IntegerArrayBytesConverter)obj;
		// The orders are compared by reference, which matches the order-based hashCode above.
		return this.order == converter.order;
	}


}
