/*
 * Encodes a Character-to-Byte map as a flat byte array of 3-byte records and decodes it back; each
 * key goes through ByteBufOP's char helpers at the record start, and its value is the raw byte
 * after it. The two shared instances differ only in the ByteOrder passed to those helpers, so
 * from() must run on the instance whose order to() used. A null input to either method returns
 * null.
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
 * MapBytesConverter for &lt;Char,Byte&gt;
 * Convert the Map to byte[] by encoding the Char to 2 bytes and the Byte to a byte
 *
 */

public class CharByteMapBytesConverter extends XYMapBytesConverter<Character, Byte> {
    private final ByteOrder order;
    public static final CharByteMapBytesConverter INSTANCE_BIG = new CharByteMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final CharByteMapBytesConverter INSTANCE_LITTLE = new CharByteMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
    private CharByteMapBytesConverter(ByteOrder order){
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
        Set<Entry<Character,Byte>> entries = (Set<Entry<Character,Byte>>)data.entrySet();
        // Entry k fills bytes 3k to 3k+2, in the map's iteration order, so 4 entries give 12
        // bytes.
        byte[] res = new byte[n * 3];//3 needed
        int pos = 0;
        for(Entry<Character,Byte> entry : entries){
            ByteBufOP.ReplaceChar(res,pos,order,entry.getKey());
            res[pos + 2] = entry.getValue();
            pos += 3;
        }
        return res;
    }
    @Override
    public Map from(byte[] data){
        if(data == null){
            return null;
        }
        int n = data.length;
        Map<Character,Byte> res = new CollectionHashMap<Character,Byte>(n * 3);
        // The length should be a multiple of 3, since a trailing partial record makes data[i + 2]
        // throw; an empty array gives an empty map, not null.
        for(int i = 0;i < n;i += 3){
            res.put(ByteBufOP.GlimpseChar(data,i,order),data[i + 2]);
        }
        return res;
    }
}
