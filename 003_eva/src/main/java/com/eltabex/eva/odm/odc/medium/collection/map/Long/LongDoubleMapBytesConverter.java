/*
 * Converts a map of Long keys to Double values into a flat byte array and back, each entry taking
 * sixteen bytes: the key, then the double, both in the instance's byte order. Because records are
 * sixteen bytes, shifts by four stand in for multiplying and dividing by sixteen.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Long;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;

public class LongDoubleMapBytesConverter extends XYMapBytesConverter<Long, Double> {
    public static final LongDoubleMapBytesConverter INSTANCE_BIG = new LongDoubleMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final LongDoubleMapBytesConverter INSTANCE_LITTLE = new LongDoubleMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
    private final ByteOrder order;

    private LongDoubleMapBytesConverter(ByteOrder order) {
        this.order = order;
    }

    @Override
    public byte[] to(Map<Long, Double> data) {
        if (data == null) {
            return null;
        }
        int size = data.size();
        if (size == 0) {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        }
        int pos = 0;
        // Equal to size * 16, so three entries give 48 bytes, and the second entry's double starts
        // at index 24.
        byte[] bytes = new byte[size << 4];
        for (Map.Entry<Long, Double> item : data.entrySet()) {
            ByteBufOP.ReplaceLong(bytes, pos, order, item.getKey());
            ByteBufOP.ReplaceDouble(bytes, pos + 8, order, item.getValue());
            pos += 16;
        }
        return bytes;
    }

    @Override
    public Map<Long, Double> from(byte[] buf) {
        if (buf == null) {
            return null;
        }
        int len = buf.length;
        Map<Long, Double> map = new CollectionHashMap<>(len >> 4);
        // Each record is read at a sixteen-byte stride; duplicate keys keep the last record's
        // value.
        for (int pos = 0; pos < len; pos += 16) {
            map.put(ByteBufOP.GlimpseLong(buf, pos, order), ByteBufOP.GlimpseDouble(buf, pos + 8, order));
        }
        return map;
    }
}
