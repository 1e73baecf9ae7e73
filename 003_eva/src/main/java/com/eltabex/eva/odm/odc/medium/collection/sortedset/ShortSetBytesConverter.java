/*
 * Stores each Short of a SortedSet in two bytes using the instance's ByteOrder and reads two-byte
 * pairs back into a CollectionTreeSet. Null gives null in both directions. An empty set gives the
 * shared empty byte array, while an empty array gives an empty set.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedset;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeSet;

import java.nio.ByteOrder;
import java.util.SortedSet;

public class ShortSetBytesConverter extends XSortedSetBytesConverter {
    private final ByteOrder order;
    //Cache the instances
    public static final ShortSetBytesConverter INSTANCE_BIG = new ShortSetBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final ShortSetBytesConverter INSTANCE_LITTLE = new ShortSetBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private ShortSetBytesConverter(ByteOrder order) {
        this.order = order;
    }

    @Override
    public byte[] to(SortedSet data) {
        if (data == null)
            return null;
        int size = data.size();
        if (size == 0)
            return GeneratorUtil.EMPTY_BYTE_ARR;
        // Two bytes per element, so a set of 4 shorts needs 8 bytes and the element at index k
        // lands at offset k*2.
        byte[] bytes = new byte[size << 1];
        int index = 0;
        for (Object element : data) {
            ByteBufOP.ReplaceShort(bytes, index << 1, order, (Short) element);
            index++;
        }
        return bytes;
    }

    @Override
    public SortedSet from(byte[] object) {
        if (object == null)
            return null;
        // An odd final byte is not read, so 9 bytes give 4 shorts. Values that decode equal are
        // added only once to the set.
        int count = object.length >> 1;
        SortedSet set = new CollectionTreeSet<>();
        for (int index = 0; index < count; index++) {
            set.add(ByteBufOP.GlimpseShort(object, index << 1, order));
        }
        return set;
    }
}
