/*
 * Encodes a collection of Character values as two bytes each and decodes such an array back into a
 * list. INSTANCE_BIG and INSTANCE_LITTLE differ only in the ByteOrder passed to ByteBufOP, so an
 * array written by one must be read by an instance with the same order. to() keeps its own counter
 * beside the iterator to find each element's offset.
 */
package com.eltabex.eva.odm.odc.medium.collection.collection;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.ListCollectionImp;

import java.nio.ByteOrder;
import java.util.Collection;
import java.util.List;

public class CharCollectionBytesConverter extends XCollectionBytesConverter {
    public static final CharCollectionBytesConverter INSTANCE_BIG = new CharCollectionBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final CharCollectionBytesConverter INSTANCE_LITTLE = new CharCollectionBytesConverter(ByteOrder.LITTLE_ENDIAN);
    private final ByteOrder order;

    private CharCollectionBytesConverter(ByteOrder order) {
        this.order = order;
    }

    @Override
    public byte[] to(Collection data) {
        if (data == null)
            return null;
        int arrSize = data.size();
        if (arrSize == 0)
            return GeneratorUtil.EMPTY_BYTE_ARR;
        // Two bytes per element: 3 chars need 6 bytes, and the char at i = 2 starts at offset 2 <<
        // 1 = 4.
        byte[] bs = new byte[arrSize << 1];//限定长度
        int i = 0;
        for (Object o : data) {
            // A null element writes nothing, leaving its two bytes zero.
            if (o != null) {
                ByteBufOP.ReplaceChar(bs, i << 1, order, (Character) o);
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
        // An odd length drops its last byte: 5 bytes give 5 >> 1 = 2 chars.
        final int arrSize = object.length >> 1;
        List list = new ListCollectionImp(arrSize);
        for (int i = 0; i < arrSize; i++) {
            list.add(ByteBufOP.GlimpseChar(object, i << 1, order));
        }
        return list;
    }//end method

}//end class
