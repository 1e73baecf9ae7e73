/*
 * Packs a Set of Character values into two bytes per element and reads them back, with one
 * singleton per byte order; the order field is passed to every ByteBufOP call, so writer and
 * reader must use instances with the same order.
 */
package com.eltabex.eva.odm.odc.medium.collection.set;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.bitstruct.impl.PresizedSet;

import java.nio.ByteOrder;
import java.util.Set;

public class CharSetBytesConverter extends XSetBytesConverter {

	private final ByteOrder order;

	public static final CharSetBytesConverter INSTANCE_BIG = new CharSetBytesConverter(ByteOrder.BIG_ENDIAN);

    public static final CharSetBytesConverter INSTANCE_LITTLE = new CharSetBytesConverter(ByteOrder.LITTLE_ENDIAN);
    
    private CharSetBytesConverter(ByteOrder order) {
        this.order = order;
    }

    @Override
    public byte[] to(Set data) {
        if (data == null) {
            return null;
        } else {

        	final int length = data.size();
        	if (length == 0) {
        		return GeneratorUtil.EMPTY_BYTE_ARR;
        	} else {
        		 // Each element takes two bytes: 3 chars give 6 bytes, written at offsets 0, 2 and
        		 // 4 in iteration order.
        		 byte[] result =  new byte[length << 1];
        		 int i = 0;
        		 for(Object each : data) {
        			 ByteBufOP.ReplaceChar( result, i++ << 1, order, (Character )each);
        		 }
        		 return result;
        	}        
        }
    }

    @Override
    public Set from(byte[] bytes) {
        if (bytes == null) {
            return null;
        } else {
        	// A trailing odd byte is ignored, so 7 bytes decode as 3 chars.
        	final int length = bytes.length >> 1;
        	
        	Set result =  new PresizedSet<>(length);
       	
	        for(int i = 0; i< length ;i++) {
	        	result.add( ByteBufOP.GlimpseChar(bytes, i << 1, order));
	        }
              return result;
        }
    }
}
