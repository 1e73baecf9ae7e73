/*
 * Converts between a map of int keys to char values and a flat byte array of 6-byte records: a
 * 4-byte key followed by a 2-byte char, both in the byte order fixed for the instance. There are
 * exactly two shared instances, big-endian and little-endian. Null maps or arrays come back as
 * null, and an empty map becomes the shared empty array.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Int;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;

public class IntCharMapBytesConverter extends XYMapBytesConverter<Integer, Character>
{

    private final ByteOrder order;

    public static final IntCharMapBytesConverter INSTANCE_BIG = new IntCharMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final IntCharMapBytesConverter INSTANCE_LITTLE = new IntCharMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private IntCharMapBytesConverter(ByteOrder order)
    {
        this.order = order;
    }

    @Override
    public byte[] to(Map<Integer, Character> data)
    {
        if(data == null)
            return null;
        int size = data.size();
        if(size == 0)
            return GeneratorUtil.EMPTY_BYTE_ARR;

        // Two entries take 12 bytes: a key at 0, its char at 4, the next key at 6 and its char at
        // 10.
        byte[] bytes = new byte[size * 6];

        int i = 0;
        for(Map.Entry<Integer, Character> e : data.entrySet())
        {
            ByteBufOP.ReplaceInt(bytes,i,order,e.getKey());
            i+=4;

            ByteBufOP.ReplaceChar(bytes,i,order,e.getValue());
            i+=2;
        }
        return bytes;
    }

    @Override
    public Map<Integer, Character> from(byte[] object)
    {
        if(object == null)
            return null;

        int len = object.length;
        // The capacity is one slot per 6-byte record, and an empty array yields an empty map
        // because the loop never runs.
        Map<Integer,Character> map = new CollectionHashMap<Integer,Character>(len / 6);

        for(int i=0;i<len;i+= 6)
            map.put(
                    ByteBufOP.GlimpseInt(object,i,order),
                    ByteBufOP.GlimpseChar(object,i+4,order)
            );
        return map;
    }
}
