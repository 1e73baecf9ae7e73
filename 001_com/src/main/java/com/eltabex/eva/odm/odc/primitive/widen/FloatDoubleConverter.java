/*
 * Converts a Float to a Double and back. A null maps to zero in both directions, and each
 * condition is built once per instance.
 */
package com.eltabex.eva.odm.odc.primitive.widen;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class FloatDoubleConverter extends WidenConverter<Float, Double> {

    private final Condition<Float> inCondition = getCondition(Float.class);
    private final Condition<Double> outCondition = getCondition(Double.class);

    @Override
    public Float from(Double out) {
        // floatValue rounds to the nearest float, so 1e39 becomes infinity and 0.1 loses digits.
        return out == null ? 0 : out.floatValue();
    }

    @Override
    public Condition<Float> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<Double> getOutCondition() {
        return outCondition;
    }

    @Override
    public Double to(Float in) {
        // Widening is exact, so each float keeps its value.
        return in == null ? 0 : in.doubleValue();
    }

}
