/*
 * Encodes a Character-to-Float map as a flat byte array of 6-byte records and decodes it back. The
 * key goes through ByteBufOP's char helpers at the record start and the value through its float
 * helpers two bytes later. The two shared instances differ only in the ByteOrder handed to those
 * helpers, and a null input to either method returns null.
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
 * MapBytesConverter for &lt;Char,Float&gt;
 * Convert the Map to byte[] by encoding the Char to 2 bytes and the Float to 4 bytes
 *
 */

public class CharFloatMapBytesConverter extends XYMapBytesConverter<Character, Float> {
    private final ByteOrder order;
    public static final CharFloatMapBytesConverter INSTANCE_BIG = new CharFloatMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final CharFloatMapBytesConverter INSTANCE_LITTLE = new CharFloatMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
    private CharFloatMapBytesConverter(ByteOrder order){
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
        Set<Entry<Character,Float>> entries = (Set<Entry<Character,Float>>)data.entrySet();
        // Each entry takes 2 key bytes plus 4 value bytes, so 5 entries give 30 bytes, with entry
        // k starting at 6k in the map's iteration order.
        byte[] res = new byte[6 * n];//6 needed
        int pos = 0;
        for(Entry<Character,Float> entry : entries){
            ByteBufOP.ReplaceChar(res,pos,order,entry.getKey());
            ByteBufOP.ReplaceFloat(res,pos + 2,order,entry.getValue());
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
        Map<Character,Float> res = new CollectionHashMap<Character,Float>(n / 6);
        // n / 6 drops any trailing bytes when sizing the map, but the loop still starts a record
        // at every sixth index, so the length should be a multiple of 6.
        for(int i = 0;i < n;i += 6){
            res.put(ByteBufOP.GlimpseChar(data,i,order),ByteBufOP.GlimpseFloat(data,i + 2,order));
        }
        return res;
    }
}
