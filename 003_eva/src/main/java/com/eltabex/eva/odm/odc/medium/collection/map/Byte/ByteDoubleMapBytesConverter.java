/*
 * Encodes a Byte-to-Double map as nine-byte records, a key byte followed by an eight-byte value
 * field, and decodes them back into a CollectionHashMap. Values go through ByteBufOP using the
 * byte order fixed by INSTANCE_BIG or INSTANCE_LITTLE, so the reader must use the same constant as
 * the writer.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Byte;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;

public class ByteDoubleMapBytesConverter extends XYMapBytesConverter<Byte, Double> {
    private final ByteOrder order;
    private ByteDoubleMapBytesConverter(ByteOrder order){
        this.order = order;
    }
    public final static ByteDoubleMapBytesConverter INSTANCE_BIG = new ByteDoubleMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public final static ByteDoubleMapBytesConverter INSTANCE_LITTLE = new ByteDoubleMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    @Override
    public byte[] to(Map mapObj) {
        if(mapObj==null)return null;
        int size = mapObj.size();
        if(size==0)return GeneratorUtil.EMPTY_BYTE_ARR;
        // Nine bytes per entry: three entries give 27 bytes, with keys at 0, 9 and 18.
        byte[] res = new byte[size*9];
        int i = 0;
        for(Object e:mapObj.entrySet()) {
            // A null key or value throws NullPointerException on unboxing.
            res[i] = (byte) ((Map.Entry) e).getKey();
            // The value fills offsets i+1 to i+8, ending just before the next key.
            ByteBufOP.ReplaceDouble(res,i+1,this.order,  (Double)((Map.Entry) e).getValue());
            i += 9;
        }
        return res;
    }
    @Override
    public Map from(byte[] dataBytes) {
        if(dataBytes==null)return null;
        int dLen = dataBytes.length;
        Map map = new CollectionHashMap(dLen/9);
        // Each step reads one key byte and the value after it. Under the Map contract a key that
        // appears twice keeps its last value.
        for(int i=0;i<dLen;i+=9) {
            map.put(dataBytes[i],ByteBufOP.GlimpseDouble(dataBytes,i+1,this.order));
        }
        return map;
    }

}
