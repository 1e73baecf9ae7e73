/*
 * Converts between String and java.nio.ByteBuffer using the platform default charset, with null
 * mapped to null both ways. Decoding reads the backing array in place when one is exposed, and
 * otherwise copies the remaining bytes first. The conditions are resolved once at construction.
 */
package com.eltabex.eva.odm.odc.string;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;

import java.nio.ByteBuffer;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class StringByteBufferConverter extends WeightedConverter<String, ByteBuffer> {
	
	private final Condition<String> inCondition;
	
	private final Condition<ByteBuffer> outCondition;
	
	///////////////////////////////
	
	public StringByteBufferConverter() {
		super();
		
		this.inCondition = getCondition(String.class);
		this.outCondition = getCondition(ByteBuffer.class);
	}
	
	@Override
	public ByteBuffer to(String data) {
		// ByteBuffer.wrap returns a buffer over the new array, with position 0 and limit equal to
		// its length.
		return data == null ? null : ByteBuffer.wrap(data.getBytes());
	}
	
	@Override
	public Condition<String> getInCondition() {
		return inCondition;
	}
	
	@Override
	public Condition<ByteBuffer> getOutCondition() {
		return outCondition;
	}
	
	@Override
	public String from(ByteBuffer object) {
		
		if (object == null) return null;
		
		if (object.hasArray()) {
			// arrayOffset must be added because index 0 of a sliced buffer can sit inside the
			// array. An offset of 10 and a position of 2 start decoding at array index 12.
			return new String(object.array(), object.arrayOffset() + object.position(), object.remaining());
		}
		
		// Direct and read-only buffers report no accessible array, so their remaining bytes are
		// copied out instead.
		byte[] bytes = new byte[object.remaining()];
		// Reading through a duplicate leaves the caller's position unchanged, so the same buffer
		// can still be read afterwards.
		object.duplicate().get(bytes);
		return new String(bytes);
		
	}
	
}
