/*
 * Encodes a sorted map of Short keys to Integer values as six-byte records with no header, a
 * two-byte key then a four-byte int, and decodes them back. Each instance fixes one byte order for
 * both fields, so bytes written by one constant must be read by the same one.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Short;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class ShortIntMapBytesConverter extends XYMapBytesConverter<Short, Integer> {
    private final ByteOrder order;
    private ShortIntMapBytesConverter(ByteOrder order) {
        this.order = order;
    }
    public static final ShortIntMapBytesConverter INSTANCE_BIG = new ShortIntMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final ShortIntMapBytesConverter INSTANCE_LITTLE = new ShortIntMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
    @Override
    public byte[] to(SortedMap<Short, Integer> data) {
        if (data == null) {
            return null;
        }
        int size = data.size();
        if (size == 0) {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        } else {
            int c = 0;
            // Each record is 2 + 4 bytes; three entries need 18 bytes, with ints starting at
            // offsets 2, 8 and 14.
            byte[] bytes = new byte[size * 6];
            for (Map.Entry<Short, Integer> entry : data.entrySet()) {
                ByteBufOP.ReplaceShort(bytes, c, order, entry.getKey());
                ByteBufOP.ReplaceInt(bytes, c + 2, order, entry.getValue());
                c += 6;
            }
            return bytes;
        }
    }
    @Override
    public SortedMap<Short, Integer> from(byte[] object) {
        if (object == null) {
            return null;
        }
        int length = object.length;
        SortedMap<Short, Integer> map = new CollectionTreeMap<>();
        int c = 0;
        // An empty array leaves the map empty; otherwise each six-byte step yields one key and
        // value pair.
        while (c < length) {
            map.put(ByteBufOP.GlimpseShort(object, c, order), ByteBufOP.GlimpseInt(object, c + 2, order));
            c += 6;
        }
        return map;
    }
}
