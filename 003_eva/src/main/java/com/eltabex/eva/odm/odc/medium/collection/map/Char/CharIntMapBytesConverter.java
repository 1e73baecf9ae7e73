/*
 * Encodes a Character-to-Integer map as a flat byte array of 6-byte records and decodes it back.
 * The key goes through ByteBufOP's char helpers at the record start and the value through its int
 * helpers two bytes later. The two shared instances differ only in the ByteOrder passed to those
 * helpers, so from() must run on the instance whose order to() used, and null input returns null.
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
 * MapBytesConverter for &lt;Char,Integer&gt;
 * Convert the Map to byte[] by encoding the Char to 2 bytes and the Integer to 4 bytes
 *
 */

public class CharIntMapBytesConverter extends XYMapBytesConverter<Character, Integer> {
    private final ByteOrder order;
    public static final CharIntMapBytesConverter INSTANCE_BIG = new CharIntMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final CharIntMapBytesConverter INSTANCE_LITTLE = new CharIntMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
    private CharIntMapBytesConverter(ByteOrder order){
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
        Set<Entry<Character,Integer>> entries = (Set<Entry<Character,Integer>>)data.entrySet();
        // Two bytes for the char and four for the int; the map's iteration order fixes the record
        // order, so equal maps iterated differently give different arrays.
        byte[] res = new byte[6 * n];//6 needed
        int pos = 0;
        for(Entry<Character,Integer> entry : entries){
            ByteBufOP.ReplaceChar(res,pos,order,entry.getKey());
            ByteBufOP.ReplaceInt(res,pos + 2,order,entry.getValue());
            pos += 6;
        }
        return res;
    }
    @Override
    public Map from(byte[] data){
        if(data == null){
            return null;
        }
        int n = data.length;
        Map<Character,Integer> res = new CollectionHashMap<Character,Integer>(n / 6);
        // Each step decodes one whole record, and an empty array decodes to an empty map rather
        // than null.
        for(int i = 0;i < n;i += 6){
            res.put(ByteBufOP.GlimpseChar(data,i,order),ByteBufOP.GlimpseInt(data,i + 2,order));
        }
        return res;
    }
}
