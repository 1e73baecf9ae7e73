/*
 * Turns a sorted map of Short keys to Byte values into a byte array with no header and back again,
 * using one fixed three-byte record per entry: a two-byte key, then the value byte. Decoding must
 * use the instance with the same byte order as encoding, or keys read back byte-swapped.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Short;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class ShortByteMapBytesConverter extends XYMapBytesConverter<Short, Byte> {
    /**
     * Fixed for the life of the instance; the constructor is private, so only the two constants
     * below exist.
     */
    private final ByteOrder order;
    private ShortByteMapBytesConverter(ByteOrder order) {
        this.order = order;
    }
    public static final ShortByteMapBytesConverter INSTANCE_BIG = new ShortByteMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final ShortByteMapBytesConverter INSTANCE_LITTLE = new ShortByteMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
    @Override
    public byte[] to(SortedMap<Short, Byte> data) {
        if (data == null) {
            return null;
        }
        int size = data.size();
        if (size == 0) {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        } else {
            int c = 0;
            // Length alone implies the entry count, so three entries need 9 bytes, with records at
            // offsets 0, 3 and 6; the single value byte needs no byte order.
            byte[] bytes = new byte[size * 3];
            for (Map.Entry<Short, Byte> entry : data.entrySet()) {
                ByteBufOP.ReplaceShort(bytes, c, order, entry.getKey());
                bytes[c + 2] = entry.getValue();
                c += 3;
            }
            return bytes;
        }
    }
    @Override
    public SortedMap<Short, Byte> from(byte[] object) {
        if (object == null) {
            return null;
        }
        int length = object.length;
        SortedMap<Short, Byte> map = new CollectionTreeMap<>();
        int c = 0;
        // An empty array skips the loop and yields an empty map, while null stays null.
        while (c < length) {
            map.put(ByteBufOP.GlimpseShort(object, c, order), object[c + 2]);
            c += 3;
        }
        return map;
    }
}
