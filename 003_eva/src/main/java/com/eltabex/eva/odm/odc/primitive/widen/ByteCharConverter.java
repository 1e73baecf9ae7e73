/*
 * Converts between Byte and Character with primitive casts, and null maps to 0 in both directions.
 */
package com.eltabex.eva.odm.odc.primitive.widen;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class ByteCharConverter extends WidenConverter<Byte, Character>{
	private final Condition<Byte> inputCondition = getCondition(Byte.class);
	private final Condition<Character> outputCondition = getCondition(Character.class);

	@Override
	public Byte from(Character object) {
		// Narrowing the char keeps its low byte, so both 'A' (65) and 0x0141 become 65.
		return object == null ? 0 : (byte)(char)object;
	}

	@Override
	public Condition<Byte> getInCondition() {
		return inputCondition;
	}

	@Override
	public Condition<Character> getOutCondition() {
		return outputCondition;
	}

	@Override
	public Character to(Byte o) {
		// The byte is sign-extended before becoming a char, so -1 becomes 0xFFFF while 65 becomes
		// 'A'.
		return o == null ? 0 : (char)(byte)o;
	}
}
