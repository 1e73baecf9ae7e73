/*
 * Converts a sorted map of long keys and short values into a byte array and back, using 10-byte
 * records: the key at offset 0 and the short at offset 8. Both fields use the instance's byte
 * order. to fills one record per entry in ascending key order, and from steps through the array 10
 * bytes at a time to rebuild the map. The constructor is private, leaving only the big-endian and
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
 * 序列化map  key(long) value(short)转换类
 */
public class LongShortMapBytesConverter extends XYMapBytesConverter<Long, Short> {
    public static final LongShortMapBytesConverter INSTANCE_BIG = new LongShortMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final LongShortMapBytesConverter INSTANCE_LITTLE = new LongShortMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
    private final ByteOrder order;

    private LongShortMapBytesConverter(ByteOrder order) {
        super();
        this.order = order;
    }

    @Override
    public byte[] to(SortedMap<Long, Short> data) {
        if (data == null) {
            return null;
        }
        int size = data.size();
        if (size == 0) {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        }
        // Each record holds 8 key bytes plus 2 short bytes; three entries give 30 bytes, with
        // shorts at offsets 8, 18 and 28.
        byte[] bytes = new byte[size * 10];
        int index = 0;
        for (Map.Entry<Long, Short> entry : data.entrySet()) {
            ByteBufOP.ReplaceLong(bytes, index, order, entry.getKey());
            ByteBufOP.ReplaceShort(bytes, index + 8, order, entry.getValue());
            index = index + 10;
        }
        return bytes;
    }

    @Override
    public SortedMap<Long, Short> from(byte[] object) {
        if (object == null) {
            return null;
        }
        final int length = object.length;
        SortedMap<Long, Short> map = new CollectionTreeMap<>();
        // Expects a whole number of 10-byte records; an empty array returns an empty map.
        for (int index = 0; index < length; index = index + 10) {
            map.put(ByteBufOP.GlimpseLong(object, index, order), ByteBufOP.GlimpseShort(object, index + 8, order));
        }
        return map;
    }
}
