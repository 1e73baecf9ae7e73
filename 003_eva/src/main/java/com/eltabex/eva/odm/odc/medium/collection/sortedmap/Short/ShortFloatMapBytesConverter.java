/*
 * Encodes a sorted map of Short keys to Float values as six-byte records with no header, a
 * two-byte key followed by a four-byte float, and decodes it back. The byte order is fixed per
 * instance and applies to both fields, so encode and decode with the same constant.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Short;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class ShortFloatMapBytesConverter extends XYMapBytesConverter<Short, Float> {
    private final ByteOrder order;
    private ShortFloatMapBytesConverter(ByteOrder order) {
        this.order = order;
    }
    public static final ShortFloatMapBytesConverter INSTANCE_BIG = new ShortFloatMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final ShortFloatMapBytesConverter INSTANCE_LITTLE = new ShortFloatMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
    @Override
    public byte[] to(SortedMap<Short, Float> data) {
        if (data == null) {
            return null;
        }
        int size = data.size();
        if (size == 0) {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        } else {
            int c = 0;
            // Each record is 2 + 4 bytes; two entries give 12 bytes, with floats starting at
            // offsets 2 and 8.
            byte[] bytes = new byte[size * 6];
            for (Map.Entry<Short, Float> entry : data.entrySet()) {
                ByteBufOP.ReplaceShort(bytes, c, order, entry.getKey());
                ByteBufOP.ReplaceFloat(bytes, c + 2, order, entry.getValue());
                c += 6;
            }
            return bytes;
        }
    }
    @Override
    public SortedMap<Short, Float> from(byte[] object) {
        if (object == null) {
            return null;
        }
        int length = object.length;
        SortedMap<Short, Float> map = new CollectionTreeMap<>();
        int c = 0;
        // The key is read at the record start and the float two bytes later, then the cursor jumps
        // a full six bytes to the next record.
        while (c < length) {
            map.put(ByteBufOP.GlimpseShort(object, c, order), ByteBufOP.GlimpseFloat(object, c + 2, order));
            c += 6;
        }
        return map;
    }
}
