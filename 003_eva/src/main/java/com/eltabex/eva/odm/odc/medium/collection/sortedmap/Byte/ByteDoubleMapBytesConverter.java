/*
 * Serializes a SortedMap from Byte to Double as fixed 9-byte records, and decodes them back. Each
 * record is one key byte followed by eight double bytes in the instance's byte order. Records
 * follow the map's sort order, and from() walks them in 9-byte steps into a new CollectionTreeMap.
 * INSTANCE_BIG and INSTANCE_LITTLE must not be mixed between encode and decode.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Byte;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class ByteDoubleMapBytesConverter extends XYMapBytesConverter<Byte, Double> {
	private final ByteOrder order;
	public static final ByteDoubleMapBytesConverter INSTANCE_BIG = new ByteDoubleMapBytesConverter(
			ByteOrder.BIG_ENDIAN);
	public static final ByteDoubleMapBytesConverter INSTANCE_LITTLE = new ByteDoubleMapBytesConverter(
			ByteOrder.LITTLE_ENDIAN);

	private ByteDoubleMapBytesConverter(final ByteOrder order) {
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
		// 1 key byte plus 8 value bytes per entry, so 2 entries take 18 bytes and the second key
		// sits at offset 9.
		final byte[] bytes = new byte[size * 9];
		int i = 0;
		for (Object element : data.entrySet()) {
			bytes[i] = (byte) ((Map.Entry) element).getKey();
			// The double starts right after its key byte, at i + 1.
			ByteBufOP.ReplaceDouble(bytes, i + 1, order,
					(double) ((Map.Entry) element).getValue());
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
		// Expects a length that is a multiple of 9, since each step reads a key at i and a double
		// at i + 1.
		for (int i = 0; i < length; i += 9)
			map.put(bytes[i], ByteBufOP.GlimpseDouble(bytes, i + 1, order));
		return map;
	}
}
