/*
 * Converts a collection of Byte values to a byte array of the same length and back, one byte per
 * element with no byte order involved. to() walks the collection with its own index counter
 * because Collection gives no positional access, and from() copies each array byte into a new
 * ListCollectionImp in array order.
 */
package com.eltabex.eva.odm.odc.medium.collection.collection;

import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.ListCollectionImp;

import java.util.Collection;
import java.util.List;

public class ByteCollectionBytesConverter extends XCollectionBytesConverter {
    public static final ByteCollectionBytesConverter INSTANCE = new ByteCollectionBytesConverter();

    @Override
    public byte[] to(Collection data) {
        if (data == null)
            return null;
        int arrSize = data.size();
        // An empty collection returns the static EMPTY_BYTE_ARR, so every empty input gets the
        // same array reference.
        if (arrSize == 0)
            return GeneratorUtil.EMPTY_BYTE_ARR;
        byte[] bs = new byte[arrSize];//限定长度
        int i = 0;
        // A null element is skipped, so its slot keeps the default zero and from() later yields 0
        // there; a non-Byte element throws ClassCastException.
        for (Object o : data) {
            if (o != null) {
                bs[i] = (Byte) o;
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
        final int arrSize = object.length;
        List list = new ListCollectionImp(arrSize);
        for (int i = 0; i < arrSize; i++) {
            list.add(object[i]);
        }
        return list;
    }//end method

}//end class
