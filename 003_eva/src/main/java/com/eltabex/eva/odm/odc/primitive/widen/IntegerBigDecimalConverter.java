/*
 * Converts between Integer and BigDecimal, and null maps to zero in both directions.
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
public class IntegerBigDecimalConverter extends WidenConverter2<Integer, BigDecimal> {
	private final Condition<Integer> inputCondition = getCondition(Integer.class);
	private final Condition<BigDecimal> outputCondition = getCondition(BigDecimal.class);

	@Override
	public Integer from(BigDecimal object) {
		// intValue drops any fraction and keeps the low 32 bits of the integer part, so 2.7
		// becomes 2 and 2147483648 becomes -2147483648.
		return object == null ? 0 : object.intValue();
	}

	@Override
	public Condition<Integer> getInCondition() {
		return inputCondition;
	}

	@Override
	public Condition<BigDecimal> getOutCondition() {
		return outputCondition;
	}

	@Override
	public BigDecimal to(Integer b) {
		// Going through long gives an exact value with scale 0, so 5 becomes 5, not 5.0.
		return BigDecimal.valueOf(b == null ? 0 : b.longValue());
	}
	
}
