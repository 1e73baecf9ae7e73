/*
 * Encodes a collection of Integer values as four bytes each in the instance's byte order and
 * decodes such arrays back into a list. The big- and little-endian constants share all logic and
 * differ only in the ByteOrder handed to ByteBufOP. to() tracks the element index itself because
 * Collection iteration gives none; from() returns values in array order.
 */
package com.eltabex.eva.odm.odc.medium.collection.collection;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.ListCollectionImp;

import java.nio.ByteOrder;
import java.util.Collection;
import java.util.List;

public class IntCollectionBytesConverter extends XCollectionBytesConverter {
    public static final IntCollectionBytesConverter INSTANCE_BIG = new IntCollectionBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final IntCollectionBytesConverter INSTANCE_LITTLE = new IntCollectionBytesConverter(ByteOrder.LITTLE_ENDIAN);
    private final ByteOrder order;

    private IntCollectionBytesConverter(ByteOrder order) {
        this.order = order;
    }

    @Override
    public byte[] to(Collection data) {
        if (data == null)
            return null;
        int arrSize = data.size();
        if (arrSize == 0)
            return GeneratorUtil.EMPTY_BYTE_ARR;
        // Four bytes per int: 3 values need 12 bytes, and the value at i = 2 starts at 2 << 2 = 8.
        byte[] bs = new byte[arrSize << 2];//限定长度
        int i = 0;
        for (Object o : data) {
            // Nulls leave four zero bytes; an element that is not an Integer throws
            // ClassCastException.
            if (o != null) {
                ByteBufOP.ReplaceInt(bs, i << 2, order, (Integer) o);
            }
            i++;
        }
        return bs;
    }//end method

    @Override
    public Collection from(byte[] object) {
        if (object == null) {
            return null;
        }//end if
        // Leftover bytes are ignored: 10 bytes give 10 >> 2 = 2 ints.
        final int arrSize = object.length >> 2;
        List list = new ListCollectionImp(arrSize);
        for (int i = 0; i < arrSize; i++) {
            list.add(ByteBufOP.GlimpseInt(object, i << 2, order));
        }
        return list;
    }//end method

}//end class
