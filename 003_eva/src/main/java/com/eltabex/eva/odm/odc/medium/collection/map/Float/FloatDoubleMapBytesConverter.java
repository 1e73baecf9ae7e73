/*
 * Converts a Map of Float keys and Double values to a byte array of 12-byte records and back. Each
 * record is a 4-byte float key followed by an 8-byte double. The to method lays out entries in the
 * map's iteration order, and from reads them back in the same fixed stride into a new map. One
 * constant writes big-endian and the other little-endian, and both fields of a record follow that
 * order.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Float;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;

/**
 * 描述:Map<Float, Double>和byte[]之间快速转换
 */
public class FloatDoubleMapBytesConverter extends XYMapBytesConverter<Float, Double> {

    private final ByteOrder order;

    public static final FloatDoubleMapBytesConverter INSTANCE_BIG = new FloatDoubleMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final FloatDoubleMapBytesConverter INSTANCE_LITTLE = new FloatDoubleMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private FloatDoubleMapBytesConverter(final ByteOrder order) {
        this.order = order;
    }

    @Override
    public byte[] to(final Map t) {
        // A null map maps to null, while an empty map maps to an empty array; from keeps the same
        // distinction in reverse.
        if (t == null) {
            return null;
        }
        final int size = t.size();
        if (size == 0) {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        }
        // With 4 + 8 bytes per entry, 2 entries take 24 bytes, with keys at offsets 0 and 12 and
        // doubles at 4 and 16.
        final byte[] bs = new byte[size * 12];
        int pos = 0;
        for (final Object entry : t.entrySet()) {
            ByteBufOP.ReplaceFloat(bs, pos, order, (Float) ((Map.Entry) entry).getKey());
            ByteBufOP.ReplaceDouble(bs, pos + 4, order, (Double) ((Map.Entry) entry).getValue());
            pos += 12;
        }
        return bs;
    }

    @Override
    public Map from(final byte[] object) {
        if (object == null) {
            return null;
        }
        final int length = object.length;
        final Map map = new CollectionHashMap(length / 12);
        // The stride must match the 12 used by to, or the keys and values would be read from
        // shifted offsets.
        for (int pos = 0; pos < length; pos += 12) {
            map.put(ByteBufOP.GlimpseFloat(object, pos, order), ByteBufOP.GlimpseDouble(object, pos + 4, order));
        }
        return map;
    }
}
