/*
 * Converts a sorted map of Float keys and Character values to a flat byte array and back. Each
 * entry is a fixed 6-byte record: a 4-byte key, then a 2-byte char, both in this instance's byte
 * order. The constructor is private, so only the big- and little-endian singletons exist, and
 * decoding must use the same order as encoding.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Float;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class FloatCharMapBytesConverter extends XYMapBytesConverter<Float, Character> {

    private final ByteOrder order;
    public final static FloatCharMapBytesConverter INSTANCE_BIG =
        new FloatCharMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public final static FloatCharMapBytesConverter INSTANCE_LITTLE =
        new FloatCharMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private FloatCharMapBytesConverter(ByteOrder order) {
        this.order = order;
    }

    @Override
    public byte[] to(SortedMap<Float, Character> data) {
        // Null stays null, while an empty map returns the shared empty array rather than a new
        // one.
        if (data == null) {
            return null;
        }
        int size = data.size();
        if (size == 0) {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        }
        // Six bytes per entry: four entries give 24 bytes. Records follow the SortedMap's key
        // order.
        byte[] bytes = new byte[size * 6];
        int offset = 0;
        for (Map.Entry<Float, Character> entry : data.entrySet()) {
            ByteBufOP.ReplaceFloat
            (bytes, offset, order, entry.getKey());
            offset += 4;
            ByteBufOP.ReplaceChar
            (bytes, offset, order, entry.getValue());
            offset += 2;
        }
        return bytes;
    }

    @Override
    public SortedMap<Float, Character> from(byte[] object) {
        if (object == null) {
            return null;
        }
        int length = object.length;
        SortedMap<Float, Character> map = new CollectionTreeMap<>();
        // Without a header, the loop walks 6-byte records from offset 0 to the end. An empty array
        // gives an empty map, and under Map.put a repeated key keeps the last value read.
        for (int offset = 0; offset < length;) {
            Float key = ByteBufOP.GlimpseFloat(object, offset, order);
            offset += 4;
            Character value = ByteBufOP.GlimpseChar(object, offset, order);
            offset += 2;
            map.put(key, value);
        }
        return map;
    }

}
