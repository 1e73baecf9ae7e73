/*
 * Converts between Character and BigInteger. The to method gives the char's unsigned code, and
 * from takes the low sixteen bits back; null maps to 0 either way.
 */
package com.eltabex.eva.odm.odc.primitive.widen;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.math.BigInteger;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class CharBigIntegerConverter extends WidenConverter2<Character, BigInteger> {
	private final Condition<Character> inputCondition = getCondition(Character.class);
	private final Condition<BigInteger> outputCondition = getCondition(BigInteger.class);

	@Override
	public Character from(BigInteger object) {
		// shortValue keeps the low sixteen bits and the char cast reads them unsigned, so 65601
		// becomes 'A' (65) and -1 becomes 0xFFFF.
		return object == null ? 0 : (char)object.shortValue();
	}

	@Override
	public Condition<Character> getInCondition() {
		return inputCondition;
	}

	@Override
	public Condition<BigInteger> getOutCondition() {
		return outputCondition;
	}

	@Override
	public BigInteger to(Character b) {
		// charValue is unsigned, so 0xFFFF becomes 65535, not -1.
		return BigInteger.valueOf(b == null ? 0 : (long)b.charValue());
	}
	
}
