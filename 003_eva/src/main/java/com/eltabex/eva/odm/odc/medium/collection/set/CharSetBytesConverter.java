/*
 * Converts a Set of Character values to two bytes per element, and back, in a byte order fixed per
 * instance. ByteBufOP writes each char at offset i << 1, and reads each one back from that offset.
 * Bytes written with INSTANCE_BIG must be read with INSTANCE_BIG, and the same holds for
 * INSTANCE_LITTLE.
 */
package com.eltabex.eva.odm.odc.medium.collection.set;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashSet;

import java.nio.ByteOrder;
import java.util.Set;

public class CharSetBytesConverter extends XSetBytesConverter {
	private final ByteOrder order;
	public static final CharSetBytesConverter INSTANCE_BIG = new CharSetBytesConverter(
			ByteOrder.BIG_ENDIAN);
	public static final CharSetBytesConverter INSTANCE_LITTLE = new CharSetBytesConverter(
			ByteOrder.LITTLE_ENDIAN);

	private CharSetBytesConverter(final ByteOrder order) {
		super();
		this.order = order;
	}

	@Override
	public byte[] to(final Set data) {
		if (data == null)
			return null;
		final int size = data.size();
		if (size == 0)
			return GeneratorUtil.EMPTY_BYTE_ARR;
		// size << 1 is two bytes per char, so 3 chars take 6 bytes and the third starts at offset
		// 4.
		final byte[] bytes = new byte[size << 1];
		int i = 0;
		for (Object element : data) {
			ByteBufOP.ReplaceChar(bytes, i << 1, order, (char) element);
			i++;
		}
		return bytes;
	}

	@Override
	public Set from(final byte[] bytes) {
		if (bytes == null)
			return null;
		// Halving the length drops a trailing odd byte, so a 5-byte array yields at most 2 chars.
		final int length = bytes.length >> 1;
		final Set set = new CollectionHashSet(length);
		for (int i = 0; i < length; i++)
			set.add(ByteBufOP.GlimpseChar(bytes, i << 1, order));
		return set;
	}
}
