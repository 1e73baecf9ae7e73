/*
 * Converts a Set of Byte values to a byte array and back, using one array byte per element,
 * through a shared singleton; null maps to null in both directions.
 */
package com.eltabex.eva.odm.odc.medium.collection.set;

import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.bitstruct.impl.PresizedSet;

import java.util.Set;

public class ByteSetBytesConverter extends XSetBytesConverter {


	public static final ByteSetBytesConverter INSTANCE = new ByteSetBytesConverter();

    private ByteSetBytesConverter() {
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
        		 byte[] result =  new byte[length];
        		 int i = 0;
        		 for(Object each : data) {
        			 // This is an unboxing cast, so each element must be a Byte or the cast
        			 // throws; bytes follow the set's iteration order.
        			 result[i++] = (byte)each;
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
        	
        	final int length = bytes.length;
        	
        	// Duplicate bytes collapse, so the array {1, 1, 2} yields a two-element set.
        	Set result =  new PresizedSet<>(length);

	       	for(byte each : bytes) {			
				result.add(each);
	       	}			

              return result;
        }
    }




}
