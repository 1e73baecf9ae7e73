/*
 * Converts between a map of Short keys and Integer values and a run of 6-byte records, each a
 * 2-byte key then a 4-byte int in the instance's byte order. to writes records in entry-set order,
 * and from reads them back in that order into a new map.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Short;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;

public class ShortIntMapBytesConverter extends XYMapBytesConverter<Short, Integer> {
    /**
     * Data must be read with the same order it was written in, or every multi-byte key and value
     * comes back byte-swapped.
     */
    private final ByteOrder order;

    //========================================================================================================================================= 实例化
    public static final ShortIntMapBytesConverter INSTANCE_BIG = new ShortIntMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final ShortIntMapBytesConverter INSTANCE_LITTLE = new ShortIntMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private ShortIntMapBytesConverter(ByteOrder order) {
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
            return GeneratorUtil.EMPTY_BYTE_ARR;
        }
        // Uses the same 6-byte stride as the float converter, so one entry takes 6 bytes and 1000
        // entries take 6000.
        byte[] bytes = new byte[size * 6];
        int index = 0;
        for (Object entry : data.entrySet()) {
            ByteBufOP.ReplaceShort(bytes, index, order, (Short) ((Map.Entry<?, ?>) entry).getKey());
            ByteBufOP.ReplaceInt(bytes, index + 2, order, (Integer) ((Map.Entry<?, ?>) entry).getValue());
            index += 6;
        }
        return bytes;
    }

    @Override
    public Map from(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        int length = bytes.length;
        // Sized to length / 6 entries. An empty array skips the loop and returns an empty map.
        Map map = new CollectionHashMap<>(length / 6);
        for (int index = 0; index < length; index += 6) {
            map.put(ByteBufOP.GlimpseShort(bytes, index, order), ByteBufOP.GlimpseInt(bytes, index + 2, order));
        }
        return map;
    }
}
