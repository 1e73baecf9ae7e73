/*
 * Copies between boxed Byte arrays and primitive byte arrays one element at a time, with null
 * mapping to null in both directions.
 */
package com.eltabex.eva.odm.odc.medium.woarray;

import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class ByteArrayBytesConverter extends WeightedConverter<Byte[], byte[]> {
	private final Condition<Byte[]> inCondition;
	private final Condition<byte[]> outCondition;

	public ByteArrayBytesConverter() {
		super();
		this.inCondition = this.getCondition(Byte[].class);
		this.outCondition = this.getCondition(byte[].class);
		
	}

	@Override
	public byte[] to(Byte[] data) {
		if (data == null) return null;
		final int length = data.length;
		// An empty input returns the shared GeneratorUtil.EMPTY_BYTE_ARR rather than a new array.
		if (length == 0) return GeneratorUtil.EMPTY_BYTE_ARR;
		final byte[] bs = new byte[length];
		// Each element is unboxed on assignment, so a null element throws NullPointerException.
		for (int i = 0; i < length; ++i) bs[i] = data[i];		
		return bs;
	}

	@Override
	public Condition<Byte[]> getInCondition() {
		return this.inCondition;
	}

	@Override
	public Condition<byte[]> getOutCondition() {
		return this.outCondition;
	}

	@Override
	public Byte[] from(byte[] object) {
		if (object == null) return null;
		final int length = object.length;
		// There is no empty shortcut in this direction, so a zero-length input gives a new
		// zero-length Byte array.
		Byte[] bs = new Byte[length];
		for (int i = 0; i < length; ++i) {
			bs[i] = object[i];
		}
		return bs;
	}
		
	
}
