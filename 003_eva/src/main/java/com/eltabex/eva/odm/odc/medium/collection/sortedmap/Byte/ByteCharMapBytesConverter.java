/*
 * Serializes a SortedMap from Byte to Character as fixed 3-byte records, and decodes them back.
 * Each record holds a key byte followed by a char written in the instance's byte order. Entries
 * are written in the map's sort order, and from() reads record by record into a new
 * CollectionTreeMap. Data must be read with the same instance order it was written with.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Byte;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class ByteCharMapBytesConverter extends XYMapBytesConverter<Byte, Character> {
	private final ByteOrder order;
	public static final ByteCharMapBytesConverter INSTANCE_BIG = new ByteCharMapBytesConverter(
			ByteOrder.BIG_ENDIAN);
	public static final ByteCharMapBytesConverter INSTANCE_LITTLE = new ByteCharMapBytesConverter(
			ByteOrder.LITTLE_ENDIAN);

	private ByteCharMapBytesConverter(final ByteOrder order) {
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
		// Each entry takes 1 key byte and 2 char bytes; 4 entries take 12 bytes, with the third
		// key at offset 6 and its char at 7 and 8.
		final byte[] bytes = new byte[size * 3];
		int i = 0;
		for (Object element : data.entrySet()) {
			bytes[i] = (byte) ((Map.Entry) element).getKey();
			// The char goes at i + 1, directly after its key, with no padding.
			ByteBufOP.ReplaceChar(bytes, i + 1, order,
					(char) ((Map.Entry) element).getValue());
			i += 3;
		}
		return bytes;
	}

	@Override
	public SortedMap from(final byte[] bytes) {
		if (bytes == null)
			return null;
		final int length = bytes.length;
		final SortedMap map = new CollectionTreeMap();
		// Expects the length to be a multiple of 3; each step reads a key at i and a char starting
		// at i + 1.
		for (int i = 0; i < length; i += 3)
			map.put(bytes[i], ByteBufOP.GlimpseChar(bytes, i + 1, order));
		return map;
	}
}
