/*
 * Encodes a collection of Long values as eight bytes each in the instance's byte order, and
 * decodes such arrays into a list. The two constants differ only in the ByteOrder passed to
 * ByteBufOP, so a reader needs the writer's order. to() keeps a counter beside the iterator for
 * offsets; from() narrows its declared return type to List, so callers holding this class need no
 * cast.
 */
package com.eltabex.eva.odm.odc.medium.collection.collection;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.ListCollectionImp;

import java.nio.ByteOrder;
import java.util.Collection;
import java.util.List;

public class LongCollectionBytesConverter extends XCollectionBytesConverter {
    public static final LongCollectionBytesConverter INSTANCE_BIG = new LongCollectionBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final LongCollectionBytesConverter INSTANCE_LITTLE = new LongCollectionBytesConverter(ByteOrder.LITTLE_ENDIAN);
    private final ByteOrder order;

    private LongCollectionBytesConverter(ByteOrder order) {
        this.order = order;
    }

    @Override
    public byte[] to(Collection data) {
        if (data == null)
            return null;
        int arrSize = data.size();
        if (arrSize == 0)
            return GeneratorUtil.EMPTY_BYTE_ARR;
        // Eight bytes per long: element i = 4 starts at 4 << 3 = 32, and 5 longs need 40 bytes.
        byte[] bs = new byte[arrSize << 3];//限定长度
        int i = 0;
        for (Object o : data) {
            // A null element leaves its eight bytes zero; a non-Long element throws
            // ClassCastException.
            if (o != null) {
                ByteBufOP.ReplaceLong(bs, i << 3, order, (Long) o);
            }
            i++;
        }
        return bs;
    }//end method

    @Override
    public List from(byte[] object) {
        if (object == null) {
            return null;
        }//end if
        // Bytes beyond the last full group of eight are ignored: 17 bytes give 2 longs.
        final int arrSize = object.length >> 3;
        List list = new ListCollectionImp(arrSize);
        for (int i = 0; i < arrSize; i++) {
            list.add(ByteBufOP.GlimpseLong(object, i << 3, order));
        }
        return list;
    }//end method

}//end class
