/*
 * Encodes a Byte-to-Float map as five-byte records, a key byte and then a four-byte value field,
 * and decodes them back into a CollectionHashMap. ByteBufOP writes and reads the value using the
 * instance's byte order, so an array must be decoded by the instance with the same order as the
 * one that wrote it.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Byte;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;

public class ByteFloatMapBytesConverter extends XYMapBytesConverter<Byte, Float> {
    /**
     * Chosen by the constant used and applied to every value written or read.
     */
    private final ByteOrder order;
    private ByteFloatMapBytesConverter(ByteOrder order){
        this.order = order;
    }
    public final static ByteFloatMapBytesConverter INSTANCE_BIG = new ByteFloatMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public final static ByteFloatMapBytesConverter INSTANCE_LITTLE = new ByteFloatMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    @Override
    public byte[] to(Map mapObj) {
        if(mapObj==null)return null;
        int size = mapObj.size();
        if(size==0)return GeneratorUtil.EMPTY_BYTE_ARR;
        // Five bytes per entry: two entries give ten bytes, with keys at 0 and 5 and values at 1–4
        // and 6–9.
        byte[] res = new byte[size*5];
        int i = 0;
        for(Object e:mapObj.entrySet()) {
            res[i] = (byte) ((Map.Entry) e).getKey();
            // Casting a null value to Float passes null on to ReplaceFloat.
            ByteBufOP.ReplaceFloat(res,i+1,this.order,  (Float)((Map.Entry) e).getValue());
            i += 5;
        }
        return res;
    }
    @Override
    public Map from(byte[] dataBytes) {
        if(dataBytes==null)return null;
        int dLen = dataBytes.length;
        // The length is expected to be a multiple of 5; dLen/5 is the record count, for example
        // 10/5 = 2.
        Map map = new CollectionHashMap(dLen/5);
        for(int i=0;i<dLen;i+=5) {
            map.put(dataBytes[i],ByteBufOP.GlimpseFloat(dataBytes,i+1,this.order));
        }
        return map;
    }

}
