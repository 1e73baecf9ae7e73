/*
 * Stores a map of Short keys and Short values as 4-byte records, key then value, both written with
 * the same short routine in the instance's byte order. It reads the records back into a new map.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Short;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;

public class ShortShortMapBytesConverter extends XYMapBytesConverter<Short, Short> {
    private final ByteOrder order;

    //========================================================================================================================================= 实例化
    public static final ShortShortMapBytesConverter INSTANCE_BIG = new ShortShortMapBytesConverter(ByteOrder.BIG_ENDIAN);
    /**
     * A pair of singletons, one per byte order, since the constructor is private.
     */
    public static final ShortShortMapBytesConverter INSTANCE_LITTLE = new ShortShortMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private ShortShortMapBytesConverter(ByteOrder order) {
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
        // size << 2 is size * 4, so five entries give 20 bytes.
        byte[] bytes = new byte[size << 2];
        int index = 0;
        for (Object entry : data.entrySet()) {
            ByteBufOP.ReplaceShort(bytes, index, order, (Short) ((Map.Entry<?, ?>) entry).getKey());
            // The value uses the key's encoding two bytes later, so each record is two halves of
            // equal width.
            ByteBufOP.ReplaceShort(bytes, index + 2, order, (Short) ((Map.Entry<?, ?>) entry).getValue());
            index += 4;
        }
        return bytes;
    }

    @Override
    public Map from(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        int length = bytes.length;
        // length >> 2 is the record count, so 20 bytes give 5. Reading with the other-order
        // instance swaps the two bytes of every short.
        Map map = new CollectionHashMap<>(length >> 2);
        for (int index = 0; index < length; index += 4) {
            map.put(ByteBufOP.GlimpseShort(bytes, index, order), ByteBufOP.GlimpseShort(bytes, index + 2, order));
        }
        return map;
    }
}
