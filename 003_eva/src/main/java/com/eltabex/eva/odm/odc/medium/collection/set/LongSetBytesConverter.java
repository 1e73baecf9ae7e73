/*
 * Converts a Set of Long values to eight bytes per element, and back, in big- or little-endian
 * order chosen by the instance used. Element i sits at offset i << 3 in both directions. An empty
 * set maps to the shared GeneratorUtil.EMPTY_BYTE_ARR, while null stays null.
 */
package com.eltabex.eva.odm.odc.medium.collection.set;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashSet;

import java.nio.ByteOrder;
import java.util.Set;

public class LongSetBytesConverter extends XSetBytesConverter {
	private final ByteOrder order;
	public static final LongSetBytesConverter INSTANCE_BIG = new LongSetBytesConverter(
			ByteOrder.BIG_ENDIAN);
	public static final LongSetBytesConverter INSTANCE_LITTLE = new LongSetBytesConverter(
			ByteOrder.LITTLE_ENDIAN);

	private LongSetBytesConverter(final ByteOrder order) {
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
		// size << 3 is eight bytes per long, so 2 longs take 16 bytes and the second starts at
		// offset 8.
		final byte[] bytes = new byte[size << 3];
		int i = 0;
		for (Object element : data) {
			// The element must be a Long; an Integer element fails the cast with
			// ClassCastException.
			ByteBufOP.ReplaceLong(bytes, i << 3, order, (long) element);
			i++;
		}
		return bytes;
	}

	@Override
	public Set from(final byte[] bytes) {
		if (bytes == null)
			return null;
		// Only whole 8-byte groups are decoded, so 17 bytes give 2 longs.
		final int length = bytes.length >> 3;
		final Set set = new CollectionHashSet(length);
		for (int i = 0; i < length; i++)
			set.add(ByteBufOP.GlimpseLong(bytes, i << 3, order));
		return set;
	}
}
