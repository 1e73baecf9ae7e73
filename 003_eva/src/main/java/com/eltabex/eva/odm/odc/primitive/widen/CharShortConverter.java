/*
 * Converts between Character and Short by reinterpreting the same sixteen bits. A round trip keeps
 * every value, and null maps to 0 either way.
 */
package com.eltabex.eva.odm.odc.primitive.widen;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class CharShortConverter extends WidenConverter<Character, Short>{
	private final Condition<Character> inputCondition = getCondition(Character.class);
	private final Condition<Short> outputCondition = getCondition(Short.class);

	@Override
	public Character from(Short s) {
		// The short's bits are read unsigned, so -1 becomes 0xFFFF and 65 becomes 'A'.
		return s == null ? 0 : (char)(short)s;
	}

	@Override
	public Condition<Character> getInCondition() {
		return inputCondition;
	}

	@Override
	public Condition<Short> getOutCondition() {
		return outputCondition;
	}

	@Override
	public Short to(Character o) {
		// The char's bits are read signed, so 0xFFFF becomes -1 and 'A' becomes 65.
		return o == null ? 0 : (short)o.charValue();
	}
}
