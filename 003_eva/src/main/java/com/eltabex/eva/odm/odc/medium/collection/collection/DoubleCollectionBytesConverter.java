/*
 * Encodes a collection of Double values as eight bytes each in the instance's byte order, and
 * decodes such arrays back into a list. The two constants differ only in the ByteOrder handed to
 * ByteBufOP, so encoding and decoding must use the same one. to() advances a separate counter
 * alongside the iterator because Collection has no index, and from() reads one value per whole
 * eight-byte group.
 */
package com.eltabex.eva.odm.odc.medium.collection.collection;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.ListCollectionImp;

import java.nio.ByteOrder;
import java.util.Collection;
import java.util.List;

public class DoubleCollectionBytesConverter extends XCollectionBytesConverter {
    public static final DoubleCollectionBytesConverter INSTANCE_BIG = new DoubleCollectionBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final DoubleCollectionBytesConverter INSTANCE_LITTLE = new DoubleCollectionBytesConverter(ByteOrder.LITTLE_ENDIAN);
    private final ByteOrder order;

    private DoubleCollectionBytesConverter(ByteOrder order) {
        this.order = order;
    }

    @Override
    public byte[] to(Collection data) {
        if (data == null)
            return null;
        int arrSize = data.size();
        if (arrSize == 0)
            return GeneratorUtil.EMPTY_BYTE_ARR;
        // Eight bytes per element, so 3 doubles need 24 bytes and the one at i = 2 starts at 2 <<
        // 3 = 16.
        byte[] bs = new byte[arrSize << 3];//限定长度
        int i = 0;
        for (Object o : data) {
            // A null element writes nothing, leaving its eight bytes zero.
            if (o != null) {
                ByteBufOP.ReplaceDouble(bs, i << 3, order, (Double) o);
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
        // Bytes short of a full value are ignored: 20 bytes give 20 >> 3 = 2 doubles.
        final int arrSize = object.length >> 3;
        List list = new ListCollectionImp(arrSize);
        for (int i = 0; i < arrSize; i++) {
            list.add(ByteBufOP.GlimpseDouble(object, i << 3, order));
        }
        return list;
    }//end method

}//end class
