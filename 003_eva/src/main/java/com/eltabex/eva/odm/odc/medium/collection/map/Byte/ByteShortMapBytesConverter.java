/*
 * Encodes a Byte-to-Short map as three-byte records, a key byte followed by a two-byte value
 * field, and decodes them back into a CollectionHashMap. The value bytes go through ByteBufOP in
 * the instance's byte order, so the same constant must both write and read an array. An empty map
 * encodes to the shared empty array, and a null map or array returns null.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Byte;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;

public class ByteShortMapBytesConverter extends XYMapBytesConverter<Byte, Short> {
    /**
     * Set by the constant the caller picks and used for every value this instance encodes or
     * decodes.
     */
    private final ByteOrder order;
    private ByteShortMapBytesConverter(ByteOrder order){
        this.order = order;
    }
    public final static ByteShortMapBytesConverter INSTANCE_BIG = new ByteShortMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public final static ByteShortMapBytesConverter INSTANCE_LITTLE = new ByteShortMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    @Override
    public byte[] to(Map mapObj) {
        if(mapObj==null)return null;
        int size = mapObj.size();
        if(size==0)return GeneratorUtil.EMPTY_BYTE_ARR;
        // Three bytes per entry: four entries give 12 bytes, with keys at 0, 3, 6 and 9.
        byte[] res = new byte[size*3];
        int i = 0;
        for(Object e:mapObj.entrySet()) {
            // A null key throws NullPointerException on unboxing.
            res[i] = (byte) ((Map.Entry) e).getKey();
            ByteBufOP.ReplaceShort(res,i+1,this.order,  (Short)((Map.Entry) e).getValue());
            i += 3;
        }
        return res;
    }
    @Override
    public Map from(byte[] dataBytes) {
        if(dataBytes==null)return null;
        int dLen = dataBytes.length;
        // Sized from the record count dLen/3; for example, 12/3 = 4.
        Map map = new CollectionHashMap(dLen/3);
        for(int i=0;i<dLen;i+=3) {
            // Under the Map contract, a key that occurs twice keeps its later value.
            map.put(dataBytes[i],ByteBufOP.GlimpseShort(dataBytes,i+1,this.order));
        }
        return map;
    }

}
