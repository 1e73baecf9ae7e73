/*
 * Converts a sorted map of Double keys to Byte values into a flat byte array and back. Each entry
 * becomes one fixed 9-byte record: 8 bytes of key, then 1 value byte. The to and from methods
 * share the record layout and the instance's byte order, so bytes written by to on one instance
 * read back through from on that same instance.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Double;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class DoubleByteMapBytesConverter extends XYMapBytesConverter<Double, Byte> {

    private final ByteOrder order;

    /**
     * There is one shared instance per byte order; the private constructor means the class is used
     * only through these two.
     */
    public static final DoubleByteMapBytesConverter INSTANCE_BIG = new DoubleByteMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final DoubleByteMapBytesConverter INSTANCE_LITTLE = new DoubleByteMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private DoubleByteMapBytesConverter(ByteOrder order) {
        this.order = order;
    }


    @Override
    public byte[] to(SortedMap/*<Double, Byte>*/ data) {
        if (data == null) return null;

        int size = data.size();
        if (size == 0) return GeneratorUtil.EMPTY_BYTE_ARR;

        // For example, three entries give 27 bytes, with the second key at offsets 9 to 16 and its
        // value at offset 17.
        byte[] bytes = new byte[size * 9];

        int offset = 0;
        for (Object entry : data.entrySet()) {
            ByteBufOP.ReplaceDouble(bytes, offset, order, (Double) ((Map.Entry) entry).getKey());
            // The value byte sits right after the 8 key bytes; a null value fails here when it is
            // unboxed.
            bytes[offset + 8] = (Byte) ((Map.Entry) entry).getValue();
            offset += 9;
        }
        return bytes;
    }

    @Override
    public SortedMap/*<Double, Byte>*/ from(byte[] object) {
        if (object == null) return null;

        int length = object.length;
        SortedMap map = new CollectionTreeMap();

        for (int offset = 0; offset < length; offset += 9) {
            map.put(ByteBufOP.GlimpseDouble(object, offset, order), object[offset + 8]);
        }
        return map;
    }
}
