/*
 * Encodes a collection of Short values as two bytes each in a fixed byte order and decodes such
 * arrays back into a list. INSTANCE_BIG and INSTANCE_LITTLE differ only in the ByteOrder handed to
 * ByteBufOP, so bytes must be read back with the same instance type that wrote them. to() counts
 * elements itself while iterating, since Collection gives no index.
 */
package com.eltabex.eva.odm.odc.medium.collection.collection;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.ListCollectionImp;

import java.nio.ByteOrder;
import java.util.Collection;
import java.util.List;

public class ShortCollectionBytesConverter extends XCollectionBytesConverter {
    public static final ShortCollectionBytesConverter INSTANCE_BIG = new ShortCollectionBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final ShortCollectionBytesConverter INSTANCE_LITTLE = new ShortCollectionBytesConverter(ByteOrder.LITTLE_ENDIAN);
    private final ByteOrder order;

    private ShortCollectionBytesConverter(ByteOrder order) {
        this.order = order;
    }

    @Override
    public byte[] to(Collection data) {
        if (data == null)
            return null;
        int arrSize = data.size();
        if (arrSize == 0)
            return GeneratorUtil.EMPTY_BYTE_ARR;
        // Two bytes per short: 4 values need 8 bytes, and the value at i = 3 starts at 3 << 1 = 6.
        byte[] bs = new byte[arrSize << 1];//限定长度
        int i = 0;
        for (Object o : data) {
            // A null element writes nothing, leaving its two bytes zero.
            if (o != null) {
                ByteBufOP.ReplaceShort(bs, i << 1, order, (Short) o);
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
        // An odd trailing byte is dropped: 9 bytes give 9 >> 1 = 4 shorts.
        final int arrSize = object.length >> 1;
        List list = new ListCollectionImp(arrSize);
        for (int i = 0; i < arrSize; i++) {
            list.add(ByteBufOP.GlimpseShort(object, i << 1, order));
        }
        return list;
    }//end method

}//end class
