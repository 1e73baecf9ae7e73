/*
 * Converts between Long and BigInteger. Every long converts exactly, but the reverse keeps only
 * the low 64 bits, and null maps to zero both ways.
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
public class LongBigIntegerConverter extends WidenConverter2<Long, BigInteger> {
	private final Condition<Long> inputCondition = getCondition(Long.class);
	private final Condition<BigInteger> outputCondition = getCondition(BigInteger.class);

	@Override
	public Long from(BigInteger object) {
		// longValue keeps the low 64 bits, so 2^64 + 1 becomes 1 and 2^63 becomes Long.MIN_VALUE.
		return object == null ? 0 : object.longValue();
	}

	@Override
	public Condition<Long> getInCondition() {
		return inputCondition;
	}

	@Override
	public Condition<BigInteger> getOutCondition() {
		return outputCondition;
	}

	@Override
	public BigInteger to(Long b) {
		// Every long converts exactly, with its sign kept.
		return BigInteger.valueOf(b == null ? 0 : b.longValue());
	}
	
}
