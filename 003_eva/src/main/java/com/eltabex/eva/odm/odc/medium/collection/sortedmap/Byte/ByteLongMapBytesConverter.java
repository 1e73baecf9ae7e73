/*
 * Serializes a SortedMap from Byte to Long as fixed 9-byte records, and decodes them back. Each
 * record is a key byte followed by an eight-byte long in the instance's byte order. Entries are
 * written in the map's sort order, and from() reads 9-byte records into a new CollectionTreeMap.
 * Encoder and decoder must share the same order, big or little.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Byte;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class ByteLongMapBytesConverter extends XYMapBytesConverter<Byte, Long> {
	private final ByteOrder order;
	public static final ByteLongMapBytesConverter INSTANCE_BIG = new ByteLongMapBytesConverter(
			ByteOrder.BIG_ENDIAN);
	public static final ByteLongMapBytesConverter INSTANCE_LITTLE = new ByteLongMapBytesConverter(
			ByteOrder.LITTLE_ENDIAN);

	private ByteLongMapBytesConverter(final ByteOrder order) {
		super();
		this.order = order;
	}

	@Override
	public byte[] to(final SortedMap data) {
		if (data == null)
			return null;
		final int size = data.size();
		if (size == 0)
			return GeneratorUtil.EMPTY_BYTE_ARR;
		// 1 key byte plus 8 long bytes per entry; 3 entries take 27 bytes, with keys at offsets 0,
		// 9 and 18.
		final byte[] bytes = new byte[size * 9];
		int i = 0;
		for (Object element : data.entrySet()) {
			bytes[i] = (byte) ((Map.Entry) element).getKey();
			// The value must be a Long; an Integer value fails the cast with ClassCastException.
			ByteBufOP.ReplaceLong(bytes, i + 1, order,
					(long) ((Map.Entry) element).getValue());
			i += 9;
		}
		return bytes;
	}

	@Override
	public SortedMap from(final byte[] bytes) {
		if (bytes == null)
			return null;
		final int length = bytes.length;
		final SortedMap map = new CollectionTreeMap();
		// Expects a multiple of 9, since each step reads a key at i and a long from i + 1 to i +
		// 8.
		for (int i = 0; i < length; i += 9)
			map.put(bytes[i], ByteBufOP.GlimpseLong(bytes, i + 1, order));
		return map;
	}
}
