/*
 * Converts a Double to a BigInteger by truncation, and back. A null maps to zero in both
 * directions, and each condition is built once per instance.
 */
package com.eltabex.eva.odm.odc.primitive.widen;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.math.BigInteger;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class DoubleBigIntegerConverter extends WidenConverter2<Double, BigInteger> {

    private final Condition<Double> inCondition = getCondition(Double.class);
    private final Condition<BigInteger> outCondition = getCondition(BigInteger.class);

    @Override
    public Double from(BigInteger out) {
        // doubleValue rounds large values, so 2^53 + 1 comes back as 2^53.
        return out == null ? 0 : out.doubleValue();
    }

    @Override
    public Condition<Double> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<BigInteger> getOutCondition() {
        return outCondition;
    }

    @Override
    public BigInteger to(Double in) {
        // longValue truncates toward zero and saturates, so 2.9 gives 2, -2.9 gives -2, NaN gives
        // 0 and 1e30 gives Long.MAX_VALUE.
        return BigInteger.valueOf(in == null ? 0 : in.longValue());
    }

}
