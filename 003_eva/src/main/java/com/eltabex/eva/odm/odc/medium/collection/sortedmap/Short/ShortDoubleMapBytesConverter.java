/*
 * Encodes a sorted map of Short keys to Double values as ten-byte records laid end to end with no
 * header: a two-byte key, then an eight-byte double. Decoding reverses this, and both directions
 * use the byte order chosen by the instance, so writer and reader must match.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Short;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class ShortDoubleMapBytesConverter extends XYMapBytesConverter<Short, Double> {
    private final ByteOrder order;
    private ShortDoubleMapBytesConverter(ByteOrder order) {
        this.order = order;
    }
    public static final ShortDoubleMapBytesConverter INSTANCE_BIG = new ShortDoubleMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final ShortDoubleMapBytesConverter INSTANCE_LITTLE = new ShortDoubleMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
    @Override
    public byte[] to(SortedMap<Short, Double> data) {
        if (data == null) {
            return null;
        }
        int size = data.size();
        if (size == 0) {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        } else {
            int c = 0;
            // Each record is 2 + 8 bytes; three entries need 30 bytes, and the second record holds
            // its key at 10–11 and its double at 12–19.
            byte[] bytes = new byte[size * 10];
            for (Map.Entry<Short, Double> entry : data.entrySet()) {
                ByteBufOP.ReplaceShort(bytes, c, order, entry.getKey());
                ByteBufOP.ReplaceDouble(bytes, c + 2, order, entry.getValue());
                c += 10;
            }
            return bytes;
        }
    }
    @Override
    public SortedMap<Short, Double> from(byte[] object) {
        if (object == null) {
            return null;
        }
        int length = object.length;
        SortedMap<Short, Double> map = new CollectionTreeMap<>();
        int c = 0;
        // The cursor moves ten bytes per pass, so decoding relies on the array holding whole
        // records only.
        while (c < length) {
            map.put(ByteBufOP.GlimpseShort(object, c, order), ByteBufOP.GlimpseDouble(object, c + 2, order));
            c += 10;
        }
        return map;
    }
}
