/*
 * Converts a map of Long keys to Character values into a flat byte array and back, using ten-byte
 * records. Each record is the eight-byte key followed by the two-byte char, both in the instance's
 * byte order. A null map maps to null, and an empty map maps to the shared empty array.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Long;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;

public class LongCharMapBytesConverter extends XYMapBytesConverter<Long, Character> {
    public static final LongCharMapBytesConverter INSTANCE_BIG = new LongCharMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final LongCharMapBytesConverter INSTANCE_LITTLE = new LongCharMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
    private final ByteOrder order;

    private LongCharMapBytesConverter(ByteOrder order) {
        this.order = order;
    }

    @Override
    public byte[] to(Map<Long, Character> data) {
        if (data == null) {
            return null;
        }
        int size = data.size();
        if (size == 0) {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        }
        int pos = 0;
        // Four entries need 40 bytes, and the third record starts at index 20 with its char at 28.
        byte[] bytes = new byte[size * 10];
        for (Map.Entry<Long, Character> item : data.entrySet()) {
            ByteBufOP.ReplaceLong(bytes, pos, order, item.getKey());
            ByteBufOP.ReplaceChar(bytes, pos + 8, order, item.getValue());
            pos += 10;
        }
        return bytes;
    }

    @Override
    public Map<Long, Character> from(byte[] buf) {
        if (buf == null) {
            return null;
        }
        int len = buf.length;
        Map<Long, Character> map = new CollectionHashMap<>(len / 10);
        // An empty array skips the loop and yields an empty map; a key repeated in later records
        // overwrites the earlier value.
        for (int pos = 0; pos < len; pos += 10) {
            map.put(ByteBufOP.GlimpseLong(buf, pos, order), ByteBufOP.GlimpseChar(buf, pos + 8, order));
        }
        return map;
    }
}
