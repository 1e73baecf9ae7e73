/*
 * Maps a Set of Integer values to four bytes per element and back, with big- and little-endian
 * singletons; a null input yields null, and an empty set yields GeneratorUtil.EMPTY_BYTE_ARR.
 */
package com.eltabex.eva.odm.odc.medium.collection.set;

import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.bitstruct.impl.PresizedSet;

import java.nio.ByteOrder;
import java.util.Set;

public class IntSetBytesConverter  extends XSetBytesConverter {
	private final ByteOrder order;

	public static final IntSetBytesConverter INSTANCE_BIG = new IntSetBytesConverter(ByteOrder.BIG_ENDIAN);

    public static final IntSetBytesConverter INSTANCE_LITTLE = new IntSetBytesConverter(ByteOrder.LITTLE_ENDIAN);
    
    private IntSetBytesConverter(ByteOrder order) {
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
        		 // The size shifted left by 2 is size*4, so 5 ints need 20 bytes.
        		 byte[] result =  new byte[length << 2];

        		 int i = 0;
        		 for(Object each : data) {
        			 ByteBufOP.ReplaceInt( result, i++ << 2, order, (Integer )each);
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
        	final int length = bytes.length >> 2;
        	
        	// Decoded duplicates collapse in the set, so the result can be smaller than the byte
        	// count divided by four.
        	Set result =  new PresizedSet<>(length);
        	
	        for(int i = 0; i< length ;i++) {
	        	// Element i is read from offset i*4; bytes beyond the last multiple of four are
	        	// never read.
	        	result.add( ByteBufOP.GlimpseInt(bytes, i << 2, order));
	        }
              return result;
        }
    }

}
