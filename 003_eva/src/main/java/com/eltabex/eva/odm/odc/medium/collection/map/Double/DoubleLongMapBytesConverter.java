/*
 * Packs a map of Double keys and Long values into fixed 16-byte records and rebuilds such a map
 * from them. The key fills the first 8 bytes and the long the next 8, both in the byte order the
 * instance was built with, so encoded bytes must be decoded by an instance of the same order.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Double;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;

public class DoubleLongMapBytesConverter extends XYMapBytesConverter<Double, Long>
{
    public static final DoubleLongMapBytesConverter INSTANCE_BIG = new DoubleLongMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final DoubleLongMapBytesConverter INSTANCE_LITTLE = new DoubleLongMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private final ByteOrder order;

    private DoubleLongMapBytesConverter(ByteOrder order)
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

        // A left shift by 4 multiplies by 16, so 3 entries need 48 bytes.
        byte[] bytes = new byte[length << 4];

        int index = 0;

        for (Object o : object.entrySet())
        {
            ByteBufOP.ReplaceDouble(bytes, index, order, (Double) ((Map.Entry) o).getKey());
            ByteBufOP.ReplaceLong(bytes, index + 8, order, (Long) ((Map.Entry) o).getValue());
            index += 16;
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

        // A right shift by 4 gives the record count, so a 48-byte array sizes the map for 3
        // entries.
        Map map = new CollectionHashMap(length >> 4);

        for (int i = 0; i < length; i += 16)
        {
            map.put(ByteBufOP.GlimpseDouble(object, i, order), ByteBufOP.GlimpseLong(object, i + 8, order));
        }

        return map;
    }
}
