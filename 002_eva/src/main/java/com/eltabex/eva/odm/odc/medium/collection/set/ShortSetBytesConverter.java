/*
 * Encodes a Set of Short values as two bytes per element and decodes such an array back into a
 * set, in big- or little-endian order depending on which singleton is used.
 */
package com.eltabex.eva.odm.odc.medium.collection.set;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.bitstruct.impl.PresizedSet;

import java.nio.ByteOrder;
import java.util.Set;

public class ShortSetBytesConverter extends XSetBytesConverter {
	private final ByteOrder order;

	public static final ShortSetBytesConverter INSTANCE_BIG = new ShortSetBytesConverter(ByteOrder.BIG_ENDIAN);

    public static final ShortSetBytesConverter INSTANCE_LITTLE = new ShortSetBytesConverter(ByteOrder.LITTLE_ENDIAN);
    
    private ShortSetBytesConverter(ByteOrder order) {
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
        		 // The size shifted left by 1 is size*2, so 4 shorts produce 8 bytes at offsets 0,
        		 // 2, 4 and 6.
        		 byte[] result =  new byte[length << 1];
        		 
        		 int i = 0;
        		 
        		 for(Object each : data) {
        			 // An element that is not a Short fails the cast.
        			 ByteBufOP.ReplaceShort( result, i++ << 1, order, (Short )each);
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
        	// This is half the array length, rounded down: 5 bytes give 2 shorts, and any
        	// duplicates among them merge in the result set.
        	final int length = bytes.length >> 1;

        	Set result =  new PresizedSet<>(length);
        	
	        for(int i = 0; i< length ;i++) {
	        	result.add( ByteBufOP.GlimpseShort(bytes, i << 1, order));
	        }
              return result;
        }
    }
	
}
