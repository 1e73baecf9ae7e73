/*
 * Encodes a List of Long values as eight bytes each and decodes such arrays back into a list. to()
 * fetches each element with get(i) and writes it at offset i << 3 through ByteBufOP in the
 * instance's order; from() reads whole eight-byte groups back. The constants differ only in
 * ByteOrder.
 */
package com.eltabex.eva.odm.odc.medium.collection.list;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.ListCollectionImp;

import java.nio.ByteOrder;
import java.util.List;

public class LongListBytesConverter extends XListBytesConverter {
    public static final LongListBytesConverter INSTANCE_BIG = new LongListBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final LongListBytesConverter INSTANCE_LITTLE = new LongListBytesConverter(ByteOrder.LITTLE_ENDIAN);
    private final ByteOrder order;

    private LongListBytesConverter(ByteOrder order) {
        this.order = order;
    }

    @Override
    public byte[] to(List data) {
        if (data == null)
            return null;
        int arrSize = data.size();
        if (arrSize == 0)
            return GeneratorUtil.EMPTY_BYTE_ARR;
        // Eight bytes per long: 5 values need 40 bytes, and i = 4 starts at 32.
        byte[] bs = new byte[arrSize << 3];//限定长度
        for (int i = 0; i < arrSize; i++) {
            // A non-Long element throws ClassCastException; a null leaves eight zero bytes.
            Long o = (Long) data.get(i);
            if (o != null) {
                ByteBufOP.ReplaceLong(bs, i << 3, order, o);
            }
        }
        return bs;
    }//end method

    @Override
    public List from(byte[] object) {
        if (object == null) {
            return null;
        }//end if
        // Bytes after the last full group are ignored: 17 bytes give 2 longs.
        final int arrSize = object.length >> 3;
        List list = new ListCollectionImp(arrSize);
        for (int i = 0; i < arrSize; i++) {
            list.add(ByteBufOP.GlimpseLong(object, i << 3, order));
        }
        return list;
    }//end method

}//end class
