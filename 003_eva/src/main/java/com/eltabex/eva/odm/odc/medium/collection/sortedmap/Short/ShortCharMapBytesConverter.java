/*
 * Encodes a sorted map of Short keys to Character values as a byte array of four-byte records with
 * no header, each a two-byte key followed by a two-byte char, and decodes it back. Both fields use
 * the instance's byte order, so a map must be read with the instance that wrote it.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Short;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class ShortCharMapBytesConverter extends XYMapBytesConverter<Short, Character> {
    private final ByteOrder order;
    private ShortCharMapBytesConverter(ByteOrder order) {
        this.order = order;
    }
    public static final ShortCharMapBytesConverter INSTANCE_BIG = new ShortCharMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final ShortCharMapBytesConverter INSTANCE_LITTLE = new ShortCharMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
    @Override
    public byte[] to(SortedMap<Short, Character> data) {
        if (data == null) {
            return null;
        }
        int size = data.size();
        if (size == 0) {
            // The same static array is handed to every caller with an empty map, so callers must
            // not write into it.
            return GeneratorUtil.EMPTY_BYTE_ARR;
        } else {
            int c = 0;
            // Shifting left by two multiplies by four, the record width; two entries give 8 bytes,
            // with keys at offsets 0 and 4 and chars at 2 and 6.
            byte[] bytes = new byte[size << 2];
            for (Map.Entry<Short, Character> entry : data.entrySet()) {
                ByteBufOP.ReplaceShort(bytes, c, order, entry.getKey());
                ByteBufOP.ReplaceChar(bytes, c + 2, order, entry.getValue());
                c += 4;
            }
            return bytes;
        }
    }
    @Override
    public SortedMap<Short, Character> from(byte[] object) {
        if (object == null) {
            return null;
        }
        int length = object.length;
        SortedMap<Short, Character> map = new CollectionTreeMap<>();
        int c = 0;
        // Records are read in stored order, so keys arrive ascending as they were written; an
        // empty array gives an empty map rather than null.
        while (c < length) {
            map.put(ByteBufOP.GlimpseShort(object, c, order), ByteBufOP.GlimpseChar(object, c + 2, order));
            c += 4;
        }
        return map;
    }
}
