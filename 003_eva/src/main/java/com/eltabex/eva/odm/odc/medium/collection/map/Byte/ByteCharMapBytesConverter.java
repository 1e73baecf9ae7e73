/*
 * Encodes a Byte-to-Character map as three-byte records, each a key byte followed by a value field
 * that ByteBufOP writes and reads in this instance's byte order. Decoding walks the array in the
 * same three-byte steps into a CollectionHashMap. An array must be decoded by the instance with
 * the same order as the one that wrote it, or the two value bytes are read in reverse.
 */
package com.eltabex.eva.odm.odc.medium.collection.map.Byte;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.impl.CollectionHashMap;
import com.eltabex.eva.odm.odc.medium.collection.map.XYMapBytesConverter;

import java.nio.ByteOrder;
import java.util.Map;

public class ByteCharMapBytesConverter extends XYMapBytesConverter<Byte, Character> {
    /**
     * Set once by whichever of the two constants is used and passed to every ByteBufOP call.
     */
    private final ByteOrder order;
    private ByteCharMapBytesConverter(ByteOrder order){
        this.order = order;
    }
    public final static ByteCharMapBytesConverter INSTANCE_BIG = new ByteCharMapBytesConverter(ByteOrder.BIG_ENDIAN);
    public final static ByteCharMapBytesConverter INSTANCE_LITTLE = new ByteCharMapBytesConverter(ByteOrder.LITTLE_ENDIAN);

    @Override
    public byte[] to(Map mapObj) {
        if(mapObj==null)return null;
        int size = mapObj.size();
        if(size==0)return GeneratorUtil.EMPTY_BYTE_ARR;
        // Three bytes per entry: two entries give six bytes, with keys at 0 and 3 and values
        // starting at 1 and 4.
        byte[] res = new byte[size*3];
        int i = 0;
        for(Object e:mapObj.entrySet()) {
            res[i] = (byte) ((Map.Entry) e).getKey();
            // The value fills the two bytes between its key and the next record.
            ByteBufOP.ReplaceChar(res,i+1,this.order,  (Character)((Map.Entry) e).getValue());
            i += 3;
        }
        return res;
    }
    @Override
    public Map from(byte[] dataBytes) {
        if(dataBytes==null)return null;
        int dLen = dataBytes.length;
        // Sized from the record count; a length that is not a multiple of 3 leaves a partial last
        // record that the loop still visits.
        Map map = new CollectionHashMap(dLen/3);
        for(int i=0;i<dLen;i+=3) {
            map.put(dataBytes[i],ByteBufOP.GlimpseChar(dataBytes,i+1,this.order));
        }
        return map;
    }

}
