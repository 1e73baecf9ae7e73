/*
 * Converts a sorted map of Float keys and Double values to a flat byte array and back. Each entry
 * is a fixed 12-byte record: a 4-byte key followed by an 8-byte double, both in this instance's
 * byte order. With the constructor private, only the big- and little-endian singletons exist, and
 * a map must be decoded with the order it was encoded in.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Float;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class FloatDoubleMapBytesConverter extends XYMapBytesConverter<Float, Double> {

    private final ByteOrder order;
    public final static FloatDoubleMapBytesConverter INSTANCE_BIG =
        new FloatDoubleMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public final static FloatDoubleMapBytesConverter INSTANCE_LITTLE =
        new FloatDoubleMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private FloatDoubleMapBytesConverter(ByteOrder order) {
        this.order = order;
    }

    @Override
    public byte[] to(SortedMap<Float, Double> data) {
        // A null map yields null. An empty map yields the shared empty array, which decodes back
        // to an empty map.
        if (data == null) {
            return null;
        }
        int size = data.size();
        if (size == 0) {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        }
        // Twelve bytes per entry (4 + 8): two entries give 24 bytes. Entries are written in the
        // SortedMap's key order.
        byte[] bytes = new byte[size * 12];
        int offset = 0;
        for (Map.Entry<Float, Double> entry : data.entrySet()) {
            ByteBufOP.ReplaceFloat
            (bytes, offset, order, entry.getKey());
            offset += 4;
            ByteBufOP.ReplaceDouble
            (bytes, offset, order, entry.getValue());
            offset += 8;
        }
        return bytes;
    }

    @Override
    public SortedMap<Float, Double> from(byte[] object) {
        if (object == null) {
            return null;
        }
        int length = object.length;
        SortedMap<Float, Double> map = new CollectionTreeMap<>();
        // Records are read back-to-back, 12 bytes each, from offset 0 to the end with no header.
        // Under Map.put a repeated key keeps the last value read.
        for (int offset = 0; offset < length;) {
            Float key = ByteBufOP.GlimpseFloat(object, offset, order);
            offset += 4;
            Double value = ByteBufOP.GlimpseDouble(object, offset, order);
            offset += 8;
            map.put(key, value);
        }
        return map;
    }

}
