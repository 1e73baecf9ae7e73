/*
 * Packs a SortedSet of Byte values into a byte array, one byte per element in the set's iteration
 * order, and rebuilds a CollectionTreeSet from such an array; null maps to null both ways.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedset;

import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeSet;

import java.util.SortedSet;

public class ByteSetBytesConverter extends XSortedSetBytesConverter {
    //Cache the instance
    public static final ByteSetBytesConverter INSTANCE = new ByteSetBytesConverter();

    private ByteSetBytesConverter() {
    }

    @Override
    public byte[] to(SortedSet data) {
        if (data == null)
            return null;
        int size = data.size();
        if (size == 0)
            return GeneratorUtil.EMPTY_BYTE_ARR;
        byte[] bytes = new byte[size];
        int index = 0;
        for (Object element : data) {
            // An element that is not a Byte throws ClassCastException, and a null element fails
            // when unboxed.
            bytes[index++] = (Byte) element;
        }
        return bytes;
    }

    @Override
    public SortedSet from(byte[] object) {
        if (object == null)
            return null;
        int length = object.length;
        SortedSet set = new CollectionTreeSet<>();
        for (int i = 0; i < length; i++) {
            // Repeated bytes collapse, so input {3, 3, 5} yields a two-element set.
            set.add(object[i]);
        }
        return set;
    }
}
