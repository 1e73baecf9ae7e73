/*
 * Packs boxed Long arrays into byte arrays of eight bytes per element and unpacks them again. Each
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
public class LongArrayBytesConverter extends ConverterWithByteOrderSetting<Long[], byte[]> {
	private final Condition<Long[]> inCondition;
	private final Condition<byte[]> outCondition;


	public LongArrayBytesConverter() {
		super();
		this.inCondition = this.getCondition(Long[].class);
		this.outCondition = this.getCondition(byte[].class);

	}

	@Override
	public byte[] to(Long[] data) {
		if (data == null) return null;
		final int length = data.length;
		// An empty input returns the shared GeneratorUtil.EMPTY_BYTE_ARR.
		if (length == 0) return GeneratorUtil.EMPTY_BYTE_ARR;
		// The shift by three gives eight bytes per element, so two longs make 16 bytes written at
		// offsets 0 and 8.
		final byte[] bs = new byte[length << 3];
		for (int i = 0, j = 0; i < length; ++i) {
			ByteBufOP.ReplaceLong(bs, j, order, data[i]);
			j += 8;
		}
		return bs;
	}

	@Override
	public Condition<Long[]> getInCondition() {
		return this.inCondition;
	}

	@Override
	public Condition<byte[]> getOutCondition() {
		return this.outCondition;
	}

	@Override
	public Long[] from(byte[] object) {
		if (object == null) return null;
		// Division by eight rounds down, so a partial trailing element is dropped: 15 bytes give
		// one long.
		final int count = object.length >> 3;
		final Long[] longs = new Long[count];
		for (int i = 0, j = 0; i < count; ++i) {
			longs[i] = ByteBufOP.GlimpseLong(object, j, order);
			j += 8;
		}
		return longs;
	}

	@Override
	public int hashCode() {
		return this.order.hashCode() + Long[].class.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if ( !(obj instanceof LongArrayBytesConverter) ) return false;
		final LongArrayBytesConverter converter = (LongArrayBytesConverter)obj;
		// The orders are compared by reference, which matches the order-based hashCode above.
		return this.order == converter.order;
	}


}
