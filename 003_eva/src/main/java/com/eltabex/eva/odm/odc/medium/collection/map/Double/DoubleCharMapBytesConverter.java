/*
 * Packs a map of Double keys and Character values into fixed 10-byte records and rebuilds such a
 * map from them. The key fills bytes 0 to 7 and the char fills bytes 8 and 9 of each record, both
 * written and read in the byte order fixed at construction, so encoding and decoding must use
 * instances of the same order.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Double;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;

public class DoubleCharMapBytesConverter extends XYMapBytesConverter<Double, Character>
{
    public static final DoubleCharMapBytesConverter INSTANCE_BIG = new DoubleCharMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final DoubleCharMapBytesConverter INSTANCE_LITTLE = new DoubleCharMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private final ByteOrder order;

    private DoubleCharMapBytesConverter(ByteOrder order)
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

        // Two entries need 20 bytes, and the second record's char starts at offset 18.
        byte[] bytes = new byte[length * 10];

        int index = 0;
        for (Object o : object.entrySet())
        {
            ByteBufOP.ReplaceDouble(bytes, index, order, (Double) ((Map.Entry) o).getKey());
            ByteBufOP.ReplaceChar(bytes, index + 8, order, (Character) ((Map.Entry) o).getValue());
            index += 10;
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

        // Records are read every 10 bytes from offset 0, so the length is expected to be a
        // multiple of 10.
        Map map = new CollectionHashMap(length / 10);

        for (int i = 0; i < length; i += 10)
        {
            map.put(ByteBufOP.GlimpseDouble(object, i, order), ByteBufOP.GlimpseChar(object, i + 8, order));
        }

        return map;
    }
}
