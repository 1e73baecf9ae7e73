/*
 * Converts a map of int keys to short values to and from a byte array of 6-byte records, each a
 * 4-byte key followed by a 2-byte short, in the byte order fixed for the instance. The two shared
 * instances cover big-endian and little-endian layouts. A null map or array yields null, and an
 * empty map yields the shared empty array.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Int;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;

public class IntShortMapBytesConverter extends XYMapBytesConverter<Integer,Short>
{
    private final ByteOrder order;

    public static final IntShortMapBytesConverter INSTANCE_BIG = new IntShortMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final IntShortMapBytesConverter INSTANCE_LITTLE = new IntShortMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private IntShortMapBytesConverter(ByteOrder order)
    {
        this.order = order;
    }

    @Override
    public byte[] to(Map<Integer, Short> data)
    {
        if(data == null)
            return null;
        int size = data.size();
        if(size == 0)
            return GeneratorUtil.EMPTY_BYTE_ARR;

        // Three entries take 18 bytes, with the shorts at offsets 4, 10 and 16.
        byte[] bytes = new byte[size * 6];

        int i = 0;
        for(Map.Entry<Integer, Short> e : data.entrySet())
        {
            ByteBufOP.ReplaceInt(bytes,i,order,e.getKey());
            i+=4;

            ByteBufOP.ReplaceShort(bytes,i,order,e.getValue());
            i+=2;
        }
        return bytes;
    }

    @Override
    public Map<Integer, Short> from(byte[] object)
    {
        if(object == null)
            return null;

        int len = object.length;
        // The capacity is the record count, len / 6. The loop reads the key at i and the short at
        // i+4, so the input must hold whole 6-byte records.
        Map<Integer,Short> map = new CollectionHashMap<Integer,Short>(len / 6);

        for(int i=0;i<len;i+= 6)
            map.put(
                    ByteBufOP.GlimpseInt(object,i,order),
                    ByteBufOP.GlimpseShort(object,i+4,order)
            );
        return map;
    }
}
