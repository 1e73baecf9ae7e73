/*
 * Encodes a Set of Long values as eight bytes per element and decodes them back into a set
 * presized to the element count, with one singleton per byte order and null passed through
 * unchanged.
 */
package com.eltabex.eva.odm.odc.medium.collection.set;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.bitstruct.impl.PresizedSet;

import java.nio.ByteOrder;
import java.util.Set;

public class LongSetBytesConverter extends XSetBytesConverter {
	private final ByteOrder order;

	public static final LongSetBytesConverter INSTANCE_BIG = new LongSetBytesConverter(ByteOrder.BIG_ENDIAN);

    public static final LongSetBytesConverter INSTANCE_LITTLE = new LongSetBytesConverter(ByteOrder.LITTLE_ENDIAN);
    
    private LongSetBytesConverter(ByteOrder order) {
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
        		 // Each element takes eight bytes: 2 longs take 16 bytes, written at offsets 0 and
        		 // 8 in iteration order, and each element must be a Long.
        		 byte[] result =  new byte[length << 3];
        		 
        		 int i = 0;
        		 
        		 for(Object each : data) {
        			 ByteBufOP.ReplaceLong( result, i++ << 3, order, (Long )each);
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
        	// Shifting right by 3 divides by eight and drops the remainder, so 17 bytes yield 2
        	// longs.
        	final int length = bytes.length >> 3;
        	
        	Set result =  new PresizedSet<>(length);
        	
	        for(int i = 0; i< length ;i++) {
	        	result.add( ByteBufOP.GlimpseLong(bytes, i << 3, order));
	        }
              return result;
        }
    }
	
}
