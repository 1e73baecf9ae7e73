/*
 * Encodes a map of int keys to int values as 8-byte records, each a key followed by its value,
 * both written in one byte order chosen per instance, and decodes such arrays back into a map.
 * Only the big-endian and little-endian shared instances exist. Null maps or arrays give null, and
 * an empty map gives the shared empty array.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Int;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;

public class IntIntMapBytesConverter extends XYMapBytesConverter<Integer,Integer>
{
    private final ByteOrder order;

    public static final IntIntMapBytesConverter INSTANCE_BIG = new IntIntMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final IntIntMapBytesConverter INSTANCE_LITTLE = new IntIntMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private IntIntMapBytesConverter(ByteOrder order)
    {
        this.order = order;
    }

    @Override
    public byte[] to(Map<Integer, Integer> data)
    {
        if(data == null)
            return null;
        int size = data.size();
        if(size == 0)
            return GeneratorUtil.EMPTY_BYTE_ARR;

        // size << 3 is size * 8, so 4 entries take 32 bytes, with records at offsets 0, 8, 16 and
        // 24.
        byte[] bytes = new byte[size << 3];

        int i = 0;
        for(Map.Entry<Integer, Integer> e : data.entrySet())
        {
            ByteBufOP.ReplaceInt(bytes,i,order,e.getKey());
            i+=4;

            ByteBufOP.ReplaceInt(bytes,i,order,e.getValue());
            i+=4;
        }
        return bytes;
    }

    @Override
    public Map<Integer, Integer> from(byte[] object)
    {
        if(object == null)
            return null;

        int len = object.length;
        Map<Integer,Integer> map = new CollectionHashMap<Integer,Integer>(len >> 3);

        // The key is read at i and the value at i+4. The length is expected to be a multiple of 8;
        // a repeated key keeps the last value.
        for(int i=0;i<len;i+= 8)
            map.put(
                    ByteBufOP.GlimpseInt(object,i,order),
                    ByteBufOP.GlimpseInt(object,i+4,order)
            );
        return map;
    }
}
