/*
 * Converts a Long to a BigDecimal and back. A null maps to zero in both directions, and each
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
public class LongBigDecimalConverter extends WidenConverter2<Long, BigDecimal> {

    private final Condition<Long> inCondition = getCondition(Long.class);
    private final Condition<BigDecimal> outCondition = getCondition(BigDecimal.class);

    @Override
    public Long from(BigDecimal out) {
        // longValue drops the fraction and keeps the low 64 bits of the integer part, so -3.9
        // gives -3.
        return out == null ? 0 : out.longValue();
    }

    @Override
    public Condition<Long> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<BigDecimal> getOutCondition() {
        return outCondition;
    }

    @Override
    public BigDecimal to(Long in) {
        // The ternary promotes both branches to long, so the result is exact with scale 0.
        return BigDecimal.valueOf(in == null ? 0 : in);
    }

}
