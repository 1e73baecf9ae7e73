/*
 * Converts a List of Byte values to a byte array of the same length and back, one byte per element
 * with no byte order. Unlike the collection variant, to() reads elements by index with get(i), so
 * its cost depends on the list's get. Only INSTANCE exists because the constructor is private.
 */
package com.eltabex.eva.odm.odc.medium.collection.list;

import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.ListCollectionImp;

import java.util.List;

public class ByteListBytesConverter extends XListBytesConverter {
    public static final ByteListBytesConverter INSTANCE = new ByteListBytesConverter();

    private ByteListBytesConverter() {

    }

    @Override
    public byte[] to(List data) {
        if (data == null)
            return null;
        int arrSize = data.size();
        // Empty input returns the static EMPTY_BYTE_ARR, the same reference on every call.
        if (arrSize == 0)
            return GeneratorUtil.EMPTY_BYTE_ARR;
        byte[] bs = new byte[arrSize];//限定长度
        for (int i = 0; i < arrSize; i++) {
            Byte b = (Byte) data.get(i);
            // A null element keeps the default zero, so from() returns 0 in its place.
            if (b != null) {
                bs[i] = b;
            }
        }
        return bs;
    }//end method

    @Override
    public List from(byte[] object) {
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
