/*
 * Serializes a Set of Double values as eight bytes each and rebuilds a set from such an array,
 * with one singleton per byte order; null stays null, an empty set becomes
 * GeneratorUtil.EMPTY_BYTE_ARR, and an empty array becomes an empty set.
 */
package com.eltabex.eva.odm.odc.medium.collection.set;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.bitstruct.impl.PresizedSet;

import java.nio.ByteOrder;
import java.util.Set;

public class DoubleSetBytesConverter extends XSetBytesConverter {
	private final ByteOrder order;

	public static final DoubleSetBytesConverter INSTANCE_BIG = new DoubleSetBytesConverter(ByteOrder.BIG_ENDIAN);

    public static final DoubleSetBytesConverter INSTANCE_LITTLE = new DoubleSetBytesConverter(ByteOrder.LITTLE_ENDIAN);
    
    private DoubleSetBytesConverter(ByteOrder order) {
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
        		 byte[] result =  new byte[length << 3];
        		 
        		 int i = 0;
        		 
        		 for(Object each : data) {
        			 // Each element must be a Double; element i lands at byte offset i*8, so the
        			 // third element starts at 16.
        			 ByteBufOP.ReplaceDouble( result, i++ << 3, order, (Double )each);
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
        	// Shifting the length right by 3 divides by eight and drops any remainder, so 20 bytes
        	// give 2 doubles.
        	final int length = bytes.length >> 3;
        	
        	Set result =  new PresizedSet<>(length);
        	
	        for(int i = 0; i< length ;i++) {
	        	result.add( ByteBufOP.GlimpseDouble(bytes, i << 3, order));
	        }
              return result;
        }
    }
	
}
