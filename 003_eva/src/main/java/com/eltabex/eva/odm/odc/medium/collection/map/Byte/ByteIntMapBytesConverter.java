/*
 * Encodes a Byte-to-Integer map as five-byte records, a key byte followed by four value bytes that
 * ByteBufOP writes in the instance's byte order. Decoding reads the same layout back into a
 * CollectionHashMap. The big-endian and little-endian instances produce different arrays for the
 * same map, so each one reads only what it wrote.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Byte;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;

public class ByteIntMapBytesConverter extends XYMapBytesConverter<Byte, Integer> {
    /**
     * Fixed at construction by the constant used; it never changes afterward.
     */
    private final ByteOrder order;
    private ByteIntMapBytesConverter(ByteOrder order){
        this.order = order;
    }
    public final static ByteIntMapBytesConverter INSTANCE_BIG = new ByteIntMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public final static ByteIntMapBytesConverter INSTANCE_LITTLE = new ByteIntMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    @Override
    public byte[] to(Map mapObj) {
        if(mapObj==null)return null;
        int size = mapObj.size();
        if(size==0)return GeneratorUtil.EMPTY_BYTE_ARR;
        // Five bytes per entry: three entries give 15 bytes, with keys at 0, 5 and 10.
        byte[] res = new byte[size*5];
        int i = 0;
        for(Object e:mapObj.entrySet()) {
            // A key that is not a Byte throws ClassCastException, and a null key throws
            // NullPointerException.
            res[i] = (byte) ((Map.Entry) e).getKey();
            ByteBufOP.ReplaceInt(res,i+1,this.order,  (Integer)((Map.Entry) e).getValue());
            i += 5;
        }
        return res;
    }
    @Override
    public Map from(byte[] dataBytes) {
        if(dataBytes==null)return null;
        int dLen = dataBytes.length;
        // Sized from the record count dLen/5; an empty array yields an empty map.
        Map map = new CollectionHashMap(dLen/5);
        for(int i=0;i<dLen;i+=5) {
            // Under the Map contract, a repeated key keeps only its last value.
            map.put(dataBytes[i],ByteBufOP.GlimpseInt(dataBytes,i+1,this.order));
        }
        return map;
    }

}
