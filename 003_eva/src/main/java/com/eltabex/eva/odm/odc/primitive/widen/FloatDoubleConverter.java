/*
 * Converts between Float and Double. Widening is exact and narrowing rounds, and null maps to zero
 * both ways.
 */
package com.eltabex.eva.odm.odc.primitive.widen;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class FloatDoubleConverter extends WidenConverter<Float, Double>{
	private final Condition<Float> inputCondition = getCondition(Float.class);
	private final Condition<Double> outputCondition = getCondition(Double.class);

	@Override
	public Float from(Double d) {
		// floatValue rounds to the nearest float, and magnitudes past the float range become
		// infinity, so 1e39 becomes Infinity.
		return d == null ? 0F : d.floatValue();
	}

	@Override
	public Condition<Float> getInCondition() {
		return inputCondition;
	}

	@Override
	public Condition<Double> getOutCondition() {
		return outputCondition;
	}

	@Override
	public Double to(Float o) {
		// Widening is exact but exposes the float's binary value, so 0.1f becomes
		// 0.10000000149011612.
		return o == null ? 0D : (double)o.floatValue();
	}
}
