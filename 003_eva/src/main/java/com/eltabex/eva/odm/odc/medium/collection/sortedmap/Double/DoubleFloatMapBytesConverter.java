/*
 * Turns a sorted map of Double keys to Float values into consecutive 12-byte records and back.
 * Each record is an 8-byte key followed by a 4-byte float value, both in the instance's byte
 * order. The decoder depends on the array length being made up of whole records, as the encoder
 * produces.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Double;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class DoubleFloatMapBytesConverter extends XYMapBytesConverter<Double, Float> {

    private final ByteOrder order;

    public static final DoubleFloatMapBytesConverter INSTANCE_BIG = new DoubleFloatMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final DoubleFloatMapBytesConverter INSTANCE_LITTLE = new DoubleFloatMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private DoubleFloatMapBytesConverter(ByteOrder order) {
        this.order = order;
    }


    @Override
    public byte[] to(SortedMap/*<Double, Float>*/ data) {
        if (data == null) return null;

        int size = data.size();
        if (size == 0) return GeneratorUtil.EMPTY_BYTE_ARR;

        // Eight key bytes plus four float bytes give 12 per entry; four entries give 48 bytes.
        byte[] bytes = new byte[size * 12];

        int offset = 0;
        for (Object entry : data.entrySet()) {
            ByteBufOP.ReplaceDouble(bytes, offset, order, (Double) ((Map.Entry) entry).getKey());
            // The value starts right after the key; for the second entry that is offset 20.
            ByteBufOP.ReplaceFloat(bytes, offset + 8, order, (Float) ((Map.Entry) entry).getValue());
            offset += 12;
        }
        return bytes;
    }

    @Override
    public SortedMap/*<Double, Float>*/ from(byte[] object) {
        if (object == null) return null;

        int length = object.length;
        SortedMap map = new CollectionTreeMap();

        // The loop stops at the array length, so an empty array yields an empty map rather than
        // null.
        for (int offset = 0; offset < length; offset += 12) {
            map.put(ByteBufOP.GlimpseDouble(object, offset, order), ByteBufOP.GlimpseFloat(object, offset + 8, order));
        }
        return map;
    }
}
