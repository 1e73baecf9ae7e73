/*
 * Converts a sorted map of Float keys and Float values to a flat byte array and back. Each entry
 * is a fixed 8-byte record: the 4-byte key, then the 4-byte value, both in this instance's byte
 * order. The constructor is private, so only the big- and little-endian singletons exist, and
 * decoding must use the instance that encoded the bytes.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Float;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class FloatFloatMapBytesConverter extends XYMapBytesConverter<Float, Float> {

    private final ByteOrder order;
    public final static FloatFloatMapBytesConverter INSTANCE_BIG =
        new FloatFloatMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public final static FloatFloatMapBytesConverter INSTANCE_LITTLE =
        new FloatFloatMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private FloatFloatMapBytesConverter(ByteOrder order) {
        this.order = order;
    }

    @Override
    public byte[] to(SortedMap<Float, Float> data) {
        // A null map maps to null, and an empty map to the shared empty array.
        if (data == null) {
            return null;
        }
        int size = data.size();
        if (size == 0) {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        }
        // Shifting left by 3 multiplies by 8, the record width: three entries give 3 << 3 = 24
        // bytes. Records follow the SortedMap's key order.
        byte[] bytes = new byte[size << 3];
        int offset = 0;
        for (Map.Entry<Float, Float> entry : data.entrySet()) {
            ByteBufOP.ReplaceFloat
            (bytes, offset, order, entry.getKey());
            offset += 4;
            ByteBufOP.ReplaceFloat
            (bytes, offset, order, entry.getValue());
            offset += 4;
        }
        return bytes;
    }

    @Override
    public SortedMap<Float, Float> from(byte[] object) {
        if (object == null) {
            return null;
        }
        int length = object.length;
        SortedMap<Float, Float> map = new CollectionTreeMap<>();
        // The loop reads 8-byte records back-to-back until the end, with no header. An empty array
        // gives an empty map, and under Map.put a later equal key replaces an earlier one.
        for (int offset = 0; offset < length;) {
            Float key = ByteBufOP.GlimpseFloat(object, offset, order);
            offset += 4;
            Float value = ByteBufOP.GlimpseFloat(object, offset, order);
            offset += 4;
            map.put(key, value);
        }
        return map;
    }

}
