/*
 * Converts a sorted map of long keys and byte values into a byte array and back, using 9-byte
 * records with the key at offset 0 and the value byte at offset 8. to fills one record per entry,
 * and from walks the array in 9-byte steps to rebuild the map. The constructor is private, so the
 * two shared instances are the only ones, and they differ only in the byte order used for keys.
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
 * 序列化map  key(Long) value(Byte)转换类
 */
public class LongByteMapBytesConverter extends XYMapBytesConverter<Long, Byte> {
    public static final LongByteMapBytesConverter INSTANCE_BIG = new LongByteMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final LongByteMapBytesConverter INSTANCE_LITTLE = new LongByteMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
    private final ByteOrder order;

    private LongByteMapBytesConverter(ByteOrder order) {
        super();
        this.order = order;
    }

    @Override
    public byte[] to(SortedMap<Long, Byte> data) {
        if (data == null) {
            return null;
        }
        int size = data.size();
        if (size == 0) {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        }
        // Three entries give 27 bytes, and the second record spans offsets 9 to 17 with its value
        // at 17.
        byte[] bytes = new byte[9 * size];
        int index = 0;
        // A SortedMap iterates in ascending key order, so records come out sorted by key; a null
        // value fails when unboxed into the array.
        for (Map.Entry<Long, Byte> entry : data.entrySet()) {
            ByteBufOP.ReplaceLong(bytes, index, order, entry.getKey());
            bytes[index + 8] = entry.getValue();
            index = index + 9;
        }
        return bytes;
    }

    @Override
    public SortedMap<Long, Byte> from(byte[] object) {
        if (object == null) {
            return null;
        }
        final int length = object.length;
        SortedMap<Long, Byte> map = new CollectionTreeMap<>();
        // Expects a whole number of 9-byte records, as to produces; an empty array yields an empty
        // map.
        for (int index = 0; index < length; index = index + 9) {
            map.put(ByteBufOP.GlimpseLong(object, index, order), object[index + 8]);
        }
        return map;
    }
}
