/*
 * Packs boxed Float arrays into byte arrays of four bytes per element and unpacks them again. Each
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
public class FloatArrayBytesConverter extends ConverterWithByteOrderSetting<Float[], byte[]> {
	private final Condition<Float[]> inCondition;
	private final Condition<byte[]> outCondition;


	public FloatArrayBytesConverter() {
		super();
		this.inCondition = this.getCondition(Float[].class);
		this.outCondition = this.getCondition(byte[].class);

	}

	@Override
	public byte[] to(Float[] data) {
		if (data == null) return null;
		final int length = data.length;
		// An empty input returns the shared GeneratorUtil.EMPTY_BYTE_ARR.
		if (length == 0) return GeneratorUtil.EMPTY_BYTE_ARR;
		// The shift by two gives four bytes per element, so three floats make 12 bytes written at
		// offsets 0, 4 and 8.
		final byte[] bs = new byte[length << 2];
		for (int i = 0, j = 0; i < length; ++i) {
			ByteBufOP.ReplaceFloat(bs, j, order, data[i]);
			j += 4;
		}
		return bs;
	}

	@Override
	public Condition<Float[]> getInCondition() {
		return this.inCondition;
	}

	@Override
	public Condition<byte[]> getOutCondition() {
		return this.outCondition;
	}

	@Override
	public Float[] from(byte[] object) {
		if (object == null) return null;
		// Division by four rounds down, so a partial trailing element is dropped: 10 bytes give
		// two floats.
		final int count = object.length >> 2;
		final Float[] floats = new Float[count];
		for (int i = 0, j = 0; i < count; ++i) {
			floats[i] = ByteBufOP.GlimpseFloat(object, j, order);
			j += 4;
		}
		return floats;
	}

	@Override
	public int hashCode() {
		return this.order.hashCode() + Float[].class.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if ( !(obj instanceof FloatArrayBytesConverter) ) return false;
		final FloatArrayBytesConverter converter = (FloatArrayBytesConverter)obj;
		// The orders are compared by reference, which is consistent with the order-based hashCode
		// above.
		return this.order == converter.order;
	}


}
