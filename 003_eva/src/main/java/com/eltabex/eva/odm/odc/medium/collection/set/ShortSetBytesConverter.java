/*
 * Converts a Set of Short values to two bytes per element, and back, in the byte order fixed per
 * instance. Element i occupies offsets i << 1 and (i << 1) + 1. Decoding fills a CollectionHashSet
 * sized to the number of whole shorts, and both directions must use the same instance's order.
 */
package com.eltabex.eva.odm.odc.medium.collection.set;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashSet;

import java.nio.ByteOrder;
import java.util.Set;

public class ShortSetBytesConverter extends XSetBytesConverter {
	private final ByteOrder order;
	public static final ShortSetBytesConverter INSTANCE_BIG = new ShortSetBytesConverter(
			ByteOrder.BIG_ENDIAN);
	public static final ShortSetBytesConverter INSTANCE_LITTLE = new ShortSetBytesConverter(
			ByteOrder.LITTLE_ENDIAN);

	private ShortSetBytesConverter(final ByteOrder order) {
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
		// size << 1 is two bytes per short, so 4 shorts take 8 bytes and the last starts at offset
		// 6.
		final byte[] bytes = new byte[size << 1];
		int i = 0;
		for (Object element : data) {
			ByteBufOP.ReplaceShort(bytes, i << 1, order, (short) element);
			i++;
		}
		return bytes;
	}

	@Override
	public Set from(final byte[] bytes) {
		if (bytes == null)
			return null;
		// A trailing odd byte is dropped, so 7 bytes decode to 3 shorts.
		final int length = bytes.length >> 1;
		final Set set = new CollectionHashSet(length);
		for (int i = 0; i < length; i++)
			set.add(ByteBufOP.GlimpseShort(bytes, i << 1, order));
		return set;
	}
}
