/*
 * Converts between a Short and its decimal text. Null maps to 0 in both directions, so to never
 * returns null.
 */
package com.eltabex.eva.odm.odc.primitive;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class ShortStringConverter extends WeightedConverter<Short, String>{
	private final Condition<Short> inputCondition = getCondition(Short.class);
	private final Condition<String> outputCondition = getCondition(String.class);

	@Override
	public String to(Short o) {
		// Casting to int selects the int overload of String.valueOf, giving "-5" for -5; null
		// becomes "0".
		return String.valueOf(o == null ? 0 : (int) o.shortValue());
	}

	@Override
	public Condition<Short> getInCondition() {
		return inputCondition;
	}

	@Override
	public Condition<String> getOutCondition() {
		return outputCondition;
	}

	@Override
	public Short from(String object) {
		// Short.valueOf throws NumberFormatException for text that is not a number or lies outside
		// -32768..32767, such as "40000".
		return object == null ? 0 : Short.valueOf(object);
	}
}
