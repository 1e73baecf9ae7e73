/*
 * Converts an Integer to a BigInteger and back. A null maps to zero in both directions, and each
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
public class IntegerBigIntegerConverter extends WidenConverter2<Integer, BigInteger> {

    private final Condition<Integer> inCondition = getCondition(Integer.class);
    private final Condition<BigInteger> outCondition = getCondition(BigInteger.class);

    @Override
    public Integer from(BigInteger out) {
        // intValue keeps the low 32 bits, so 2^31 gives -2147483648 and 2^32 + 5 gives 5.
        return out == null ? 0 : out.intValue();
    }

    @Override
    public Condition<Integer> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<BigInteger> getOutCondition() {
        return outCondition;
    }

    @Override
    public BigInteger to(Integer in) {
        // Widening to long is exact, so the BigInteger always equals the int.
        return BigInteger.valueOf(in == null ? 0 : in.longValue());
    }

}
