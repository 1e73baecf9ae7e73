/*
 * Serializes a map of int keys to double values as consecutive 12-byte records, each a 4-byte key
 * followed by an 8-byte double, and rebuilds the map from such an array. Both fields use the byte
 * order of the chosen shared instance, so the reader must use the same instance as the writer.
 * Null passes through as null; an empty map gives the shared empty array.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Int;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;

public class IntDoubleMapBytesConverter extends XYMapBytesConverter<Integer,Double>
{
    private final ByteOrder order;

    public static final IntDoubleMapBytesConverter INSTANCE_BIG = new IntDoubleMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final IntDoubleMapBytesConverter INSTANCE_LITTLE = new IntDoubleMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private IntDoubleMapBytesConverter(ByteOrder order)
    {
        this.order = order;
    }

    @Override
    public byte[] to(Map<Integer, Double> data)
    {
        if(data == null)
            return null;
        int size = data.size();
        if(size == 0)
            return GeneratorUtil.EMPTY_BYTE_ARR;

        // Two entries need 24 bytes, with the doubles at offsets 4 and 16.
        byte[] bytes = new byte[size * 12];

        int i = 0;
        for(Map.Entry<Integer, Double> e : data.entrySet())
        {
            ByteBufOP.ReplaceInt(bytes,i,order,e.getKey());
            i+=4;

            ByteBufOP.ReplaceDouble(bytes,i,order,e.getValue());
            i+=8;
        }
        return bytes;
    }

    @Override
    public Map<Integer, Double> from(byte[] object)
    {
        if(object == null)
            return null;

        int len = object.length;
        Map<Integer,Double> map = new CollectionHashMap<Integer,Double>(len / 12);

        // Reads the key at i and the double at i+4. The input is taken to hold whole 12-byte
        // records, and a repeated key keeps the later value.
        for(int i=0;i<len;i+= 12)
            map.put(
                    ByteBufOP.GlimpseInt(object,i,order),
                    ByteBufOP.GlimpseDouble(object,i+4,order)
            );
        return map;
    }
}
