/*
 * Converts a sorted map of long keys and char values into a byte array and back, using 10-byte
 * records: the key at offset 0 and the char at offset 8. Both the key and the value are written
 * and read in the instance's byte order. to fills one record per entry, and from steps through the
 * array 10 bytes at a time. The constructor is private, leaving only the big-endian and
 * little-endian instances.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Long;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

/**
 * 序列化map  key(Long) value(Character)转换类
 */
public class LongCharMapBytesConverter extends XYMapBytesConverter<Long, Character> {
    public static final LongCharMapBytesConverter INSTANCE_BIG = new LongCharMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final LongCharMapBytesConverter INSTANCE_LITTLE = new LongCharMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
    private final ByteOrder order;

    private LongCharMapBytesConverter(ByteOrder order) {
        super();
        this.order = order;
    }

    @Override
    public byte[] to(SortedMap<Long, Character> data) {
        if (data == null) {
            return null;
        }
        int size = data.size();
        if (size == 0) {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        }
        // Two entries give 20 bytes, with keys at offsets 0 and 10 and chars at 8 and 18.
        byte[] bytes = new byte[10 * size];
        int index = 0;
        // Entries arrive in ascending key order, so the records are sorted by key.
        for (Map.Entry<Long, Character> entry : data.entrySet()) {
            ByteBufOP.ReplaceLong(bytes, index, order, entry.getKey());
            ByteBufOP.ReplaceChar(bytes, index + 8, order, entry.getValue());
            index = index + 10;
        }
        return bytes;
    }

    @Override
    public SortedMap<Long, Character> from(byte[] object) {
        if (object == null) {
            return null;
        }
        final int length = object.length;
        SortedMap<Long, Character> map = new CollectionTreeMap<>();
        // Assumes the length is a multiple of 10, as to produces; an empty array leaves the loop
        // unrun and returns an empty map.
        for (int index = 0; index < length; index = index + 10) {
            map.put(ByteBufOP.GlimpseLong(object, index, order), ByteBufOP.GlimpseChar(object, index + 8, order));
        }
        return map;
    }
}
