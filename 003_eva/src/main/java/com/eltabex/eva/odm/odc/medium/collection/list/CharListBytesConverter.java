/*
 * Encodes a List of Character values as two bytes each and decodes such arrays back into a list.
 * to() reads each element with get(i) and writes it at offset i << 1 through ByteBufOP; from()
 * reverses this with the same order. The two constants differ only in ByteOrder, so encode and
 * decode must use matching instances.
 */
package com.eltabex.eva.odm.odc.medium.collection.list;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.ListCollectionImp;

import java.nio.ByteOrder;
import java.util.List;

public class CharListBytesConverter extends XListBytesConverter {
    public static final CharListBytesConverter INSTANCE_BIG = new CharListBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final CharListBytesConverter INSTANCE_LITTLE = new CharListBytesConverter(ByteOrder.LITTLE_ENDIAN);
    private final ByteOrder order;

    private CharListBytesConverter(ByteOrder order) {
        this.order = order;
    }

    @Override
    public byte[] to(List data) {
        if (data == null)
            return null;
        int arrSize = data.size();
        if (arrSize == 0)
            return GeneratorUtil.EMPTY_BYTE_ARR;
        // Two bytes per char: 3 chars need 6 bytes, and i = 2 starts at offset 4.
        byte[] bs = new byte[arrSize << 1];//限定长度
        for (int i = 0; i < arrSize; i++) {
            Character o = (Character) data.get(i);
            // A null element writes nothing, leaving its two bytes zero.
            if (o != null) {
                ByteBufOP.ReplaceChar(bs, i << 1, order, o);
            }
        }
        return bs;
    }//end method

    @Override
    public List from(byte[] object) {
        if (object == null) {
            return null;
        }//end if
        // An odd length drops its last byte: 5 bytes give 2 chars.
        final int arrSize = object.length >> 1;
        List list = new ListCollectionImp(arrSize);
        for (int i = 0; i < arrSize; i++) {
            list.add(ByteBufOP.GlimpseChar(object, i << 1, order));
        }
        return list;
    }//end method

}//end class
