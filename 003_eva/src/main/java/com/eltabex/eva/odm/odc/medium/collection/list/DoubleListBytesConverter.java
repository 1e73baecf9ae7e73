/*
 * Encodes a List of Double values as eight bytes each and decodes such arrays back into a list.
 * to() fetches each element by index and writes it at offset i << 3 through ByteBufOP in the
 * instance's order; from() reads one value per full eight-byte group. The big- and little-endian
 * constants differ only in ByteOrder.
 */
package com.eltabex.eva.odm.odc.medium.collection.list;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.ListCollectionImp;

import java.nio.ByteOrder;
import java.util.List;

public class DoubleListBytesConverter extends XListBytesConverter {
    public static final DoubleListBytesConverter INSTANCE_BIG = new DoubleListBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final DoubleListBytesConverter INSTANCE_LITTLE = new DoubleListBytesConverter(ByteOrder.LITTLE_ENDIAN);
    private final ByteOrder order;

    private DoubleListBytesConverter(ByteOrder order) {
        this.order = order;
    }

    @Override
    public byte[] to(List data) {
        if (data == null)
            return null;
        int arrSize = data.size();
        if (arrSize == 0)
            return GeneratorUtil.EMPTY_BYTE_ARR;
        // Eight bytes per double: 3 values need 24 bytes, and i = 2 starts at 16.
        byte[] bs = new byte[arrSize << 3];//限定长度
        for (int i = 0; i < arrSize; i++) {
            Double o = (Double) data.get(i);
            // A null element leaves its eight bytes zero.
            if (o != null) {
                ByteBufOP.ReplaceDouble(bs, i << 3, order, o);
            }
        }
        return bs;
    }//end method

    @Override
    public List from(byte[] object) {
        if (object == null) {
            return null;
        }//end if
        // Bytes short of a full double are ignored: 20 bytes give 2 values.
        final int arrSize = object.length >> 3;
        List list = new ListCollectionImp(arrSize);
        for (int i = 0; i < arrSize; i++) {
            list.add(ByteBufOP.GlimpseDouble(object, i << 3, order));
        }
        return list;
    }//end method

}//end class
