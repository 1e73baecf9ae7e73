/*
 * Converts a Byte to a BigInteger and back. A null maps to zero in both directions, and each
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
public class ByteBigIntegerConverter extends WidenConverter2<Byte, BigInteger> {

    private final Condition<Byte> inCondition = getCondition(Byte.class);
    private final Condition<BigInteger> outCondition = getCondition(BigInteger.class);

    @Override
    public Byte from(BigInteger out) {
        // byteValue keeps only the low eight bits, so 300 becomes 44 and -129 becomes 127.
        return out == null ? 0 : out.byteValue();
    }

    @Override
    public Condition<Byte> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<BigInteger> getOutCondition() {
        return outCondition;
    }

    @Override
    public BigInteger to(Byte in) {
        // The byte widens to long with its sign intact, so -5 gives BigInteger -5.
        return BigInteger.valueOf(in == null ? 0 : in);
    }

}
