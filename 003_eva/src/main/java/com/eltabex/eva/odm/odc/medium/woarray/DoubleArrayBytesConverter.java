/*
 * Packs boxed Double arrays into byte arrays of eight bytes per element and unpacks them again.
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
public class DoubleArrayBytesConverter extends ConverterWithByteOrderSetting<Double[], byte[]> {
	private final Condition<Double[]> inCondition;
	private final Condition<byte[]> outCondition;


	public DoubleArrayBytesConverter() {
		super();
		this.inCondition = this.getCondition(Double[].class);
		this.outCondition = this.getCondition(byte[].class);

	}

	@Override
	public byte[] to(Double[] data) {
		if (data == null) return null;
		final int length = data.length;
		// An empty input returns the shared GeneratorUtil.EMPTY_BYTE_ARR.
		if (length == 0) return GeneratorUtil.EMPTY_BYTE_ARR;
		// The shift by three gives eight bytes per element, so three doubles make 24 bytes written
		// at offsets 0, 8 and 16.
		final byte[] bs = new byte[length << 3];
		for (int i = 0, j = 0; i < length; ++i) {
			ByteBufOP.ReplaceDouble(bs, j, order, data[i]);
			j += 8;
		}
		return bs;
	}

	@Override
	public Condition<Double[]> getInCondition() {
		return this.inCondition;
	}

	@Override
	public Condition<byte[]> getOutCondition() {
		return this.outCondition;
	}

	@Override
	public Double[] from(byte[] object) {
		if (object == null) return null;
		// Division by eight rounds down, so bytes that do not fill a whole element are dropped: 20
		// bytes give two doubles.
		final int count = object.length >> 3;
		final Double[] doubles = new Double[count];
		for (int i = 0, j = 0; i < count; ++i) {
			doubles[i] = ByteBufOP.GlimpseDouble(object, j, order);
			j += 8;
		}
		return doubles;
	}

	@Override
	public int hashCode() {
		return this.order.hashCode() + Double[].class.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if ( !(obj instanceof DoubleArrayBytesConverter) ) return false;
		final DoubleArrayBytesConverter converter = (DoubleArrayBytesConverter)obj;
		// The orders are compared by reference, which is consistent with the order-based hashCode
		// above.
		return this.order == converter.order;
	}


}
