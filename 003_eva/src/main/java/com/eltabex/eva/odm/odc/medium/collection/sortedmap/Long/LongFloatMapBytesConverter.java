/*
 * Converts a sorted map of long keys and float values into a byte array and back, using 12-byte
 * records: the key at offset 0 and the float at offset 8. Both fields are encoded in the
 * instance's byte order. to writes one record per entry in ascending key order, and from reads
 * 12-byte records back into a new map. The constructor is private, leaving only the big-endian and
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
 * 序列化map  key(Long) value(Float)转换类
 */
public class LongFloatMapBytesConverter extends XYMapBytesConverter<Long, Float> {
    public static final LongFloatMapBytesConverter INSTANCE_BIG = new LongFloatMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final LongFloatMapBytesConverter INSTANCE_LITTLE = new LongFloatMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
    private final ByteOrder order;

    private LongFloatMapBytesConverter(ByteOrder order) {
        super();
        this.order = order;
    }

    @Override
    public byte[] to(SortedMap<Long, Float> data) {
        if (data == null) {
            return null;
        }
        int size = data.size();
        if (size == 0) {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        }
        // Each record holds 8 key bytes plus 4 float bytes; three entries give 36 bytes, with
        // floats at offsets 8, 20 and 32.
        byte[] bytes = new byte[12 * size];
        int index = 0;
        for (Map.Entry<Long, Float> entry : data.entrySet()) {
            ByteBufOP.ReplaceLong(bytes, index, order, entry.getKey());
            ByteBufOP.ReplaceFloat(bytes, index + 8, order, entry.getValue());
            index = index + 12;
        }
        return bytes;
    }

    @Override
    public SortedMap<Long, Float> from(byte[] object) {
        if (object == null) {
            return null;
        }
        final int length = object.length;
        SortedMap<Long, Float> map = new CollectionTreeMap<>();
        // Assumes the length is a multiple of 12, as to produces; an empty array returns an empty
        // map.
        for (int index = 0; index < length; index = index + 12) {
            map.put(ByteBufOP.GlimpseLong(object, index, order), ByteBufOP.GlimpseFloat(object, index + 8, order));
        }
        return map;
    }
}
