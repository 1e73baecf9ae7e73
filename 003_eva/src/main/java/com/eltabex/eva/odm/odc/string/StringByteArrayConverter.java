/*
 * Converts between String and byte[] using the platform default charset in both directions, with
 * null passing through as null. The two conditions are set once in the constructor.
 */
package com.eltabex.eva.odm.odc.string;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.odc.BetterConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class StringByteArrayConverter extends BetterConversion<String, byte[]> {
	
	private final Condition<String> inCondition;
	
	private final Condition<byte[]> outCondition;
	
	///////////////////////////////
	
	public StringByteArrayConverter() {
		super();
		
		this.inCondition = getCondition(String.class);
		this.outCondition = getCondition(byte[].class);
	}
	
	@Override
	public byte[] to(String data) {
		// getBytes with no argument encodes in the platform default charset, so the same text can
		// give different bytes on machines with different defaults. For example, "é" is two bytes
		// in UTF-8.
		return data == null ? null : data.getBytes();
	}
	
	@Override
	public Condition<String> getInCondition() {
		return inCondition;
	}
	
	@Override
	public Condition<byte[]> getOutCondition() {
		return outCondition;
	}
	
	@Override
	public String from(byte[] object) {
		// Decodes with the same default charset. Byte sequences that are invalid in it are
		// replaced, not rejected.
		return object == null ? null : new String(object);
	}
	
}
