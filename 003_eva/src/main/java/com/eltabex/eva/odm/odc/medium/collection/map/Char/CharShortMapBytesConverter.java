/*
 * Encodes a Character-to-Short map as a flat byte array of 4-byte records and decodes it back. The
 * key goes through ByteBufOP's char helpers at the record start and the value through its short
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
 * MapBytesConverter for &lt;Char,Short&gt;
 * Convert the Map to byte[] by encoding the Char to 2 bytes and the Short to 2 bytes
 *
 */

public class CharShortMapBytesConverter extends XYMapBytesConverter<Character, Short> {
    private final ByteOrder order;
    public static final CharShortMapBytesConverter INSTANCE_BIG = new CharShortMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final CharShortMapBytesConverter INSTANCE_LITTLE = new CharShortMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
    private CharShortMapBytesConverter(ByteOrder order){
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
        Set<Entry<Character,Short>> entries = (Set<Entry<Character,Short>>)data.entrySet();
        // n << 2 equals n * 4, two key bytes plus two value bytes, so 3 entries give 12 bytes with
        // the values at offsets 2, 6 and 10.
        byte[] res = new byte[n << 2];//4 needed
        int pos = 0;
        for(Entry<Character,Short> entry : entries){
            ByteBufOP.ReplaceChar(res,pos,order,entry.getKey());
            ByteBufOP.ReplaceShort(res,pos + 2,order,entry.getValue());
            pos += 4;
        }
        return res;
    }
    @Override
    public Map from(byte[] data){
        if(data == null){
            return null;
        }
        int n = data.length;
        // n >> 2 sizes the map at one slot per whole 4-byte record; a key repeated in the bytes
        // keeps its last value under the Map.put contract.
        Map<Character,Short> res = new CollectionHashMap<Character,Short>(n >> 2);
        for(int i = 0;i < n;i += 4){
            res.put(ByteBufOP.GlimpseChar(data,i,order),ByteBufOP.GlimpseShort(data,i + 2,order));
        }
        return res;
    }
}
