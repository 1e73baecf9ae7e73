/*
 * Encodes a List of Short values as two bytes each and decodes such arrays back into a list. to()
 * reads each element by index and writes it at offset i << 1 through ByteBufOP; from() reads pairs
 * back in the same order. INSTANCE_BIG and INSTANCE_LITTLE differ only in ByteOrder, so both
 * directions must use the same one.
 */
package com.eltabex.eva.odm.odc.medium.collection.list;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.ListCollectionImp;

import java.nio.ByteOrder;
import java.util.List;

public class ShortListBytesConverter extends XListBytesConverter {
    public static final ShortListBytesConverter INSTANCE_BIG = new ShortListBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final ShortListBytesConverter INSTANCE_LITTLE = new ShortListBytesConverter(ByteOrder.LITTLE_ENDIAN);
    private final ByteOrder order;

    private ShortListBytesConverter(ByteOrder order) {
        this.order = order;
    }

    @Override
    public byte[] to(List data) {
        if (data == null)
            return null;
        int arrSize = data.size();
        if (arrSize == 0)
            return GeneratorUtil.EMPTY_BYTE_ARR;
        // Two bytes per short: 4 values need 8 bytes, and i = 3 starts at 6.
        byte[] bs = new byte[arrSize << 1];//限定长度
        for (int i = 0; i < arrSize; i++) {
            Short o = (Short) data.get(i);
            // A null element writes nothing, leaving its two bytes zero.
            if (o != null) {
                ByteBufOP.ReplaceShort(bs, i << 1, order, o);
            }
        }
        return bs;
    }//end method

    @Override
    public List from(byte[] object) {
        if (object == null) {
            return null;
        }//end if
        // An odd trailing byte is dropped: 9 bytes give 4 shorts.
        final int arrSize = object.length >> 1;
        List list = new ListCollectionImp(arrSize);
        for (int i = 0; i < arrSize; i++) {
            list.add(ByteBufOP.GlimpseShort(object, i << 1, order));
        }
        return list;
    }//end method

}//end class
