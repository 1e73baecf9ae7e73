/*
 * Converts a Set of Byte values to a byte array holding one byte per element, and back, through
 * the single shared INSTANCE. Bytes are written in the set's iteration order, and from() rebuilds
 * a CollectionHashSet from them.
 */
package com.eltabex.eva.odm.odc.medium.collection.set;

import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashSet;

import java.util.Set;

public class ByteSetBytesConverter extends XSetBytesConverter {
	public static final ByteSetBytesConverter INSTANCE = new ByteSetBytesConverter();

	private ByteSetBytesConverter() {
		super();
	}

	@Override
	public byte[] to(final Set data) {
		if (data == null)
			return null;
		final int size = data.size();
		if (size == 0)
			return GeneratorUtil.EMPTY_BYTE_ARR;
		final byte[] bytes = new byte[size];
		int i = 0;
		for (Object element : data) {
			// The cast unboxes through Byte, so an element of another type throws
			// ClassCastException and a null element throws NullPointerException.
			bytes[i++] = (byte) element;
		}
		return bytes;
	}

	@Override
	public Set from(final byte[] bytes) {
		if (bytes == null)
			return null;
		final int length = bytes.length;
		final Set set = new CollectionHashSet(length);
		for (int i = 0; i < length; i++)
			set.add(bytes[i]);
		return set;
	}
}
