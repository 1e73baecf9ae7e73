/*
 * Turns a map of int keys to float values into 8-byte records, each a 4-byte key followed by a
 * 4-byte float in the instance's byte order, and reads such records back into a new map. A null
 * map or array returns null, and an empty map returns the shared empty array. Record order follows
 * the map's entry iteration, so the rebuilt map need not keep it.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Int;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;

public class IntFloatMapBytesConverter extends XYMapBytesConverter<Integer,Float>
{
    private final ByteOrder order;

    public static final IntFloatMapBytesConverter INSTANCE_BIG = new IntFloatMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final IntFloatMapBytesConverter INSTANCE_LITTLE = new IntFloatMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    private IntFloatMapBytesConverter(ByteOrder order)
    {
        this.order = order;
    }

    @Override
    public byte[] to(Map<Integer, Float> data)
    {
        if(data == null)
            return null;
        int size = data.size();
        if(size == 0)
            return GeneratorUtil.EMPTY_BYTE_ARR;

        // Shifting left by 3 multiplies by 8, the size of one record, so 3 entries give 24 bytes.
        byte[] bytes = new byte[size << 3];

        int i = 0;
        for(Map.Entry<Integer, Float> e : data.entrySet())
        {
            ByteBufOP.ReplaceInt(bytes,i,order,e.getKey());
            i+=4;

            ByteBufOP.ReplaceFloat(bytes,i,order,e.getValue());
            i+=4;
        }
        return bytes;
    }

    @Override
    public Map<Integer, Float> from(byte[] object)
    {
        if(object == null)
            return null;

        int len = object.length;
        // len >> 3 is the record count, so a 24-byte input presizes the map for 3 entries.
        Map<Integer,Float> map = new CollectionHashMap<Integer,Float>(len >> 3);

        for(int i=0;i<len;i+= 8)
            map.put(
                    ByteBufOP.GlimpseInt(object,i,order),
                    ByteBufOP.GlimpseFloat(object,i+4,order)
            );
        return map;
    }
}
