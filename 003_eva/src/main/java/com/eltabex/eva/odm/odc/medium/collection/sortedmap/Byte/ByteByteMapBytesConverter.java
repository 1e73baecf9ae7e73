/*
 * Serializes a SortedMap with Byte keys and Byte values as consecutive key/value byte pairs, and
 * rebuilds a CollectionTreeMap from them. Encoding walks entrySet, so the pairs appear in the
 * map's sort order, and decoding puts them back pair by pair.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Byte;

import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.util.Map;
import java.util.SortedMap;

public class ByteByteMapBytesConverter extends XYMapBytesConverter<Byte, Byte> {
	public static final ByteByteMapBytesConverter INSTANCE = new ByteByteMapBytesConverter();

	private ByteByteMapBytesConverter() {
		super();
	}

	@Override
	public byte[] to(final SortedMap data) {
		if (data == null)
			return null;
		final int size = data.size();
		if (size == 0)
			return GeneratorUtil.EMPTY_BYTE_ARR;
		// Two bytes per entry, so {1=5, 2=7} becomes [1, 5, 2, 7].
		final byte[] bytes = new byte[size << 1];
		int i = 0;
		for (Object element : data.entrySet()) {
			// Both key and value must be Byte; any other boxed type throws ClassCastException on
			// the cast.
			bytes[i] = (byte) ((Map.Entry) element).getKey();
			bytes[i + 1] = (byte) ((Map.Entry) element).getValue();
			i += 2;
		}
		return bytes;
	}

	@Override
	public SortedMap from(final byte[] bytes) {
		if (bytes == null)
			return null;
		final int length = bytes.length;
		final SortedMap map = new CollectionTreeMap();
		// Expects an even length, because bytes[i + 1] is read for every key byte at i.
		for (int i = 0; i < length; i += 2)
			map.put(bytes[i], bytes[i + 1]);
		return map;
	}
}
