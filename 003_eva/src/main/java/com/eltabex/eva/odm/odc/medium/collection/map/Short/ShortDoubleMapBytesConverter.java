/*
 * Serializes a map of Short keys and Double values as 10-byte records, 2 key bytes then 8 value
 * bytes, in the instance's byte order. It deserializes them into a new map by walking the same
 * stride.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Short;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;

public class ShortDoubleMapBytesConverter extends XYMapBytesConverter<Short, Double> {
    /**
     * Fixed at construction and used by both to and from, so one instance round-trips its own
     * output.
     */
    private final ByteOrder order;

    //========================================================================================================================================= 实例化
    public static final ShortDoubleMapBytesConverter INSTANCE_BIG = new ShortDoubleMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final ShortDoubleMapBytesConverter INSTANCE_LITTLE = new ShortDoubleMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private ShortDoubleMapBytesConverter(ByteOrder order) {
        this.order = order;
    }

    //========================================================================================================================================= 转换器方法
    @Override
    public byte[] to(Map data) {
        if (data == null) {
            return null;
        }
        int size = data.size();
        if (size == 0) {
            // The shared empty array is returned instead of allocating a zero-length one, while a
            // null map stays null.
            return GeneratorUtil.EMPTY_BYTE_ARR;
        }
        // Ten bytes per entry, so two entries give 20 bytes, with the second record's key at 10
        // and its value at 12. Above Integer.MAX_VALUE / 10 entries the int product overflows and
        // the array cannot be created.
        byte[] bytes = new byte[size * 10];
        int index = 0;
        for (Object entry : data.entrySet()) {
            ByteBufOP.ReplaceShort(bytes, index, order, (Short) ((Map.Entry<?, ?>) entry).getKey());
            ByteBufOP.ReplaceDouble(bytes, index + 2, order, (Double) ((Map.Entry<?, ?>) entry).getValue());
            index += 10;
        }
        return bytes;
    }

    @Override
    public Map from(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        int length = bytes.length;
        // length / 10 gives the entry count, so 20 bytes give 2.
        Map map = new CollectionHashMap<>(length / 10);
        for (int index = 0; index < length; index += 10) {
            map.put(ByteBufOP.GlimpseShort(bytes, index, order), ByteBufOP.GlimpseDouble(bytes, index + 2, order));
        }
        return map;
    }
}
