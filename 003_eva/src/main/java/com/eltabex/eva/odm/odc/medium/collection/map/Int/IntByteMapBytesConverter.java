/*
 * Packs a map of int keys to byte values into a flat byte array and unpacks it again, using one
 * byte order per instance. Each entry becomes a 5-byte record: a 4-byte key written in that order,
 * then the raw value byte. Null gives null in both directions, and an empty map gives the shared
 * empty array.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Int;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;

public class IntByteMapBytesConverter extends XYMapBytesConverter<Integer,Byte>
{
    private final ByteOrder order;

    public static final IntByteMapBytesConverter INSTANCE_BIG = new IntByteMapBytesConverter(ByteOrder.BIG_ENDIAN);
    /**
     * The constructor is private, so these two instances, one per byte order, are the only ones;
     * each holds no state beyond its order.
     */
    public static final IntByteMapBytesConverter INSTANCE_LITTLE = new IntByteMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private IntByteMapBytesConverter(ByteOrder order)
    {
        this.order = order;
    }

    @Override
    public byte[] to(Map<Integer, Byte> data)
    {
        if(data == null)
            return null;
        int size = data.size();
        if(size == 0)
            return GeneratorUtil.EMPTY_BYTE_ARR;

        // Three entries need 15 bytes, with records starting at offsets 0, 5 and 10, in the map's
        // entry iteration order.
        byte[] bytes = new byte[size * 5];

        int i = 0;
        for(Map.Entry<Integer, Byte> e : data.entrySet())
        {
            ByteBufOP.ReplaceInt(bytes,i,order,e.getKey());
            i+=4;

            // A null value fails here with a NullPointerException when the Byte is unboxed.
            bytes[i++] = e.getValue();
        }
        return bytes;
    }

    @Override
    public Map<Integer, Byte> from(byte[] object)
    {
        if(object == null)
            return null;

        int len = object.length;
        Map<Integer,Byte> map = new CollectionHashMap<Integer,Byte>(len * 5);

        // The input is expected to hold whole 5-byte records; if two records carry the same key,
        // the later one's value is kept.
        for(int i=0;i<len;i+= 5)
            map.put(
                    ByteBufOP.GlimpseInt(object,i,order),
                    object[i + 4]
            );
        return map;
    }
}
