/*
 * Converts between Float and BigDecimal, and null maps to zero in both directions.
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
public class FloatBigDecimalConverter extends WidenConverter2<Float, BigDecimal> {
	private final Condition<Float> inputCondition = getCondition(Float.class);
	private final Condition<BigDecimal> outputCondition = getCondition(BigDecimal.class);

	@Override
	public Float from(BigDecimal object) {
		// floatValue rounds to the nearest float, so extra digits are lost and magnitudes past the
		// float range become infinity.
		return object == null ? 0 : object.floatValue();
	}

	@Override
	public Condition<Float> getInCondition() {
		return inputCondition;
	}

	@Override
	public Condition<BigDecimal> getOutCondition() {
		return outputCondition;
	}

	@Override
	public BigDecimal to(Float b) {
		// The float is widened to double before valueOf formats it, so 0.1f becomes
		// 0.10000000149011612 rather than 0.1; NaN and infinities throw NumberFormatException.
		return BigDecimal.valueOf(b == null ? 0d : b.doubleValue());
	}
	
}
