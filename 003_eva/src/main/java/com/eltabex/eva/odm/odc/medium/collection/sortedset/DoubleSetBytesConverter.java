/*
 * Writes each Double of a SortedSet as eight bytes through ByteBufOP and rebuilds a
 * CollectionTreeSet from such bytes. Null maps to null, and an empty set maps to the shared empty
 * byte array. The private constructor leaves only the big- and little-endian instances, each tied
 * to one order.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedset;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeSet;

import java.nio.ByteOrder;
import java.util.SortedSet;

public class DoubleSetBytesConverter extends XSortedSetBytesConverter {
    private final ByteOrder order;
    //Cache the instances
    public static final DoubleSetBytesConverter INSTANCE_BIG = new DoubleSetBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final DoubleSetBytesConverter INSTANCE_LITTLE = new DoubleSetBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private DoubleSetBytesConverter(ByteOrder order) {
        this.order = order;
    }

    @Override
    public byte[] to(SortedSet data) {
        if (data == null)
            return null;
        int size = data.size();
        if (size == 0)
            return GeneratorUtil.EMPTY_BYTE_ARR;
        // Eight bytes per element, so a set of 3 doubles takes 24 bytes, with the element at index
        // k written at offset k*8.
        byte[] bytes = new byte[size << 3];
        int index = 0;
        for (Object element : data) {
            ByteBufOP.ReplaceDouble(bytes, index << 3, order, (Double) element);
            index++;
        }
        return bytes;
    }

    @Override
    public SortedSet from(byte[] object) {
        if (object == null)
            return null;
        // Leftover bytes past a multiple of eight are skipped, so 20 bytes give 2 values. Equal
        // doubles read back are stored once, because the result is a set.
        int count = object.length >> 3;
        SortedSet set = new CollectionTreeSet<>();
        for (int index = 0; index < count; index++) {
            set.add(ByteBufOP.GlimpseDouble(object, index << 3, order));
        }
        return set;
    }
}
