/*
 * Converts between Integer and Double. Every int is exact as a double, but the reverse truncates,
 * and null maps to zero both ways.
 */
package com.eltabex.eva.odm.odc.primitive.widen;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class IntegerDoubleConverter extends WidenConverter2<Integer, Double>{
	private final Condition<Integer> inputCondition = getCondition(Integer.class);
	private final Condition<Double> outputCondition = getCondition(Double.class);

	@Override
	public Integer from(Double d) {
		// The int cast truncates toward zero and saturates, so 2.9 becomes 2, NaN becomes 0 and
		// 1e10 becomes Integer.MAX_VALUE.
		return d == null ? 0 : (int)(double)d;
	}

	@Override
	public Condition<Integer> getInCondition() {
		return inputCondition;
	}

	@Override
	public Condition<Double> getOutCondition() {
		return outputCondition;
	}

	@Override
	public Double to(Integer o) {
		// Every int fits a double's 53-bit mantissa, so this conversion loses nothing.
		return o == null ? 0D : (double)(int)o;
	}
}
