/*
 * Converts between Character and Integer. The to method gives the unsigned char code, from keeps
 * the low sixteen bits, and null maps to 0 either way.
 */
package com.eltabex.eva.odm.odc.primitive.widen;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class CharIntegerConverter extends WidenConverter<Character, Integer>{
	private final Condition<Character> inputCondition = getCondition(Character.class);
	private final Condition<Integer> outputCondition = getCondition(Integer.class);

	@Override
	public Character from(Integer i) {
		// Only the low sixteen bits survive, so 65601 becomes 'A' and -1 becomes 0xFFFF.
		return i == null ? 0 : (char)i.shortValue();
	}

	@Override
	public Condition<Character> getInCondition() {
		return inputCondition;
	}

	@Override
	public Condition<Integer> getOutCondition() {
		return outputCondition;
	}

	@Override
	public Integer to(Character o) {
		// The char widens unsigned, so 0xFFFF becomes 65535 and 'A' becomes 65.
		return o == null ? 0 : (int)(char)o;
	}
}
