/*
 * Serializes a SortedMap from Byte to Float as fixed 5-byte records, and decodes them back. Each
 * record is a key byte followed by a four-byte float in the instance's byte order. Entries are
 * written in the map's sort order, and decoding walks the array in 5-byte strides into a new
 * CollectionTreeMap. Both directions must use the same order.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Byte;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class ByteFloatMapBytesConverter extends XYMapBytesConverter<Byte, Float> {
	private final ByteOrder order;
	public static final ByteFloatMapBytesConverter INSTANCE_BIG = new ByteFloatMapBytesConverter(
			ByteOrder.BIG_ENDIAN);
	public static final ByteFloatMapBytesConverter INSTANCE_LITTLE = new ByteFloatMapBytesConverter(
			ByteOrder.LITTLE_ENDIAN);

	private ByteFloatMapBytesConverter(final ByteOrder order) {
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
		// 1 key byte plus 4 float bytes; 3 entries take 15 bytes, with keys at offsets 0, 5 and
		// 10.
		final byte[] bytes = new byte[size * 5];
		int i = 0;
		for (Object element : data.entrySet()) {
			bytes[i] = (byte) ((Map.Entry) element).getKey();
			// The value must be a Float; a Double value fails the unboxing cast with
			// ClassCastException.
			ByteBufOP.ReplaceFloat(bytes, i + 1, order,
					(float) ((Map.Entry) element).getValue());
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
		// Expects a multiple of 5: a key at i and a float at i + 1 for each step.
		for (int i = 0; i < length; i += 5)
			map.put(bytes[i], ByteBufOP.GlimpseFloat(bytes, i + 1, order));
		return map;
	}
}
