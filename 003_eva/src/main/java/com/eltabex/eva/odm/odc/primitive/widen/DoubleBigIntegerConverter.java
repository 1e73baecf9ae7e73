/*
 * Converts between Double and BigInteger through long, so any fraction is dropped on the way in;
 * null maps to zero both ways.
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
public class DoubleBigIntegerConverter extends WidenConverter2<Double, BigInteger> {
	private final Condition<Double> inputCondition = getCondition(Double.class);
	private final Condition<BigInteger> outputCondition = getCondition(BigInteger.class);

	@Override
	public Double from(BigInteger object) {
		// doubleValue rounds to the nearest double, so large values lose low digits and values
		// past the double range become infinity.
		return object == null ? 0d : object.doubleValue();
	}

	@Override
	public Condition<Double> getInCondition() {
		return inputCondition;
	}

	@Override
	public Condition<BigInteger> getOutCondition() {
		return outputCondition;
	}

	@Override
	public BigInteger to(Double b) {
		// longValue truncates toward zero and saturates, so 2.9 becomes 2, -2.9 becomes -2, NaN
		// becomes 0, and out-of-range values clamp to Long.MIN_VALUE or Long.MAX_VALUE.
		return BigInteger.valueOf(b == null ? 0 : b.longValue());
	}
	
}
