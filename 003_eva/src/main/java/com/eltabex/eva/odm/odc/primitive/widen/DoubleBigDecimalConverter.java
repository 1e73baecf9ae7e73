/*
 * Converts between Double and BigDecimal, and null maps to zero in both directions.
 */
package com.eltabex.eva.odm.odc.primitive.widen;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.math.BigDecimal;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class DoubleBigDecimalConverter extends WidenConverter2<Double, BigDecimal> {
	private final Condition<Double> inputCondition = getCondition(Double.class);
	private final Condition<BigDecimal> outputCondition = getCondition(BigDecimal.class);

	@Override
	public Double from(BigDecimal object) {
		// doubleValue rounds to the nearest double, so digits beyond double precision are lost and
		// magnitudes past the double range become infinity.
		return object == null ? 0d : object.doubleValue();
	}

	@Override
	public Condition<Double> getInCondition() {
		return inputCondition;
	}

	@Override
	public Condition<BigDecimal> getOutCondition() {
		return outputCondition;
	}

	@Override
	public BigDecimal to(Double b) {
		// BigDecimal.valueOf goes through Double.toString, so 0.1 becomes exactly 0.1 rather than
		// its binary expansion; NaN or infinite input throws NumberFormatException.
		return BigDecimal.valueOf(b == null ? 0d : b.doubleValue());
	}
}
