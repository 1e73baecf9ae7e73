/*
 * Converts a sorted map of Float keys and Long values to a flat byte array and back. Each entry is
 * a fixed 12-byte record: a 4-byte key followed by an 8-byte long, both in this instance's byte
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

public class FloatLongMapBytesConverter extends XYMapBytesConverter<Float, Long> {

    private final ByteOrder order;
    public final static FloatLongMapBytesConverter INSTANCE_BIG =
        new FloatLongMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public final static FloatLongMapBytesConverter INSTANCE_LITTLE =
        new FloatLongMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private FloatLongMapBytesConverter(ByteOrder order) {
        this.order = order;
    }

    @Override
    public byte[] to(SortedMap<Float, Long> data) {
        // A null map yields null, and an empty map yields the shared empty array.
        if (data == null) {
            return null;
        }
        int size = data.size();
        if (size == 0) {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        }
        // Twelve bytes per entry (4 + 8): three entries give 36 bytes. Entries are written in the
        // SortedMap's key order.
        byte[] bytes = new byte[size * 12];
        int offset = 0;
        for (Map.Entry<Float, Long> entry : data.entrySet()) {
            ByteBufOP.ReplaceFloat
            (bytes, offset, order, entry.getKey());
            offset += 4;
            ByteBufOP.ReplaceLong
            (bytes, offset, order, entry.getValue());
            offset += 8;
        }
        return bytes;
    }

    @Override
    public SortedMap<Float, Long> from(byte[] object) {
        if (object == null) {
            return null;
        }
        int length = object.length;
        SortedMap<Float, Long> map = new CollectionTreeMap<>();
        // Records are read back-to-back, 12 bytes each, until the end, with no header. An empty
        // array yields an empty map, and under Map.put a later equal key replaces the earlier
        // value.
        for (int offset = 0; offset < length;) {
            Float key = ByteBufOP.GlimpseFloat(object, offset, order);
            offset += 4;
            Long value = ByteBufOP.GlimpseLong(object, offset, order);
            offset += 8;
            map.put(key, value);
        }
        return map;
    }

}
