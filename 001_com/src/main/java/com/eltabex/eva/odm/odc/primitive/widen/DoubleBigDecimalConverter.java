/*
 * Converts a Double to a BigDecimal and back. A null maps to zero in both directions, and each
 * condition is built once per instance.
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
public class DoubleBigDecimalConverter extends WidenConverter2<Double, BigDecimal> {

    private final Condition<Double> inCondition = getCondition(Double.class);
    private final Condition<BigDecimal> outCondition = getCondition(BigDecimal.class);

    @Override
    public Double from(BigDecimal out) {
        // doubleValue rounds to the nearest double, and magnitudes beyond Double.MAX_VALUE become
        // infinity.
        return out == null ? 0 : out.doubleValue();
    }

    @Override
    public Condition<Double> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<BigDecimal> getOutCondition() {
        return outCondition;
    }

    @Override
    public BigDecimal to(Double in) {
        // BigDecimal.valueOf goes through Double.toString, so 0.1 gives exactly 0.1 and null gives
        // 0.0 with scale 1. NaN and the infinities throw NumberFormatException.
        return BigDecimal.valueOf(in == null ? 0 : in);
    }

}
