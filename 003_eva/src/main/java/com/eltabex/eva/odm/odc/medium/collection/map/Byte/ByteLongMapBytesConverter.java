/*
 * Encodes a Byte-to-Long map as nine-byte records, a key byte followed by an eight-byte value, and
 * decodes them back into a CollectionHashMap. ByteBufOP handles the value bytes in the byte order
 * of INSTANCE_BIG or INSTANCE_LITTLE, so writer and reader must be the same constant. Records
 * appear in entrySet iteration order.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Byte;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;

public class ByteLongMapBytesConverter extends XYMapBytesConverter<Byte, Long> {
    /**
     * Passed to every ByteBufOP call made by this instance.
     */
    private final ByteOrder order;
    private ByteLongMapBytesConverter(ByteOrder order){
        this.order = order;
    }
    public final static ByteLongMapBytesConverter INSTANCE_BIG = new ByteLongMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public final static ByteLongMapBytesConverter INSTANCE_LITTLE = new ByteLongMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    @Override
    public byte[] to(Map mapObj) {
        if(mapObj==null)return null;
        int size = mapObj.size();
        if(size==0)return GeneratorUtil.EMPTY_BYTE_ARR;
        // Nine bytes per entry: two entries give 18 bytes, with keys at 0 and 9 and values at 1–8
        // and 10–17.
        byte[] res = new byte[size*9];
        int i = 0;
        for(Object e:mapObj.entrySet()) {
            res[i] = (byte) ((Map.Entry) e).getKey();
            // The long value starts at i+1, right after its key byte.
            ByteBufOP.ReplaceLong(res,i+1,this.order,  (Long)((Map.Entry) e).getValue());
            i += 9;
        }
        return res;
    }
    @Override
    public Map from(byte[] dataBytes) {
        if(dataBytes==null)return null;
        int dLen = dataBytes.length;
        // The length must be a multiple of 9 for every record to be whole; 18/9 gives 2 records.
        Map map = new CollectionHashMap(dLen/9);
        for(int i=0;i<dLen;i+=9) {
            // Each step reads one key byte and the eight bytes after it.
            map.put(dataBytes[i],ByteBufOP.GlimpseLong(dataBytes,i+1,this.order));
        }
        return map;
    }

}
