/*
 * Converts a Map of Float keys and Integer values to a byte array of 8-byte records and back. Each
 * record is a 4-byte float key followed by a 4-byte int, both in the instance's byte order. The to
 * method writes records in entry-set iteration order, so the byte layout follows whatever order
 * the given map iterates in. The from method reads the records back in 8-byte steps into a new
 * map.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Float;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;

/**
 * 描述:Map<Float, Integer>和byte[]之间快速转换
 */
public class FloatIntMapBytesConverter extends XYMapBytesConverter<Float, Integer> {

    private final ByteOrder order;

    public static final FloatIntMapBytesConverter INSTANCE_BIG = new FloatIntMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final FloatIntMapBytesConverter INSTANCE_LITTLE = new FloatIntMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private FloatIntMapBytesConverter(final ByteOrder order) {
        this.order = order;
    }

    @Override
    public byte[] to(final Map t) {
        if (t == null) {
            return null;
        }
        final int size = t.size();
        if (size == 0) {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        }
        // The shift by 3 multiplies by 8: 2 entries give 16 bytes, with ints at offsets 4 and 12.
        final byte[] bs = new byte[size << 3];
        int pos = 0;
        for (final Object entry : t.entrySet()) {
            ByteBufOP.ReplaceFloat(bs, pos, order, (Float) ((Map.Entry) entry).getKey());
            ByteBufOP.ReplaceInt(bs, pos + 4, order, (Integer) ((Map.Entry) entry).getValue());
            pos += 8;
        }
        return bs;
    }

    @Override
    public Map from(final byte[] object) {
        if (object == null) {
            return null;
        }
        final int length = object.length;
        // For a non-negative length, the shift by 3 divides by 8, turning 16 bytes into a capacity
        // hint of 2.
        final Map map = new CollectionHashMap(length >> 3);
        // When a key appears twice, the value from the later record replaces the earlier one, per
        // Map.put.
        for (int pos = 0; pos < length; pos += 8) {
            map.put(ByteBufOP.GlimpseFloat(object, pos, order), ByteBufOP.GlimpseInt(object, pos + 4, order));
        }
        return map;
    }
}
