/*
 * Serializes a SortedMap from Byte to Integer as fixed 5-byte records, and decodes them back. Each
 * record is one key byte followed by a four-byte int in the byte order of INSTANCE_BIG or
 * INSTANCE_LITTLE. Records follow the map's sort order, and from() reads them back in 5-byte
 * strides into a new CollectionTreeMap. The same instance order must be used in both directions.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Byte;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class ByteIntMapBytesConverter extends XYMapBytesConverter<Byte, Integer> {
	private final ByteOrder order;
	public static final ByteIntMapBytesConverter INSTANCE_BIG = new ByteIntMapBytesConverter(
			ByteOrder.BIG_ENDIAN);
	public static final ByteIntMapBytesConverter INSTANCE_LITTLE = new ByteIntMapBytesConverter(
			ByteOrder.LITTLE_ENDIAN);

	private ByteIntMapBytesConverter(final ByteOrder order) {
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
		// 1 key byte plus 4 int bytes per entry; 2 entries take 10 bytes, with the second key at
		// offset 5 and its int at 6 to 9.
		final byte[] bytes = new byte[size * 5];
		int i = 0;
		for (Object element : data.entrySet()) {
			bytes[i] = (byte) ((Map.Entry) element).getKey();
			// A value that is not an Integer, such as a Long, throws ClassCastException here.
			ByteBufOP.ReplaceInt(bytes, i + 1, order,
					(int) ((Map.Entry) element).getValue());
			i += 5;
		}
		return bytes;
	}

	@Override
	public SortedMap from(final byte[] bytes) {
		if (bytes == null)
			return null;
		final int length = bytes.length;
		final SortedMap map = new CollectionTreeMap();
		// Expects the length to be a multiple of 5, one key and one int per record.
		for (int i = 0; i < length; i += 5)
			map.put(bytes[i], ByteBufOP.GlimpseInt(bytes, i + 1, order));
		return map;
	}
}
