/*
 * Converts a Map of Float keys and Byte values to a byte array of 5-byte records and back. Each
 * record is a 4-byte float key followed by the value byte as it is. The to method fills a presized
 * array while walking the entry set, and from reads the records in order into a new map. The two
 * constants differ only in the byte order used for the key.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Float;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;

/**
 * 描述:Map<Float, Byte>和byte[]之间快速转换
 */
public class FloatByteMapBytesConverter extends XYMapBytesConverter<Float, Byte> {

    /**
     * Applies only to the float key, because the value takes a single byte.
     */
    private final ByteOrder order;

    public static final FloatByteMapBytesConverter INSTANCE_BIG = new FloatByteMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final FloatByteMapBytesConverter INSTANCE_LITTLE = new FloatByteMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private FloatByteMapBytesConverter(final ByteOrder order) {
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
        // Five bytes per entry: 3 entries give 15 bytes, with keys at offsets 0, 5 and 10 and
        // values at 4, 9 and 14.
        final byte[] bs = new byte[size * 5];
        int pos = 0;
        for (final Object entry : t.entrySet()) {
            ByteBufOP.ReplaceFloat(bs, pos, order, (Float) ((Map.Entry) entry).getKey());
            bs[pos + 4] = (Byte) ((Map.Entry) entry).getValue();
            pos += 5;
        }
        return bs;
    }

    @Override
    public Map from(final byte[] object) {
        if (object == null) {
            return null;
        }
        final int length = object.length;
        final Map map = new CollectionHashMap(length / 5);
        // Reads one record per step, so a repeated key keeps the value from the later record, as
        // Map.put replaces.
        for (int pos = 0; pos < length; pos += 5) {
            map.put(ByteBufOP.GlimpseFloat(object, pos, order), object[pos + 4]);
        }
        return map;
    }
}
