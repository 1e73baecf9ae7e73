/*
 * Converts a Float to a BigDecimal through double, and back. A null maps to zero in both
 * directions, and each condition is built once per instance.
 */
package com.eltabex.eva.odm.odc.primitive.widen;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.math.BigDecimal;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class FloatBigDecimalConverter extends WidenConverter2<Float, BigDecimal> {

    private final Condition<Float> inCondition = getCondition(Float.class);
    private final Condition<BigDecimal> outCondition = getCondition(BigDecimal.class);

    @Override
    public Float from(BigDecimal out) {
        // floatValue rounds to the nearest float, and magnitudes beyond the float range become
        // infinity.
        return out == null ? 0 : out.floatValue();
    }

    @Override
    public Condition<Float> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<BigDecimal> getOutCondition() {
        return outCondition;
    }

    @Override
    public BigDecimal to(Float in) {
        // The float is widened to double before valueOf, so 0.1f yields 0.10000000149011612 rather
        // than 0.1.
        return BigDecimal.valueOf(in == null ? 0 : in.doubleValue());
    }

}
