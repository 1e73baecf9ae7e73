/*
 * Converts a Long to a BigInteger and back. A null maps to zero in both directions, and each
 * condition is built once per instance.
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
public class LongBigIntegerConverter extends WidenConverter2<Long, BigInteger> {

    private final Condition<Long> inCondition = getCondition(Long.class);
    private final Condition<BigInteger> outCondition = getCondition(BigInteger.class);

    @Override
    public Long from(BigInteger out) {
        // longValue keeps the low 64 bits, so 2^64 + 1 gives 1 and 2^63 gives Long.MIN_VALUE.
        return out == null ? 0 : out.longValue();
    }

    @Override
    public Condition<Long> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<BigInteger> getOutCondition() {
        return outCondition;
    }

    @Override
    public BigInteger to(Long in) {
        // The conversion is exact, so the BigInteger always equals the long.
        return BigInteger.valueOf(in == null ? 0 : in);
    }

}
