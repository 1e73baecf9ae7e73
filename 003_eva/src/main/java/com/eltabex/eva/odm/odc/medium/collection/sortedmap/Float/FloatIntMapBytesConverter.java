/*
 * Converts a sorted map of Float keys and Integer values to a flat byte array and back. Each entry
 * is a fixed 8-byte record: a 4-byte key and a 4-byte int, both in this instance's byte order.
 * With a private constructor, only the big- and little-endian singletons exist, and bytes must be
 * decoded with the order used to encode them.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Float;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class FloatIntMapBytesConverter extends XYMapBytesConverter<Float, Integer> {

    private final ByteOrder order;
    public final static FloatIntMapBytesConverter INSTANCE_BIG =
        new FloatIntMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public final static FloatIntMapBytesConverter INSTANCE_LITTLE =
        new FloatIntMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private FloatIntMapBytesConverter(ByteOrder order) {
        this.order = order;
    }

    @Override
    public byte[] to(SortedMap<Float, Integer> data) {
        // Null input gives null, while an empty map gives the shared empty array.
        if (data == null) {
            return null;
        }
        int size = data.size();
        if (size == 0) {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        }
        // The record is 8 bytes (4 + 4), so size << 3 sizes the buffer exactly: five entries give
        // 40 bytes. Records follow the SortedMap's key order.
        byte[] bytes = new byte[size << 3];
        int offset = 0;
        for (Map.Entry<Float, Integer> entry : data.entrySet()) {
            ByteBufOP.ReplaceFloat
            (bytes, offset, order, entry.getKey());
            offset += 4;
            ByteBufOP.ReplaceInt
            (bytes, offset, order, entry.getValue());
            offset += 4;
        }
        return bytes;
    }

    @Override
    public SortedMap<Float, Integer> from(byte[] object) {
        if (object == null) {
            return null;
        }
        int length = object.length;
        SortedMap<Float, Integer> map = new CollectionTreeMap<>();
        // There is no header: 8-byte records are read from offset 0 to the end. An empty array
        // yields an empty map, and under Map.put a repeated key keeps the last value read.
        for (int offset = 0; offset < length;) {
            Float key = ByteBufOP.GlimpseFloat(object, offset, order);
            offset += 4;
            Integer value = ByteBufOP.GlimpseInt(object, offset, order);
            offset += 4;
            map.put(key, value);
        }
        return map;
    }

}
