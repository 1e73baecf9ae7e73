/*
 * Converts a sorted map of Float keys and Short values to a flat byte array and back. Each entry
 * is a fixed 6-byte record: a 4-byte key, then a 2-byte short, both in this instance's byte order.
 * With the constructor private, only the big- and little-endian singletons exist, and a map must
 * be decoded with the order it was encoded in.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Float;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class FloatShortMapBytesConverter extends XYMapBytesConverter<Float, Short> {

    private final ByteOrder order;
    public final static FloatShortMapBytesConverter INSTANCE_BIG =
        new FloatShortMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public final static FloatShortMapBytesConverter INSTANCE_LITTLE =
        new FloatShortMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private FloatShortMapBytesConverter(ByteOrder order) {
        this.order = order;
    }

    @Override
    public byte[] to(SortedMap<Float, Short> data) {
        // A null map maps to null, and an empty map to the shared empty array.
        if (data == null) {
            return null;
        }
        int size = data.size();
        if (size == 0) {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        }
        // Six bytes per entry (4 + 2): four entries give 24 bytes. Records are laid out in the
        // SortedMap's key order.
        byte[] bytes = new byte[size * 6];
        int offset = 0;
        for (Map.Entry<Float, Short> entry : data.entrySet()) {
            ByteBufOP.ReplaceFloat
            (bytes, offset, order, entry.getKey());
            offset += 4;
            ByteBufOP.ReplaceShort
            (bytes, offset, order, entry.getValue());
            offset += 2;
        }
        return bytes;
    }

    @Override
    public SortedMap<Float, Short> from(byte[] object) {
        if (object == null) {
            return null;
        }
        int length = object.length;
        SortedMap<Float, Short> map = new CollectionTreeMap<>();
        // Without a header, the loop walks 6-byte records from offset 0 to the end. An empty array
        // gives an empty map, and under Map.put a repeated key keeps the last value read.
        for (int offset = 0; offset < length;) {
            Float key = ByteBufOP.GlimpseFloat(object, offset, order);
            offset += 4;
            Short value = ByteBufOP.GlimpseShort(object, offset, order);
            offset += 2;
            map.put(key, value);
        }
        return map;
    }

}
