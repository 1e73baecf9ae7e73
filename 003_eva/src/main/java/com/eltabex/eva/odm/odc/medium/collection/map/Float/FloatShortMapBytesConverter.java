/*
 * Converts a Map of Float keys and Short values to a byte array of 6-byte records and back. Each
 * record is a 4-byte float key followed by a 2-byte short, both written in the instance's byte
 * order. The to method fills a presized array in entry-set order, and from reads the array in
 * 6-byte steps into a new map. The two constants differ only in the byte order they use.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Float;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;

/**
 * 描述:Map<Float, Short>和byte[]之间快速转换
 */
public class FloatShortMapBytesConverter extends XYMapBytesConverter<Float, Short> {

    private final ByteOrder order;

    /**
     * Each constant holds no state apart from its byte order, so it can be shared.
     */
    public static final FloatShortMapBytesConverter INSTANCE_BIG = new FloatShortMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final FloatShortMapBytesConverter INSTANCE_LITTLE = new FloatShortMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private FloatShortMapBytesConverter(final ByteOrder order) {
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
        // Six bytes per entry: 3 entries give 18 bytes, with shorts at offsets 4, 10 and 16.
        final byte[] bs = new byte[size * 6];
        int pos = 0;
        for (final Object entry : t.entrySet()) {
            ByteBufOP.ReplaceFloat(bs, pos, order, (Float) ((Map.Entry) entry).getKey());
            ByteBufOP.ReplaceShort(bs, pos + 4, order, (Short) ((Map.Entry) entry).getValue());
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
        // Dividing the length by 6 gives the record count, which serves as the capacity hint.
        final Map map = new CollectionHashMap(length / 6);
        for (int pos = 0; pos < length; pos += 6) {
            map.put(ByteBufOP.GlimpseFloat(object, pos, order), ByteBufOP.GlimpseShort(object, pos + 4, order));
        }
        return map;
    }
}
