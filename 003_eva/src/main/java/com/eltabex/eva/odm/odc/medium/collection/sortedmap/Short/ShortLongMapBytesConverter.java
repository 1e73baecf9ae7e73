/*
 * Encodes a sorted map of Short keys to Long values as ten-byte records with no header, a two-byte
 * key followed by an eight-byte long, and decodes them back. The byte order chosen by the instance
 * governs both fields, so the reading instance must match the writing one.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Short;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class ShortLongMapBytesConverter extends XYMapBytesConverter<Short, Long> {
    private final ByteOrder order;
    private ShortLongMapBytesConverter(ByteOrder order) {
        this.order = order;
    }
    public static final ShortLongMapBytesConverter INSTANCE_BIG = new ShortLongMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final ShortLongMapBytesConverter INSTANCE_LITTLE = new ShortLongMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
    @Override
    public byte[] to(SortedMap<Short, Long> data) {
        if (data == null) {
            return null;
        }
        int size = data.size();
        if (size == 0) {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        } else {
            int c = 0;
            // Each record is 2 + 8 bytes; two entries give 20 bytes, with longs at 2–9 and 12–19.
            byte[] bytes = new byte[size * 10];
            for (Map.Entry<Short, Long> entry : data.entrySet()) {
                ByteBufOP.ReplaceShort(bytes, c, order, entry.getKey());
                ByteBufOP.ReplaceLong(bytes, c + 2, order, entry.getValue());
                c += 10;
            }
            return bytes;
        }
    }
    @Override
    public SortedMap<Short, Long> from(byte[] object) {
        if (object == null) {
            return null;
        }
        int length = object.length;
        SortedMap<Short, Long> map = new CollectionTreeMap<>();
        int c = 0;
        // The cursor steps ten bytes each pass, so the entry count is length divided by ten.
        while (c < length) {
            map.put(ByteBufOP.GlimpseShort(object, c, order), ByteBufOP.GlimpseLong(object, c + 2, order));
            c += 10;
        }
        return map;
    }
}
