/*
 * Converts between String and char[] with no charset involved: each char is copied as one UTF-16
 * unit. Null maps to null both ways. Unlike the byte converters in this package, its ConverterAtoB
 * access is BOTH_PUBLIC.
 */
package com.eltabex.eva.odm.odc.string;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.odc.BetterConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BOTH_PUBLIC)
@DontObfuscate
public class StringCharArrayConverter extends BetterConversion<String, char[]> {
	
	private final Condition<String> inCondition;
	
	private final Condition<char[]> outCondition;
	
	///////////////////////////////
	
	public StringCharArrayConverter() {
		super();
		
		this.inCondition = getCondition(String.class);
		this.outCondition = getCondition(char[].class);
	}
	
	@Override
	public char[] to(String data) {
		// toCharArray returns a new array, so writing to it does not change the string.
		return data == null ? null : data.toCharArray();
	}
	
	@Override
	public Condition<String> getInCondition() {
		return inCondition;
	}
	
	@Override
	public Condition<char[]> getOutCondition() {
		return outCondition;
	}
	
	@Override
	public String from(char[] object) {
		// The String constructor copies the chars, so later writes to the array leave the string
		// unchanged.
		return object == null ? null : new String(object);
	}
	
}
