/*
 * Encodes a sorted map of Double keys to Character values as back-to-back 10-byte records, and
 * decodes such an array back into a sorted map. Each record holds an 8-byte key followed by a
 * 2-byte char, both in the byte order fixed for the instance. A null input maps to null in both
 * directions, and an empty map becomes the shared empty array.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Double;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class DoubleCharMapBytesConverter extends XYMapBytesConverter<Double, Character> {

    private final ByteOrder order;

    public static final DoubleCharMapBytesConverter INSTANCE_BIG = new DoubleCharMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final DoubleCharMapBytesConverter INSTANCE_LITTLE = new DoubleCharMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private DoubleCharMapBytesConverter(ByteOrder order) {
        this.order = order;
    }


    @Override
    public byte[] to(SortedMap/*<Double, Character>*/ data) {
        if (data == null) return null;

        int size = data.size();
        if (size == 0) return GeneratorUtil.EMPTY_BYTE_ARR;

        // Ten bytes per entry: two entries give 20 bytes, with the second key at offsets 10 to 17
        // and its char at 18 and 19.
        byte[] bytes = new byte[size * 10];

        int offset = 0;
        for (Object entry : data.entrySet()) {
            ByteBufOP.ReplaceDouble(bytes, offset, order, (Double) ((Map.Entry) entry).getKey());
            ByteBufOP.ReplaceChar(bytes, offset + 8, order, (Character) ((Map.Entry) entry).getValue());
            offset += 10;
        }
        return bytes;
    }

    @Override
    public SortedMap/*<Double, Character>*/ from(byte[] object) {
        if (object == null) return null;

        int length = object.length;
        SortedMap map = new CollectionTreeMap();

        // Each step reads one record. An empty array skips the loop and yields an empty map. If a
        // key repeats, the later record's value wins, because Map.put replaces the earlier one.
        for (int offset = 0; offset < length; offset += 10) {
            map.put(ByteBufOP.GlimpseDouble(object, offset, order), ByteBufOP.GlimpseChar(object, offset + 8, order));
        }
        return map;
    }
}
