/*
 * Encodes a Character-to-Character map as a flat byte array of 4-byte records and decodes it back,
 * passing first the key and then the value through ByteBufOP's char helpers. The two shared
 * instances differ only in the ByteOrder given to those helpers, so bytes must be decoded by the
 * instance that encoded them. A null input to either method returns null.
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
 * MapBytesConverter for &lt;Character,Character&gt;
 * Convert the Map to byte[] by encoding each Character to 2 bytes
 *
 */

public class CharCharMapBytesConverter extends XYMapBytesConverter<Character, Character> {
    private final ByteOrder order;
    public static final CharCharMapBytesConverter INSTANCE_BIG = new CharCharMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public static final CharCharMapBytesConverter INSTANCE_LITTLE = new CharCharMapBytesConverter(ByteOrder.LITTLE_ENDIAN);
    private CharCharMapBytesConverter(ByteOrder order){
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
        Set<Entry<Character,Character>> entries = (Set<Entry<Character,Character>>)data.entrySet();
        // n << 2 is n * 4, two bytes for the key and two for the value, so 3 entries give 12 bytes
        // with entry k at offset 4k, in the map's iteration order.
        byte[] res = new byte[n << 2];//4 needed
        int pos = 0;
        for(Entry<Character,Character> entry : entries){
            ByteBufOP.ReplaceChar(res,pos,order,entry.getKey());
            ByteBufOP.ReplaceChar(res,pos + 2,order,entry.getValue());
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
        // n >> 2 is the number of whole 4-byte records; an empty array decodes to an empty map,
        // not null.
        Map<Character,Character> res = new CollectionHashMap<Character,Character>(n >> 2);
        for(int i = 0;i < n;i += 4){
            res.put(ByteBufOP.GlimpseChar(data,i,order),ByteBufOP.GlimpseChar(data,i + 2,order));
        }
        return res;
    }
}
