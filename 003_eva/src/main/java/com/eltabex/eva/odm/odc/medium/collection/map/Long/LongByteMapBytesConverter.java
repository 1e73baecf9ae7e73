/*
 * Converts a map of Long keys to Byte values into a flat byte array and back. Each entry takes a
 * fixed nine-byte record: an eight-byte key in the instance's byte order, then the raw value byte.
 * The two shared instances differ only in that order, so bytes must be decoded by the instance
 * that encoded them.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Long;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;

public class LongByteMapBytesConverter extends XYMapBytesConverter<Long, Byte> {
    public static final LongByteMapBytesConverter INSTANCE_BIG = new LongByteMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final LongByteMapBytesConverter INSTANCE_LITTLE = new LongByteMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
    private final ByteOrder order;

    private LongByteMapBytesConverter(ByteOrder order) {
        this.order = order;
    }

    @Override
    public byte[] to(Map<Long, Byte> data) {
        if (data == null) {
            return null;
        }
        int size = data.size();
        if (size == 0) {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        }
        int pos = 0;
        // Records follow the map's iteration order. Three entries give 27 bytes, and the second
        // record's value byte sits at index 17; a null value fails on unboxing.
        byte[] bytes = new byte[size * 9];
        for (Map.Entry<Long, Byte> item : data.entrySet()) {
            ByteBufOP.ReplaceLong(bytes, pos, order, item.getKey());
            bytes[pos + 8] = item.getValue();
            pos += 9;
        }
        return bytes;
    }

    @Override
    public Map<Long, Byte> from(byte[] buf) {
        if (buf == null) {
            return null;
        }
        int len = buf.length;
        Map<Long, Byte> map = new CollectionHashMap<>(len / 9);
        // Each step reads one record; a repeated key keeps the value from its last record.
        for (int pos = 0; pos < len; pos += 9) {
            map.put(ByteBufOP.GlimpseLong(buf, pos, order), buf[pos + 8]);
        }
        return map;
    }
}
