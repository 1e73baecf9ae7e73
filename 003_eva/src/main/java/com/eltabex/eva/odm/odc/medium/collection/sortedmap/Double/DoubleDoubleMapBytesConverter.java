/*
 * Serializes a sorted map of Double keys to Double values into 16-byte records and rebuilds the
 * map from them. Each record is the key's 8 bytes followed by the value's 8 bytes. Both methods
 * walk the array in steps of 16, using the byte order chosen by picking the big- or little-endian
 * instance.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Double;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class DoubleDoubleMapBytesConverter extends XYMapBytesConverter<Double, Double> {

    private final ByteOrder order;

    public static final DoubleDoubleMapBytesConverter INSTANCE_BIG = new DoubleDoubleMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final DoubleDoubleMapBytesConverter INSTANCE_LITTLE = new DoubleDoubleMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private DoubleDoubleMapBytesConverter(ByteOrder order) {
        this.order = order;
    }


    @Override
    public byte[] to(SortedMap/*<Double, Double>*/ data) {
        if (data == null) return null;

        int size = data.size();
        if (size == 0) return GeneratorUtil.EMPTY_BYTE_ARR;

        // Shifting left by 4 multiplies by 16, the record size; five entries give 80 bytes.
        byte[] bytes = new byte[size << 4];

        int offset = 0;
        // A SortedMap's entrySet iterates in ascending key order, so the records come out sorted
        // by key.
        for (Object entry : data.entrySet()) {
            ByteBufOP.ReplaceDouble(bytes, offset, order, (Double) ((Map.Entry) entry).getKey());
            ByteBufOP.ReplaceDouble(bytes, offset + 8, order, (Double) ((Map.Entry) entry).getValue());
            offset += 16;
        }
        return bytes;
    }

    @Override
    public SortedMap/*<Double, Double>*/ from(byte[] object) {
        if (object == null) return null;

        int length = object.length;
        // Each key and value is read from the same offsets the encoder wrote them to, keys at
        // offset and values at offset plus 8.
        SortedMap map = new CollectionTreeMap();

        for (int offset = 0; offset < length; offset += 16) {
            map.put(ByteBufOP.GlimpseDouble(object, offset, order), ByteBufOP.GlimpseDouble(object, offset + 8, order));
        }
        return map;
    }
}
