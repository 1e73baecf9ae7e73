/*
 * Converts an Integer to a BigDecimal and back. A null maps to zero in both directions, and each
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
public class IntegerBigDecimalConverter extends WidenConverter2<Integer, BigDecimal> {

    private final Condition<Integer> inCondition = getCondition(Integer.class);
    private final Condition<BigDecimal> outCondition = getCondition(BigDecimal.class);

    @Override
    public Integer from(BigDecimal out) {
        // intValue drops the fraction and keeps the low 32 bits of the integer part, so 2.7 gives
        // 2 and 4294967301 gives 5.
        return out == null ? 0 : out.intValue();
    }

    @Override
    public Condition<Integer> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<BigDecimal> getOutCondition() {
        return outCondition;
    }

    @Override
    public BigDecimal to(Integer in) {
        // The int is widened to long, so the result is exact with scale 0; 42 gives 42, not 42.0.
        return BigDecimal.valueOf(in == null ? 0 : in.longValue());
    }

}
