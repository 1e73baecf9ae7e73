/*
 * Encodes a sorted map of Short keys to Short values as four-byte records with no header, a
 * two-byte key then a two-byte value, and decodes them back. Key and value both use the instance's
 * byte order, so decode with the constant that encoded.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Short;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class ShortShortMapBytesConverter extends XYMapBytesConverter<Short, Short> {
    private final ByteOrder order;
    private ShortShortMapBytesConverter(ByteOrder order) {
        this.order = order;
    }
    public static final ShortShortMapBytesConverter INSTANCE_BIG = new ShortShortMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final ShortShortMapBytesConverter INSTANCE_LITTLE = new ShortShortMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
    @Override
    public byte[] to(SortedMap<Short, Short> data) {
        if (data == null) {
            return null;
        }
        int size = data.size();
        if (size == 0) {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        } else {
            int c = 0;
            // Shifting left by two multiplies by the four-byte record width; three entries give 12
            // bytes, with values at offsets 2, 6 and 10.
            byte[] bytes = new byte[size << 2];
            for (Map.Entry<Short, Short> entry : data.entrySet()) {
                ByteBufOP.ReplaceShort(bytes, c, order, entry.getKey());
                ByteBufOP.ReplaceShort(bytes, c + 2, order, entry.getValue());
                c += 4;
            }
            return bytes;
        }
    }
    @Override
    public SortedMap<Short, Short> from(byte[] object) {
        if (object == null) {
            return null;
        }
        int length = object.length;
        SortedMap<Short, Short> map = new CollectionTreeMap<>();
        int c = 0;
        // Both halves of a record are read as shorts at offsets c and c + 2, in stored, ascending
        // key order.
        while (c < length) {
            map.put(ByteBufOP.GlimpseShort(object, c, order), ByteBufOP.GlimpseShort(object, c + 2, order));
            c += 4;
        }
        return map;
    }
}
