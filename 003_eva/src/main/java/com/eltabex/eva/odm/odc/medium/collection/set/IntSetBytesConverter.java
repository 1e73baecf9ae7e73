/*
 * Converts a Set of Integer values to four bytes per element, and back, using the byte order fixed
 * at construction. to() places element i at offset i << 2, and from() reads the same slots back
 * into a CollectionHashSet. Data encoded by one order must be decoded by the same order.
 */
package com.eltabex.eva.odm.odc.medium.collection.set;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashSet;

import java.nio.ByteOrder;
import java.util.Set;

public class IntSetBytesConverter extends XSetBytesConverter {
	private final ByteOrder order;
	public static final IntSetBytesConverter INSTANCE_BIG = new IntSetBytesConverter(
			ByteOrder.BIG_ENDIAN);
	public static final IntSetBytesConverter INSTANCE_LITTLE = new IntSetBytesConverter(
			ByteOrder.LITTLE_ENDIAN);

	private IntSetBytesConverter(final ByteOrder order) {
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
		// Four bytes per int: a set of 5 ints becomes 20 bytes, with the last at offset 16.
		final byte[] bytes = new byte[size << 2];
		int i = 0;
		for (Object element : data) {
			// Unboxing through Integer means a Long or Short element throws ClassCastException.
			ByteBufOP.ReplaceInt(bytes, i << 2, order, (int) element);
			i++;
		}
		return bytes;
	}

	@Override
	public Set from(final byte[] bytes) {
		if (bytes == null)
			return null;
		// Any 1 to 3 trailing bytes beyond the last whole int are ignored.
		final int length = bytes.length >> 2;
		final Set set = new CollectionHashSet(length);
		for (int i = 0; i < length; i++)
			set.add(ByteBufOP.GlimpseInt(bytes, i << 2, order));
		return set;
	}
}
