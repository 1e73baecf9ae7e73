/*
 * Converts a Set of Double values to eight bytes per element, and back, in the byte order chosen
 * by INSTANCE_BIG or INSTANCE_LITTLE. Element i occupies bytes i << 3 to (i << 3) + 7. Decoding
 * creates a CollectionHashSet sized to the element count. Both directions must use the same
 * instance's order.
 */
package com.eltabex.eva.odm.odc.medium.collection.set;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashSet;

import java.nio.ByteOrder;
import java.util.Set;

public class DoubleSetBytesConverter extends XSetBytesConverter {
	private final ByteOrder order;
	public static final DoubleSetBytesConverter INSTANCE_BIG = new DoubleSetBytesConverter(
			ByteOrder.BIG_ENDIAN);
	public static final DoubleSetBytesConverter INSTANCE_LITTLE = new DoubleSetBytesConverter(
			ByteOrder.LITTLE_ENDIAN);

	private DoubleSetBytesConverter(final ByteOrder order) {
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
		// size << 3 is eight bytes per double, so 3 elements take 24 bytes and the third starts at
		// offset 16.
		final byte[] bytes = new byte[size << 3];
		int i = 0;
		for (Object element : data) {
			ByteBufOP.ReplaceDouble(bytes, i << 3, order, (double) element);
			i++;
		}
		return bytes;
	}

	@Override
	public Set from(final byte[] bytes) {
		if (bytes == null)
			return null;
		// Shifting by 3 ignores 1 to 7 leftover bytes at the end of the array.
		final int length = bytes.length >> 3;
		final Set set = new CollectionHashSet(length);
		for (int i = 0; i < length; i++)
			set.add(ByteBufOP.GlimpseDouble(bytes, i << 3, order));
		return set;
	}
}
