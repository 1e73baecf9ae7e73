/*
 * Converts a sorted map of long keys and double values into a byte array and back, using 16-byte
 * records: the key at offset 0 and the double at offset 8. Both fields use the instance's byte
 * order. to writes one record per entry in ascending key order, and from reads records in 16-byte
 * steps to rebuild the map. The constructor is private, so only the big-endian and little-endian
 * instances exist.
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
 * 序列化map  key(Long) value(Double)转换类
 */
public class LongDoubleMapBytesConverter extends XYMapBytesConverter<Long, Double> {
    public static final LongDoubleMapBytesConverter INSTANCE_BIG = new LongDoubleMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final LongDoubleMapBytesConverter INSTANCE_LITTLE = new LongDoubleMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
    private final ByteOrder order;

    private LongDoubleMapBytesConverter(ByteOrder order) {
        super();
        this.order = order;
    }

    @Override
    public byte[] to(SortedMap<Long, Double> data) {
        if (data == null) {
            return null;
        }
        int size = data.size();
        if (size == 0) {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        }
        // Shifting left by 4 multiplies by 16, the record width, so five entries give 80 bytes.
        byte[] bytes = new byte[size << 4];
        int index = 0;
        for (Map.Entry<Long, Double> entry : data.entrySet()) {
            ByteBufOP.ReplaceLong(bytes, index, order, entry.getKey());
            ByteBufOP.ReplaceDouble(bytes, index + 8, order, entry.getValue());
            index = index + 16;
        }
        return bytes;
    }

    @Override
    public SortedMap<Long, Double> from(byte[] object) {
        if (object == null) {
            return null;
        }
        final int length = object.length;
        SortedMap<Long, Double> map = new CollectionTreeMap<>();
        // Expects a whole number of 16-byte records; an empty array returns an empty map.
        for (int index = 0; index < length; index = index + 16) {
            map.put(ByteBufOP.GlimpseLong(object, index, order), ByteBufOP.GlimpseDouble(object, index + 8, order));
        }
        return map;
    }
}
