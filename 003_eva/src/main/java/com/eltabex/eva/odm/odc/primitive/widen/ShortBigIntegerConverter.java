/*
 * Converts between Short and BigInteger. Every short converts exactly, but the reverse keeps only
 * the low sixteen bits, and null maps to zero both ways.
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
public class ShortBigIntegerConverter extends WidenConverter2<Short, BigInteger> {
	private final Condition<Short> inputCondition = getCondition(Short.class);
	private final Condition<BigInteger> outputCondition = getCondition(BigInteger.class);

	@Override
	public Short from(BigInteger object) {
		// shortValue keeps the low sixteen bits, so 65537 becomes 1 and 32768 becomes -32768.
		return object == null ? 0 : object.shortValue();
	}

	@Override
	public Condition<Short> getInCondition() {
		return inputCondition;
	}

	@Override
	public Condition<BigInteger> getOutCondition() {
		return outputCondition;
	}

	@Override
	public BigInteger to(Short b) {
		// Widening through long is exact and keeps the sign, so -32768 stays -32768.
		return BigInteger.valueOf(b == null ? 0 : b.longValue());
	}
	
}
