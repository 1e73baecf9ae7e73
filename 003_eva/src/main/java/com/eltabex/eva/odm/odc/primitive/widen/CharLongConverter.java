/*
 * Converts between Character and Long. The to method gives the unsigned char code, from keeps the
 * low sixteen bits, and null maps to 0 either way.
 */
package com.eltabex.eva.odm.odc.primitive.widen;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class CharLongConverter extends WidenConverter<Character, Long>{
	private final Condition<Character> inputCondition = getCondition(Character.class);
	private final Condition<Long> outputCondition = getCondition(Long.class);

	@Override
	public Character from(Long l) {
		// Only the low sixteen bits survive, so 65601 becomes 'A' and -1 becomes 0xFFFF.
		return l == null ? 0 : (char)l.shortValue();
	}

	@Override
	public Condition<Character> getInCondition() {
		return inputCondition;
	}

	@Override
	public Condition<Long> getOutCondition() {
		return outputCondition;
	}

	@Override
	public Long to(Character o) {
		// The char widens unsigned, so 0xFFFF becomes 65535 and never a negative value.
		return o == null ? 0 : (long)(char)o;
	}
}
