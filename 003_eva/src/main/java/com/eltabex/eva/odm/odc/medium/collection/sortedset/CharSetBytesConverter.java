/*
 * Packs a SortedSet of Character values into two bytes per element and reads such arrays back into
 * a CollectionTreeSet. Only the two cached instances exist, one per ByteOrder, and each passes its
 * fixed order to every ByteBufOP call in both directions.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedset;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeSet;

import java.nio.ByteOrder;
import java.util.SortedSet;

public class CharSetBytesConverter extends XSortedSetBytesConverter {
    private final ByteOrder order;
    //Cache the instance
    public static final CharSetBytesConverter INSTANCE_BIG = new CharSetBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final CharSetBytesConverter INSTANCE_LITTLE = new CharSetBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private CharSetBytesConverter(ByteOrder order) {
        this.order = order;
    }

    @Override
    public byte[] to(SortedSet data) {
        if (data == null)
            return null;
        int size = data.size();
        if (size == 0)
            return GeneratorUtil.EMPTY_BYTE_ARR;
        // At two bytes per element, a three-element set needs 6 bytes and element k starts at
        // offset k*2.
        byte[] bytes = new byte[size << 1];
        int index = 0;
        for (Object element : data) {
            ByteBufOP.ReplaceChar(bytes, index << 1, order, (Character) element);
            index++;
        }
        return bytes;
    }

    @Override
    public SortedSet from(byte[] object) {
        if (object == null)
            return null;
        // An odd trailing byte is ignored, so 5 bytes give count 2. An empty array yields an empty
        // set, not null.
        int count = object.length >> 1;
        SortedSet set = new CollectionTreeSet<>();
        for (int index = 0; index < count; index++) {
            set.add(ByteBufOP.GlimpseChar(object, index << 1, order));
        }
        return set;
    }
}
