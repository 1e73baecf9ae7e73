/*
 * Encodes a SortedSet of Integer values as four bytes each in a fixed ByteOrder and decodes such
 * bytes into a CollectionTreeSet. Each of the two cached instances carries its own order, and both
 * to and from pass that order to ByteBufOP.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedset;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeSet;

import java.nio.ByteOrder;
import java.util.SortedSet;

public class IntSetBytesConverter extends XSortedSetBytesConverter {
    private final ByteOrder order;
    //Cache the instances
    public static final IntSetBytesConverter INSTANCE_BIG = new IntSetBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final IntSetBytesConverter INSTANCE_LITTLE = new IntSetBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private IntSetBytesConverter(ByteOrder order) {
        this.order = order;
    }

    @Override
    public byte[] to(SortedSet data) {
        if (data == null)
            return null;
        int size = data.size();
        if (size == 0)
            return GeneratorUtil.EMPTY_BYTE_ARR;
        // A set {1, 2, 3} needs 12 bytes, with the value at index k written at offset k*4 in
        // iteration order.
        byte[] bytes = new byte[size << 2];
        int index = 0;
        for (Object element : data) {
            // A null element throws NullPointerException on unboxing, and a non-Integer element
            // throws ClassCastException.
            ByteBufOP.ReplaceInt(bytes, index << 2, order, (Integer) element);
            index++;
        }
        return bytes;
    }

    @Override
    public SortedSet from(byte[] object) {
        if (object == null)
            return null;
        // Trailing bytes short of a full int are dropped, so 10 bytes decode 2 ints.
        int count = object.length >> 2;
        SortedSet set = new CollectionTreeSet<>();
        for (int index = 0; index < count; index++) {
            set.add(ByteBufOP.GlimpseInt(object, index << 2, order));
        }
        return set;
    }

}
