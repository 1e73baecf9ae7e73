/*
 * Serializes a Set of Float values as four bytes each and rebuilds a set from such an array; the
 * two singletons differ only in the byte order handed to ByteBufOP, so decoding must use the order
 * that was used for encoding.
 */
package com.eltabex.eva.odm.odc.medium.collection.set;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.bitstruct.impl.PresizedSet;

import java.nio.ByteOrder;
import java.util.Set;

public class FloatSetBytesConverter extends XSetBytesConverter {
	private final ByteOrder order;

	public static final FloatSetBytesConverter INSTANCE_BIG = new FloatSetBytesConverter(ByteOrder.BIG_ENDIAN);

    public static final FloatSetBytesConverter INSTANCE_LITTLE = new FloatSetBytesConverter(ByteOrder.LITTLE_ENDIAN);
    
    private FloatSetBytesConverter(ByteOrder order) {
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
        		 byte[] result =  new byte[length << 2];
        		 int i = 0;
        		 for(Object each : data) {
        			 // Element i goes to byte offset i*4 in the set's iteration order; an element
        			 // that is not a Float fails the cast.
        			 ByteBufOP.ReplaceFloat( result, i++ << 2, order, (Float )each);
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
        	// Shifting right by 2 divides by four, so 10 bytes decode as 2 floats and the last 2
        	// bytes are unused.
        	final int length = bytes.length >> 2;
        	
        	Set result =  new PresizedSet<>(length);
       	
	        for(int i = 0; i< length ;i++) {
	        	result.add( ByteBufOP.GlimpseFloat(bytes, i << 2, order));
	        }
              return result;
        }
    }
	
}
