/*
 * Packs boxed Character arrays into byte arrays of two bytes per element and unpacks them again.
 * Each element is read or written through ByteBufOP using the order inherited from
 * ConverterWithByteOrderSetting. Null maps to null in both directions, and two converters are
 * equal when they hold the same order.
 */
package com.eltabex.eva.odm.odc.medium.woarray;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.ConverterWithByteOrderSetting;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
public class CharArrayBytesConverter extends ConverterWithByteOrderSetting<Character[], byte[]> {
	private final Condition<Character[]> inCondition;
	private final Condition<byte[]> outCondition;

	
	public CharArrayBytesConverter() {
		super();
		this.inCondition = this.getCondition(Character[].class);
		this.outCondition = this.getCondition(byte[].class);
		
	}

	@Override
	public byte[] to(Character[] data) {
		if (data == null) return null;
		final int length = data.length;
		// An empty input returns the shared empty array instead of allocating one.
		if (length == 0) return GeneratorUtil.EMPTY_BYTE_ARR;
		// With two bytes per element, three chars give six bytes, and element i starts at offset j
		// = 2i.
		final byte[] bs = new byte[length << 1];
		for (int i = 0, j = 0; i < length; ++i, j += 2) {
			ByteBufOP.ReplaceChar(bs, j, order, data[i]);
		}
		return bs;
	}

	@Override
	public Condition<Character[]> getInCondition() {
		return this.inCondition;
	}

	@Override
	public Condition<byte[]> getOutCondition() {
		return this.outCondition;
	}

	@Override
	public Character[] from(byte[] object) {
		if (object == null) return null;
		// The count rounds down, so an odd trailing byte is ignored: five bytes give two chars.
		final int count = object.length >> 1;
		final Character[] characters = new Character[count];
		for (int i = 0, j = 0; i < count; ++i, j += 2) {
			characters[i] = ByteBufOP.GlimpseChar(object, j, order);
			
		}
		return characters;
	}

	@Override
	public int hashCode() {
		return this.order.hashCode() + Character[].class.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if ( !(obj instanceof CharArrayBytesConverter) ) return false;
		final CharArrayBytesConverter converter = (CharArrayBytesConverter)obj;
		// The orders are compared by reference, and equal converters therefore produce the same
		// hashCode.
		return this.order == converter.order;
	}
	
	
}
