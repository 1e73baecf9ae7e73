/*
 * Converts a map of Long keys to Float values into a flat byte array and back, using twelve-byte
 * records of an eight-byte key followed by a four-byte float, both in the instance's byte order.
 * The decoded map must come from the same instance, since the two shared instances differ only in
 * that order.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Long;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;

public class LongFloatMapBytesConverter extends XYMapBytesConverter<Long, Float> {
    public static final LongFloatMapBytesConverter INSTANCE_BIG = new LongFloatMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final LongFloatMapBytesConverter INSTANCE_LITTLE = new LongFloatMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
    private final ByteOrder order;

    private LongFloatMapBytesConverter(ByteOrder order) {
        this.order = order;
    }

    @Override
    public byte[] to(Map<Long, Float> data) {
        if (data == null) {
            return null;
        }
        int size = data.size();
        if (size == 0) {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        }
        int pos = 0;
        // Two entries give 24 bytes, and the second float starts at index 20; a null key or value
        // fails on unboxing.
        byte[] bytes = new byte[size * 12];
        for (Map.Entry<Long, Float> item : data.entrySet()) {
            ByteBufOP.ReplaceLong(bytes, pos, order, item.getKey());
            ByteBufOP.ReplaceFloat(bytes, pos + 8, order, item.getValue());
            pos += 12;
        }
        return bytes;
    }

    @Override
    public Map<Long, Float> from(byte[] buf) {
        if (buf == null) {
            return null;
        }
        int len = buf.length;
        Map<Long, Float> map = new CollectionHashMap<>(len / 12);
        // Records are read every twelve bytes, and a key seen again replaces its earlier value.
        for (int pos = 0; pos < len; pos += 12) {
            map.put(ByteBufOP.GlimpseLong(buf, pos, order), ByteBufOP.GlimpseFloat(buf, pos + 8, order));
        }
        return map;
    }
}
