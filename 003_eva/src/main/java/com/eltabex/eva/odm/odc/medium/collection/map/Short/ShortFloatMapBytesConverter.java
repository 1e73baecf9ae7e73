/*
 * Packs a map of Short keys and Float values into 6-byte records, a 2-byte key followed by a
 * 4-byte float, both in the instance's byte order. It rebuilds a map by reading the records in
 * order.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Short;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;

public class ShortFloatMapBytesConverter extends XYMapBytesConverter<Short, Float> {
    private final ByteOrder order;

    //========================================================================================================================================= 实例化
    public static final ShortFloatMapBytesConverter INSTANCE_BIG = new ShortFloatMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final ShortFloatMapBytesConverter INSTANCE_LITTLE = new ShortFloatMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    /**
     * Only called for the two constants, which gives one converter per byte order.
     */
    private ShortFloatMapBytesConverter(ByteOrder order) {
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
        // Six bytes per entry, so three entries give 18 bytes with records at 0, 6 and 12.
        byte[] bytes = new byte[size * 6];
        int index = 0;
        for (Object entry : data.entrySet()) {
            ByteBufOP.ReplaceShort(bytes, index, order, (Short) ((Map.Entry<?, ?>) entry).getKey());
            // The value starts two bytes into the record, right after the key, and index then
            // moves forward one full record.
            ByteBufOP.ReplaceFloat(bytes, index + 2, order, (Float) ((Map.Entry<?, ?>) entry).getValue());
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
        // The entry count is length / 6. For 18 bytes the loop reads keys at 0, 6 and 12 and
        // floats at 2, 8 and 14.
        Map map = new CollectionHashMap<>(length / 6);
        for (int index = 0; index < length; index += 6) {
            map.put(ByteBufOP.GlimpseShort(bytes, index, order), ByteBufOP.GlimpseFloat(bytes, index + 2, order));
        }
        return map;
    }
}
