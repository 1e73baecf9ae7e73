/*
 * Converts a Map of Float keys and Character values to a byte array of 6-byte records and back.
 * Each record is a 4-byte float key followed by a 2-byte char. The to method walks the entry set
 * into a presized array, and from steps through the array in fixed strides to rebuild a map. The
 * key and the char value use the same byte order.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Float;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;

/**
 * 描述:Map<Float, Character>和byte[]之间快速转换
 */
public class FloatCharMapBytesConverter extends XYMapBytesConverter<Float, Character> {

    private final ByteOrder order;

    public static final FloatCharMapBytesConverter INSTANCE_BIG = new FloatCharMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final FloatCharMapBytesConverter INSTANCE_LITTLE = new FloatCharMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    /**
     * Private, so INSTANCE_BIG and INSTANCE_LITTLE are the only instances.
     */
    private FloatCharMapBytesConverter(final ByteOrder order) {
        this.order = order;
    }

    @Override
    public byte[] to(final Map t) {
        if (t == null) {
            return null;
        }
        final int size = t.size();
        // Returns the shared empty constant instead of allocating a new array.
        if (size == 0) {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        }
        // Each entry is 4 + 2 = 6 bytes, so 2 entries give 12 bytes, with chars at offsets 4 and
        // 10.
        final byte[] bs = new byte[size * 6];
        int pos = 0;
        for (final Object entry : t.entrySet()) {
            ByteBufOP.ReplaceFloat(bs, pos, order, (Float) ((Map.Entry) entry).getKey());
            ByteBufOP.ReplaceChar(bs, pos + 4, order, (Character) ((Map.Entry) entry).getValue());
            pos += 6;
        }
        return bs;
    }

    @Override
    public Map from(final byte[] object) {
        if (object == null) {
            return null;
        }
        final int length = object.length;
        // The record count serves as the capacity hint: 12 bytes give 2.
        final Map map = new CollectionHashMap(length / 6);
        for (int pos = 0; pos < length; pos += 6) {
            map.put(ByteBufOP.GlimpseFloat(object, pos, order), ByteBufOP.GlimpseChar(object, pos + 4, order));
        }
        return map;
    }
}
