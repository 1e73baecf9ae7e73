/*
 * Turns a map of Short keys and Byte values into packed 3-byte records, two key bytes followed by
 * the value byte, and rebuilds a map from such records. Both directions use the instance's fixed
 * byte order, so bytes must be read by the instance of the same order that wrote them.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Short;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;

public class ShortByteMapBytesConverter extends XYMapBytesConverter<Short, Byte> {
    private final ByteOrder order;

    //========================================================================================================================================= 实例化
    public static final ShortByteMapBytesConverter INSTANCE_BIG = new ShortByteMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final ShortByteMapBytesConverter INSTANCE_LITTLE = new ShortByteMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    /**
     * Private, so the two constants are the only instances.
     */
    private ShortByteMapBytesConverter(ByteOrder order) {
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
        // Three bytes per entry, so two entries make 6 bytes with the second record starting at
        // offset 3. Records follow the entry set's iteration order.
        byte[] bytes = new byte[size * 3];
        int index = 0;
        for (Object entry : data.entrySet()) {
            ByteBufOP.ReplaceShort(bytes, index, order, (Short) ((Map.Entry<?, ?>) entry).getKey());
            // A null value throws NullPointerException here when the Byte is unboxed into the
            // array.
            bytes[index + 2] = (Byte) ((Map.Entry<?, ?>) entry).getValue();
            index += 3;
        }
        return bytes;
    }

    @Override
    public Map from(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        int length = bytes.length;
        // The record count is length / 3. An empty array gives an empty map, and a key that
        // repeats keeps the later record's value under Map.put.
        Map map = new CollectionHashMap<>(length / 3);
        for (int index = 0; index < length; index += 3) {
            map.put(ByteBufOP.GlimpseShort(bytes, index, order), bytes[index + 2]);
        }
        return map;
    }
}
