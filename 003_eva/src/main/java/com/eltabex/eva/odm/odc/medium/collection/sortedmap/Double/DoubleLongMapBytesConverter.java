/*
 * Writes a sorted map of Double keys to Long values as 16-byte records and reads them back into a
 * sorted map. Each record holds an 8-byte key then an 8-byte long value. The byte order is set
 * once per instance, and the same instance must decode what it encoded for the numbers to match.
 */
package com.eltabex.eva.odm.odc.medium.collection.sortedmap.Double;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionTreeMap;
import com.eltabex.eva.odm.odc.medium.collection.sortedmap.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.SortedMap;

public class DoubleLongMapBytesConverter extends XYMapBytesConverter<Double, Long> {

    private final ByteOrder order;

    public static final DoubleLongMapBytesConverter INSTANCE_BIG = new DoubleLongMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final DoubleLongMapBytesConverter INSTANCE_LITTLE = new DoubleLongMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private DoubleLongMapBytesConverter(ByteOrder order) {
        this.order = order;
    }


    @Override
    public byte[] to(SortedMap/*<Double, Long>*/ data) {
        if (data == null) return null;

        int size = data.size();
        if (size == 0) return GeneratorUtil.EMPTY_BYTE_ARR;

        // The shift by 4 is a multiply by 16, since key and value each take 8 bytes; two entries
        // give 32 bytes.
        byte[] bytes = new byte[size << 4];

        int offset = 0;
        // Records follow entrySet order, which for a SortedMap is ascending by key.
        for (Object entry : data.entrySet()) {
            ByteBufOP.ReplaceDouble(bytes, offset, order, (Double) ((Map.Entry) entry).getKey());
            ByteBufOP.ReplaceLong(bytes, offset + 8, order, (Long) ((Map.Entry) entry).getValue());
            offset += 16;
        }
        return bytes;
    }

    @Override
    public SortedMap/*<Double, Long>*/ from(byte[] object) {
        if (object == null) return null;

        int length = object.length;
        SortedMap map = new CollectionTreeMap();

        // The offset advances by 16 per record; a repeated key keeps the later value.
        for (int offset = 0; offset < length; offset += 16) {
            map.put(ByteBufOP.GlimpseDouble(object, offset, order), ByteBufOP.GlimpseLong(object, offset + 8, order));
        }
        return map;
    }
}
