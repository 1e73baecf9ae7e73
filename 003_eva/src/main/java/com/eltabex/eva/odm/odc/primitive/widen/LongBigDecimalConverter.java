/*
 * Converts between Long and BigDecimal, and null maps to zero in both directions.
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
public class LongBigDecimalConverter extends WidenConverter2<Long, BigDecimal> {
	private final Condition<Long> inputCondition = getCondition(Long.class);
	private final Condition<BigDecimal> outputCondition = getCondition(BigDecimal.class);

	@Override
	public Long from(BigDecimal object) {
		// longValue drops any fraction and keeps the low 64 bits of the integer part, so 2.7
		// becomes 2 and -2.7 becomes -2.
		return object == null ? 0l : object.longValue();
	}

	@Override
	public Condition<Long> getInCondition() {
		return inputCondition;
	}

	@Override
	public Condition<BigDecimal> getOutCondition() {
		return outputCondition;
	}

	@Override
	public BigDecimal to(Long b) {
		// BigDecimal.valueOf(long) gives an exact value with scale 0, so 7 becomes 7, not 7.0.
		return BigDecimal.valueOf(b == null ? 0 : b.longValue());
	}
	
}
