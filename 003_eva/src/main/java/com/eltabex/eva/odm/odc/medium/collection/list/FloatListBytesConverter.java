/*
 * Encodes a List of Float values as four bytes each and decodes such arrays into a list. to()
 * reads each element by index and writes it at offset i << 2 through ByteBufOP in the chosen
 * order; from() reverses that. INSTANCE_BIG and INSTANCE_LITTLE differ only in ByteOrder, so reads
 * must match the writer.
 */
package com.eltabex.eva.odm.odc.medium.collection.list;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.ListCollectionImp;

import java.nio.ByteOrder;
import java.util.List;

public class FloatListBytesConverter extends XListBytesConverter {
    public static final FloatListBytesConverter INSTANCE_BIG = new FloatListBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final FloatListBytesConverter INSTANCE_LITTLE = new FloatListBytesConverter(ByteOrder.LITTLE_ENDIAN);
    private final ByteOrder order;

    private FloatListBytesConverter(ByteOrder order) {
        this.order = order;
    }

    @Override
    public byte[] to(List data) {
        if (data == null)
            return null;
        int arrSize = data.size();
        if (arrSize == 0)
            return GeneratorUtil.EMPTY_BYTE_ARR;
        // Four bytes per float: 5 values need 20 bytes, and i = 3 starts at 12.
        byte[] bs = new byte[arrSize << 2];//限定长度
        for (int i = 0; i < arrSize; i++) {
            Float o = (Float) data.get(i);
            // A null element is skipped, so its four bytes stay zero.
            if (o != null) {
                ByteBufOP.ReplaceFloat(bs, i << 2, order, o);
            }
        }
        return bs;
    }//end method

    @Override
    public List from(byte[] object) {
        if (object == null) {
            return null;
        }//end if
        // A remainder below four bytes is dropped: 7 bytes give 1 float.
        final int arrSize = object.length >> 2;
        List list = new ListCollectionImp(arrSize);
        for (int i = 0; i < arrSize; i++) {
            list.add(ByteBufOP.GlimpseFloat(object, i << 2, order));
        }
        return list;
    }//end method

}//end class
