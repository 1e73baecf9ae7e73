/*
 * Encodes a map of Byte keys to Byte values as a flat array of two-byte records, key then value,
 * and decodes such an array back into a CollectionHashMap. The order of records follows the map's
 * entrySet iteration, so two equal maps may encode to different arrays.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Byte;

import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.util.Map;

public class ByteByteMapBytesConverter extends XYMapBytesConverter<Byte, Byte> {
    private ByteByteMapBytesConverter(){}
    /**
     * Shared stateless instance; the private constructor means no other instance exists.
     */
    public final static ByteByteMapBytesConverter INSTANCE = new ByteByteMapBytesConverter();
    @Override
    public byte[] to(Map mapObj) {
        if(mapObj==null)return null;
        int size = mapObj.size();
        if(size==0)return GeneratorUtil.EMPTY_BYTE_ARR;
        // Two bytes per entry: {1→2, 3→4} becomes [1,2,3,4] or [3,4,1,2].
        byte[] res = new byte[size<<1];
        int i = 0;
        for(Object e:mapObj.entrySet()) {
            // A null key or value fails unboxing with NullPointerException, and a non-Byte one
            // fails the cast.
            res[i] = (byte) ((Map.Entry) e).getKey();
            res[i + 1] = (byte) ((Map.Entry) e).getValue();
            i += 2;
        }
        return res;
    }
    @Override
    public Map from(byte[] dataBytes) {
        if(dataBytes==null)return null;
        int dLen = dataBytes.length;
        Map map = new CollectionHashMap(dLen>>1);
        // The input length must be even, or dataBytes[i+1] reads past the end on the last step.
        for(int i=0;i<dLen;i+=2) {
            map.put(dataBytes[i],dataBytes[i+1]);
        }
        return map;
    }

}
