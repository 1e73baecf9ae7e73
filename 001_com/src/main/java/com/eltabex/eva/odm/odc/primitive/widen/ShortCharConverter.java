/*
 * Converts between Short and Character by reinterpreting the same 16 bits, so each direction is a
 * plain cast and null becomes zero.
 */
package com.eltabex.eva.odm.odc.primitive.widen;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class ShortCharConverter extends WidenConverter<Short, Character> {

	private final Condition<Short> inCondition = getCondition(Short.class);
	private final Condition<Character> outCondition = getCondition(Character.class);

	@Override
	public Short from(Character character) {
		// The cast reads the unsigned char as signed, so char 65535 becomes -1 and char 40000
		// becomes -25536.
		return character == null ? (short)0 : (short) character.charValue();
	}

	@Override
	public Condition<Short> getInCondition() {
		return inCondition;
	}

	@Override
	public Condition<Character> getOutCondition() {
		return outCondition;
	}

	@Override
	public Character to(Short s) {
		// The reverse cast maps -1 back to char 65535, so any value survives a round trip
		// unchanged.
		return s == null ? 0 : (char) s.shortValue();
	}
}
