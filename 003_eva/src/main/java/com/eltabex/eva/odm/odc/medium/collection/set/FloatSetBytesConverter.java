/*
 * Converts a Set of Float values to four bytes per element, and back, in the byte order held by
 * the instance. Element i is written at offset i << 2 and read from the same offset. The two
 * static instances differ only in that order, so encoder and decoder must match.
 */
package com.eltabex.eva.odm.odc.medium.collection.set;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashSet;

import java.nio.ByteOrder;
import java.util.Set;

public class FloatSetBytesConverter extends XSetBytesConverter {
	private final ByteOrder order;
	public static final FloatSetBytesConverter INSTANCE_BIG = new FloatSetBytesConverter(
			ByteOrder.BIG_ENDIAN);
	public static final FloatSetBytesConverter INSTANCE_LITTLE = new FloatSetBytesConverter(
			ByteOrder.LITTLE_ENDIAN);

	private FloatSetBytesConverter(final ByteOrder order) {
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
		// size << 2 is four bytes per float, so 3 floats take 12 bytes and the last starts at
		// offset 8.
		final byte[] bytes = new byte[size << 2];
		int i = 0;
		for (Object element : data) {
			ByteBufOP.ReplaceFloat(bytes, i << 2, order, (float) element);
			i++;
		}
		return bytes;
	}

	@Override
	public Set from(final byte[] bytes) {
		if (bytes == null)
			return null;
		// length >> 2 counts whole floats only, so a 10-byte array decodes 2 values and ignores 2
		// bytes.
		final int length = bytes.length >> 2;
		final Set set = new CollectionHashSet(length);
		for (int i = 0; i < length; i++)
			set.add(ByteBufOP.GlimpseFloat(bytes, i << 2, order));
		return set;
	}
}
