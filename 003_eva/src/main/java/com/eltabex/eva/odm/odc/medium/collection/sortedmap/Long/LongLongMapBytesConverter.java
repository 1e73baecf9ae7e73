/*
 * Converts a sorted map of long keys and long values into a byte array and back, using 16-byte
 * records: the key at offset 0 and the value at offset 8. Both longs are written with the same
 * routine and byte order. to writes one record per entry in ascending key order, and from reads
 * 16-byte records back into a new map. The constructor is private, so only the big-endian and
 * little-endian instances exist.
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
 * 序列化map  key(long) value(Long)转换类
 */
public class LongLongMapBytesConverter extends XYMapBytesConverter<Long, Long> {
    public static final LongLongMapBytesConverter INSTANCE_BIG = new LongLongMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final LongLongMapBytesConverter INSTANCE_LITTLE = new LongLongMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
    private final ByteOrder order;

    private LongLongMapBytesConverter(ByteOrder order) {
        super();
        this.order = order;
    }

    @Override
    public byte[] to(SortedMap<Long, Long> data) {
        if (data == null) {
            return null;
        }
        int size = data.size();
        if (size == 0) {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        }
        // Shifting left by 4 multiplies by 16, the record width, so four entries give 64 bytes.
        byte[] bytes = new byte[size << 4];
        int index = 0;
        for (Map.Entry<Long, Long> entry : data.entrySet()) {
            ByteBufOP.ReplaceLong(bytes, index, order, entry.getKey());
            ByteBufOP.ReplaceLong(bytes, index + 8, order, entry.getValue());
            index = index + 16;
        }
        return bytes;
    }

    @Override
    public SortedMap<Long, Long> from(byte[] object) {
        if (object == null) {
            return null;
        }
        final int length = object.length;
        SortedMap<Long, Long> map = new CollectionTreeMap<>();
        // Assumes the length is a multiple of 16, as to produces; an empty array returns an empty
        // map.
        for (int index = 0; index < length; index = index + 16) {
            map.put(ByteBufOP.GlimpseLong(object, index, order), ByteBufOP.GlimpseLong(object, index + 8, order));
        }
        return map;
    }
}
