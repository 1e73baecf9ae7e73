/*
 * Packs a map of Double keys and Byte values into fixed 9-byte records and rebuilds such a map
 * from those records. Each key takes 8 bytes in the byte order chosen at construction, followed by
 * the value as one raw byte, so bytes must be decoded by an instance of the same order.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Double;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;

public class DoubleByteMapBytesConverter extends XYMapBytesConverter<Double, Byte>
{
    public static final DoubleByteMapBytesConverter INSTANCE_BIG = new DoubleByteMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final DoubleByteMapBytesConverter INSTANCE_LITTLE = new DoubleByteMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private final ByteOrder order;

    private DoubleByteMapBytesConverter(ByteOrder order)
    {
        this.order = order;
    }

    @Override
    public byte[] to(Map object)
    {
        if (object == null)
        {
            return null;
        }

        int length = object.size();

        if (length == 0)
        {
            return GeneratorUtil.EMPTY_BYTE_ARR;
        }

        // Nine bytes per entry: 3 entries give 27 bytes, and the third record starts at offset 18
        // with its value at 26.
        byte[] bytes = new byte[length * 9];

        int index = 0;

        for (Object o : object.entrySet())
        {
            ByteBufOP.ReplaceDouble(bytes, index, order, (Double) ((Map.Entry) o).getKey());
            bytes[index + 8] = (Byte) ((Map.Entry) o).getValue();
            index += 9;
        }

        return bytes;
    }

    @Override
    public Map from(byte[] object)
    {
        if (object == null)
        {
            return null;
        }

        int length = object.length;

        // Expects a length that is a multiple of 9; an empty array yields an empty map.
        Map map = new CollectionHashMap(length / 9);

        for (int i = 0; i < length; i += 9)
        {
            map.put(ByteBufOP.GlimpseDouble(object, i, order), object[i + 8]);
        }

        return map;
    }
}
