/*
 * Converts between Integer and BigInteger. Every int converts exactly, but the reverse keeps only
 * the low 32 bits, and null maps to zero both ways.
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
public class IntegerBigIntegerConverter extends WidenConverter2<Integer, BigInteger> {
	private final Condition<Integer> inputCondition = getCondition(Integer.class);
	private final Condition<BigInteger> outputCondition = getCondition(BigInteger.class);

	@Override
	public Integer from(BigInteger object) {
		// intValue keeps only the low 32 bits, so 4294967303 (2^32 + 7) becomes 7 and 2147483648
		// becomes -2147483648.
		return object == null ? 0 : object.intValue();
	}

	@Override
	public Condition<Integer> getInCondition() {
		return inputCondition;
	}

	@Override
	public Condition<BigInteger> getOutCondition() {
		return outputCondition;
	}

	@Override
	public BigInteger to(Integer b) {
		// Widening through long is exact and keeps the sign.
		return BigInteger.valueOf(b == null ? 0 : b.longValue());
	}
	
}
