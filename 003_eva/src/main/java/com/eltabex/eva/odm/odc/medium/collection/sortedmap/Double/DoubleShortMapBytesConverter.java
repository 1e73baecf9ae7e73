/*
 * Encodes a sorted map of Double keys to Short values as 10-byte records and decodes them back.
 * Each record holds the 8-byte key followed by the 2-byte short value, in the instance's byte
 * order. An empty map encodes to the shared empty array, and a null map or array passes through as
 * null.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Double;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class DoubleShortMapBytesConverter extends XYMapBytesConverter<Double, Short> {

    private final ByteOrder order;

    public static final DoubleShortMapBytesConverter INSTANCE_BIG = new DoubleShortMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final DoubleShortMapBytesConverter INSTANCE_LITTLE = new DoubleShortMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private DoubleShortMapBytesConverter(ByteOrder order) {
        this.order = order;
    }


    @Override
    public byte[] to(SortedMap/*<Double, Short>*/ data) {
        if (data == null) return null;

        int size = data.size();
        if (size == 0) return GeneratorUtil.EMPTY_BYTE_ARR;

        // Ten bytes per entry: an 8-byte double plus a 2-byte short. Four entries give 40 bytes.
        byte[] bytes = new byte[size * 10];

        int offset = 0;
        for (Object entry : data.entrySet()) {
            ByteBufOP.ReplaceDouble(bytes, offset, order, (Double) ((Map.Entry) entry).getKey());
            // The value is written right after its key, so for the third entry it lands at offsets
            // 28 and 29.
            ByteBufOP.ReplaceShort(bytes, offset + 8, order, (Short) ((Map.Entry) entry).getValue());
            offset += 10;
        }
        return bytes;
    }

    @Override
    public SortedMap/*<Double, Short>*/ from(byte[] object) {
        if (object == null) return null;

        int length = object.length;
        SortedMap map = new CollectionTreeMap();

        // Each step reads one 10-byte record, so the offsets line up with those the encoder wrote.
        for (int offset = 0; offset < length; offset += 10) {
            map.put(ByteBufOP.GlimpseDouble(object, offset, order), ByteBufOP.GlimpseShort(object, offset + 8, order));
        }
        return map;
    }
}
