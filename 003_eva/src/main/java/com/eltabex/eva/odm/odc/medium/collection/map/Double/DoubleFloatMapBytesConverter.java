/*
 * Packs a map of Double keys and Float values into fixed 12-byte records and decodes such records
 * back into a map. Within a record the key takes 8 bytes and the float takes 4, both in the byte
 * order set when the instance was built, and the same order must be used on both sides.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Double;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;

public class DoubleFloatMapBytesConverter extends XYMapBytesConverter<Double, Float>
{
    public static final DoubleFloatMapBytesConverter INSTANCE_BIG = new DoubleFloatMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final DoubleFloatMapBytesConverter INSTANCE_LITTLE = new DoubleFloatMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private final ByteOrder order;

    private DoubleFloatMapBytesConverter(ByteOrder order)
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

        // Twelve bytes per entry: with 4 entries the array is 48 bytes, and the last float sits at
        // offsets 44 to 47.
        byte[] bytes = new byte[length * 12];

        int index = 0;

        for (Object o : object.entrySet())
        {
            ByteBufOP.ReplaceDouble(bytes, index, order, (Double) ((Map.Entry) o).getKey());
            ByteBufOP.ReplaceFloat(bytes, index + 8, order, (Float) ((Map.Entry) o).getValue());
            index += 12;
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

        Map map = new CollectionHashMap(length / 12);

        // Steps by 12 from offset 0, so the input is expected to hold whole records.
        for (int i = 0; i < length; i += 12)
        {
            map.put(ByteBufOP.GlimpseDouble(object, i, order), ByteBufOP.GlimpseFloat(object, i + 8, order));
        }

        return map;
    }
}
