/*
 * Encodes a Character-to-Long map as a flat byte array of 10-byte records and decodes it back. The
 * key goes through ByteBufOP's char helpers at the record start and the value through its long
 * helpers two bytes later. INSTANCE_BIG and INSTANCE_LITTLE differ only in the ByteOrder given to
 * those calls, so bytes must be decoded by the instance that wrote them.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Char;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * MapBytesConverter for &lt;Char,Long&gt;
 * Convert the Map to byte[] by encoding the Char to 2 bytes and the Long to 8 bytes
 *
 */

public class CharLongMapBytesConverter extends XYMapBytesConverter<Character, Long> {
    private final ByteOrder order;
    public static final CharLongMapBytesConverter INSTANCE_BIG = new CharLongMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final CharLongMapBytesConverter INSTANCE_LITTLE = new CharLongMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
    private CharLongMapBytesConverter(ByteOrder order){
        this.order = order;
    }
    @Override
    public byte[] to(Map data){
        if(data == null){
            return null;
        }
        int n = data.size();
        if(n == 0){
            return GeneratorUtil.EMPTY_BYTE_ARR;
        }
        @SuppressWarnings("unchecked")
        Set<Entry<Character,Long>> entries = (Set<Entry<Character,Long>>)data.entrySet();
        // Each entry takes 2 bytes for the char and 8 for the long, so 2 entries give 20 bytes
        // with the values at offsets 2 and 12.
        byte[] res = new byte[10 * n];//10 needed
        int pos = 0;
        for(Entry<Character,Long> entry : entries){
            ByteBufOP.ReplaceChar(res,pos,order,entry.getKey());
            ByteBufOP.ReplaceLong(res,pos + 2,order,entry.getValue());
            pos += 10;
        }
        return res;
    }
    @Override
    public Map from(byte[] data){
        if(data == null){
            return null;
        }
        int n = data.length;
        Map<Character,Long> res = new CollectionHashMap<Character,Long>(n / 10);
        // A null array gives null, but an empty one gives an empty map; the length should be a
        // multiple of 10 so that every record is whole.
        for(int i = 0;i < n;i += 10){
            res.put(ByteBufOP.GlimpseChar(data,i,order),ByteBufOP.GlimpseLong(data,i + 2,order));
        }
        return res;
    }
}
