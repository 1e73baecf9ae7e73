/*
 * Converts a Character to a BigInteger holding its unsigned code unit, and back. A null maps to
 * zero in both directions, and each condition is built once per instance.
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
public class CharBigIntegerConverter extends WidenConverter2<Character, BigInteger> {

    private final Condition<Character> inCondition = getCondition(Character.class);
    private final Condition<BigInteger> outCondition = getCondition(BigInteger.class);

    @Override
    public Character from(BigInteger out) {
        // shortValue keeps the low sixteen bits and the cast reads them as unsigned, so 65601
        // becomes 65 ('A') and -1 becomes 65535.
        return out == null ? 0 : (char) out.shortValue();
    }

    @Override
    public Condition<Character> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<BigInteger> getOutCondition() {
        return outCondition;
    }

    @Override
    public BigInteger to(Character in) {
        // A char widens without sign extension, so char 65535 yields 65535, never a negative
        // number.
        return BigInteger.valueOf(in == null ? 0 : in);
    }

}
