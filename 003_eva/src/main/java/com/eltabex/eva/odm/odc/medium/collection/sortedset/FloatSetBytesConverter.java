/*
 * Writes each Float of a SortedSet as four bytes in the instance's ByteOrder and reads four-byte
 * groups back into a CollectionTreeSet. The constructor is private, so callers pick INSTANCE_BIG
 * or INSTANCE_LITTLE, and that order is used by both methods.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedset;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeSet;

import java.nio.ByteOrder;
import java.util.SortedSet;

public class FloatSetBytesConverter extends XSortedSetBytesConverter {
    private final ByteOrder order;
    //Cache the instances
    public static final FloatSetBytesConverter INSTANCE_BIG = new FloatSetBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final FloatSetBytesConverter INSTANCE_LITTLE = new FloatSetBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private FloatSetBytesConverter(ByteOrder order) {
        this.order = order;
    }

    @Override
    public byte[] to(SortedSet data) {
        if (data == null)
            return null;
        int size = data.size();
        if (size == 0)
            return GeneratorUtil.EMPTY_BYTE_ARR;
        // Four bytes per element. A set of 5 floats needs 20 bytes, with the element at index k
        // placed at offset k*4.
        byte[] bytes = new byte[size << 2];
        int index = 0;
        for (Object element : data) {
            ByteBufOP.ReplaceFloat(bytes, index << 2, order, (Float) element);
            index++;
        }
        return bytes;
    }

    @Override
    public SortedSet from(byte[] object) {
        if (object == null)
            return null;
        // count floors to whole four-byte groups, so 7 bytes give 1 value. A zero-length array
        // returns an empty set rather than null.
        int count = object.length >> 2;
        SortedSet set = new CollectionTreeSet<>();
        for (int index = 0; index < count; index++) {
            set.add(ByteBufOP.GlimpseFloat(object, index << 2, order));
        }
        return set;
    }

}
