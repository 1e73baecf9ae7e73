/*
 * Writes a map of int keys to long values as 12-byte records, a 4-byte key then an 8-byte long, in
 * the byte order of the chosen shared instance, and reads them back into a new map. A null input
 * returns null in both directions, and an empty map returns the shared empty array. Reader and
 * writer must agree on the instance, because the order is not stored in the bytes.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Int;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;

public class IntLongMapBytesConverter extends XYMapBytesConverter<Integer,Long>
{
    private final ByteOrder order;

    public static final IntLongMapBytesConverter INSTANCE_BIG = new IntLongMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final IntLongMapBytesConverter INSTANCE_LITTLE = new IntLongMapBytesConverter(ByteOrder.LITTLE_ENDIAN);


    private IntLongMapBytesConverter(ByteOrder order)
    {
        this.order = order;
    }

    @Override
    public byte[] to(Map<Integer, Long> data)
    {
        if(data == null)
            return null;
        int size = data.size();
        if(size == 0)
            return GeneratorUtil.EMPTY_BYTE_ARR;

        // Three entries need 36 bytes: records start at 0, 12 and 24, each with its long at the
        // start offset plus 4.
        byte[] bytes = new byte[size * 12];

        int i = 0;
        for(Map.Entry<Integer, Long> e : data.entrySet())
        {
            ByteBufOP.ReplaceInt(bytes,i,order,e.getKey());
            i+=4;

            ByteBufOP.ReplaceLong(bytes,i,order,e.getValue());
            i+=8;
        }
        return bytes;
    }

    @Override
    public Map<Integer, Long> from(byte[] object)
    {
        if(object == null)
            return null;

        int len = object.length;
        Map<Integer,Long> map = new CollectionHashMap<Integer,Long>(len / 12);

        // The capacity is one slot per 12-byte record, and an empty array leaves the map empty.
        // Duplicate keys in the input resolve to the later record.
        for(int i=0;i<len;i+= 12)
            map.put(
                    ByteBufOP.GlimpseInt(object,i,order),
                    ByteBufOP.GlimpseLong(object,i+4,order)
            );
        return map;
    }
}
