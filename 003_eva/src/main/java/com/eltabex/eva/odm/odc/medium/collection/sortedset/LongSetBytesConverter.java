/*
 * Encodes a SortedSet of Long values at eight bytes apiece through ByteBufOP and decodes
 * eight-byte groups back into a CollectionTreeSet. The order is fixed per instance, and only
 * INSTANCE_BIG and INSTANCE_LITTLE exist, because the constructor is private.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedset;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeSet;

import java.nio.ByteOrder;
import java.util.SortedSet;

public class LongSetBytesConverter extends XSortedSetBytesConverter {
    private final ByteOrder order;
    //Cache the instances
    public static final LongSetBytesConverter INSTANCE_BIG = new LongSetBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final LongSetBytesConverter INSTANCE_LITTLE = new LongSetBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private LongSetBytesConverter(ByteOrder order) {
        this.order = order;
    }

    @Override
    public byte[] to(SortedSet data) {
        if (data == null)
            return null;
        int size = data.size();
        if (size == 0)
            return GeneratorUtil.EMPTY_BYTE_ARR;
        // Eight bytes per element, so 2 longs take 16 bytes, the second starting at offset 8.
        byte[] bytes = new byte[size << 3];
        int index = 0;
        for (Object element : data) {
            // The cast requires Long elements: Integer values in the set throw ClassCastException,
            // and nulls fail on unboxing.
            ByteBufOP.ReplaceLong(bytes, index << 3, order, (Long) element);
            index++;
        }
        return bytes;
    }

    @Override
    public SortedSet from(byte[] object) {
        if (object == null)
            return null;
        // Any remainder below eight bytes is ignored, so 15 bytes give a single long.
        int count = object.length >> 3;
        SortedSet set = new CollectionTreeSet<>();
        for (int index = 0; index < count; index++) {
            set.add(ByteBufOP.GlimpseLong(object, index << 3, order));
        }
        return set;
    }

}
