/*
 * Encodes a Character-to-Double map as a flat byte array of 10-byte records and decodes it back.
 * The key goes through ReplaceChar/GlimpseChar at the record start, and the value goes through
 * ReplaceDouble/GlimpseDouble two bytes later. INSTANCE_BIG and INSTANCE_LITTLE differ only in the
 * ByteOrder given to those calls, so each must decode only its own output, and a null input to
 * either method returns null.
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
 * MapBytesConverter for &lt;Char,Double&gt;
 * Convert the Map to byte[] by encoding the Char to 2 bytes and the Double to 8 bytes
 *
 */

public class CharDoubleMapBytesConverter extends XYMapBytesConverter<Character, Double> {
    private final ByteOrder order;
    public static final CharDoubleMapBytesConverter INSTANCE_BIG = new CharDoubleMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final CharDoubleMapBytesConverter INSTANCE_LITTLE = new CharDoubleMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
    private CharDoubleMapBytesConverter(ByteOrder order){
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
        Set<Entry<Character,Double>> entries = (Set<Entry<Character,Double>>)data.entrySet();
        // Each entry takes 2 key bytes plus 8 value bytes, so 3 entries give 30 bytes with the
        // values at offsets 2, 12 and 22.
        byte[] res = new byte[n * 10];//10 needed
        int pos = 0;
        for(Entry<Character,Double> entry : entries){
            ByteBufOP.ReplaceChar(res,pos,order,entry.getKey());
            ByteBufOP.ReplaceDouble(res,pos + 2,order,entry.getValue());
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
        Map<Character,Double> res = new CollectionHashMap<Character,Double>(n / 10);
        // Reads one record per step; an empty array yields an empty map, and a key repeated in the
        // bytes keeps its later value under the Map.put contract.
        for(int i = 0;i < n;i += 10){
            res.put(ByteBufOP.GlimpseChar(data,i,order),ByteBufOP.GlimpseDouble(data,i + 2,order));
        }
        return res;
    }
}
