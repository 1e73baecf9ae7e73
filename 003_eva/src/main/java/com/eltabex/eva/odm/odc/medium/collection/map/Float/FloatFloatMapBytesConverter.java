/*
 * Converts a Map whose keys and values are both Float to a byte array of 8-byte records and back.
 * Each record holds the key at offset 0 and the value at offset 4, both written in the instance's
 * byte order. The to method packs entries in the map's iteration order, and from walks the array
 * in 8-byte steps to rebuild a map. Only the byte order differs between the two constants.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Float;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;

/**
 * 描述:Map<Float, Float>和byte[]之间快速转换
 */
public class FloatFloatMapBytesConverter extends XYMapBytesConverter<Float, Float> {

    private final ByteOrder order;

    public static final FloatFloatMapBytesConverter INSTANCE_BIG = new FloatFloatMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final FloatFloatMapBytesConverter INSTANCE_LITTLE = new FloatFloatMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private FloatFloatMapBytesConverter(final ByteOrder order) {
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
        // The shift by 3 multiplies by 8, so 3 entries give 24 bytes.
        final byte[] bs = new byte[size << 3];
        int pos = 0;
        for (final Object entry : t.entrySet()) {
            ByteBufOP.ReplaceFloat(bs, pos, order, (Float) ((Map.Entry) entry).getKey());
            // The value sits directly after the 4-byte key, at offset 4 within the record.
            ByteBufOP.ReplaceFloat(bs, pos + 4, order, (Float) ((Map.Entry) entry).getValue());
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
        // For a non-negative length, the shift by 3 equals division by 8 and gives the record
        // count, for example 24 becomes 3.
        final Map map = new CollectionHashMap(length >> 3);
        for (int pos = 0; pos < length; pos += 8) {
            map.put(ByteBufOP.GlimpseFloat(object, pos, order), ByteBufOP.GlimpseFloat(object, pos + 4, order));
        }
        return map;
    }
}
