/*
 * Converts between String and the project's ByteBuf using the platform default charset, with null
 * mapped to null both ways. Encoding wraps the string's bytes in a HeapByteBuf. Decoding reads
 * only the remaining region of the buffer's backing array. The conditions are resolved once at
 * construction.
 */
package com.eltabex.eva.odm.odc.string;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.HeapByteBuf;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class StringByteBufConverter extends WeightedConverter<String, ByteBuf> {
	
	private final Condition<String> inCondition;
	
	private final Condition<ByteBuf> outCondition;
	
	///////////////////////////////
	
	public StringByteBufConverter() {
		super();
		
		this.inCondition = getCondition(String.class);
		this.outCondition = getCondition(ByteBuf.class);
	}
	
	@Override
	public ByteBuf to(String data) {
		// Encodes with the platform default charset, then hands the new array to HeapByteBuf.Wrap.
		return data == null ? null : HeapByteBuf.Wrap(data.getBytes());
	}
	
	@Override
	public Condition<String> getInCondition() {
		return inCondition;
	}
	
	@Override
	public Condition<ByteBuf> getOutCondition() {
		return outCondition;
	}
	
	@Override
	public String from(ByteBuf object) {
		
		if (object == null) return null;
		
		// For a MonitoredBuf the backing array is read through GlimpseArray instead of Array. Only
		// Remaining bytes starting at PositionOffset are decoded, so an offset of 4 and a
		// remaining count of 3 decode array bytes 4 to 6.
		return new String(object instanceof MonitoredBuf ? ((MonitoredBuf) object).GlimpseArray() : object.Array(),
		        object.PositionOffset(), object.Remaining());
		
	}
	
}
