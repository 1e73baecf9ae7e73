/*
 * Converts a sorted map of Float keys and Byte values to a flat byte array and back. Each entry
 * becomes a fixed 5-byte record: a 4-byte key written in this instance's byte order, then the raw
 * value byte. The constructor is private, so only the big- and little-endian singletons exist, and
 * bytes must be decoded by the instance that encoded them.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Float;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class FloatByteMapBytesConverter extends XYMapBytesConverter<Float, Byte> {

    private final ByteOrder order;
    public final static FloatByteMapBytesConverter INSTANCE_BIG =
        new FloatByteMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public final static FloatByteMapBytesConverter INSTANCE_LITTLE =
        new FloatByteMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private FloatByteMapBytesConverter(ByteOrder order) {
        this.order = order;
    }

    @Override
    public byte[] to(SortedMap<Float, Byte> data) {
        // A null map gives null and an empty map gives the shared empty array, so the two cases
        // stay distinct.
        if (data == null) {
            return null;
        }
        int size = data.size();
        if (size == 0) {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        }
        // Five bytes per entry: three entries give 15 bytes. A SortedMap iterates in key order, so
        // records are laid out by ascending key.
        byte[] bytes = new byte[size * 5];
        int offset = 0;
        for (Map.Entry<Float, Byte> entry : data.entrySet()) {
            ByteBufOP.ReplaceFloat
            (bytes, offset, order, entry.getKey());
            offset += 4;
            // A single byte has no byte order, so it is stored as is.
            bytes[offset] = entry.getValue();
            offset ++;
        }
        return bytes;
    }

    @Override
    public SortedMap<Float, Byte> from(byte[] object) {
        if (object == null) {
            return null;
        }
        int length = object.length;
        SortedMap<Float, Byte> map = new CollectionTreeMap<>();
        // There is no header: records are read back-to-back, 5 bytes each, until the end. An empty
        // array yields an empty map, and under Map.put a later equal key replaces an earlier one.
        for (int offset = 0; offset < length;) {
            Float key = ByteBufOP.GlimpseFloat(object, offset, order);
            offset += 4;
            Byte value = object[offset];
            offset ++;
            map.put(key, value);
        }
        return map;
    }

}
