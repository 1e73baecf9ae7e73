/*
 * Converts a sorted map of long keys and int values into a byte array and back, using 12-byte
 * records: the key at offset 0 and the int at offset 8. The key and the value share the instance's
 * byte order. to fills one record per entry in ascending key order, and from steps through 12-byte
 * records to rebuild the map. The constructor is private, leaving only the big-endian and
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
 * 序列化map  key(long) value(Integer)转换类
 */
public class LongIntMapBytesConverter extends XYMapBytesConverter<Long, Integer> {
    public static final LongIntMapBytesConverter INSTANCE_BIG = new LongIntMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final LongIntMapBytesConverter INSTANCE_LITTLE = new LongIntMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
    private final ByteOrder order;

    private LongIntMapBytesConverter(ByteOrder order) {
        super();
        this.order = order;
    }

    @Override
    public byte[] to(SortedMap<Long, Integer> data) {
        if (data == null) {
            return null;
        }
        int size = data.size();
        if (size == 0) {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        }
        // Each record holds 8 key bytes plus 4 int bytes; two entries give 24 bytes, with ints at
        // offsets 8 and 20.
        byte[] bytes = new byte[size * 12];
        int index = 0;
        for (Map.Entry<Long, Integer> entry : data.entrySet()) {
            ByteBufOP.ReplaceLong(bytes, index, order, entry.getKey());
            ByteBufOP.ReplaceInt(bytes, index + 8, order, entry.getValue());
            index = index + 12;
        }
        return bytes;
    }

    @Override
    public SortedMap<Long, Integer> from(byte[] object) {
        if (object == null) {
            return null;
        }
        final int length = object.length;
        SortedMap<Long, Integer> map = new CollectionTreeMap<>();
        // Expects a whole number of 12-byte records; an empty array leaves the loop unrun and
        // returns an empty map.
        for (int index = 0; index < length; index = index + 12) {
            map.put(ByteBufOP.GlimpseLong(object, index, order), ByteBufOP.GlimpseInt(object, index + 8, order));
        }
        return map;
    }
}
