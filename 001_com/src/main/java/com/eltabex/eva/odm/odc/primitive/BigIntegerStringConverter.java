/*
 * Converts a BigInteger to its decimal text and parses decimal text back, passing null through as
 * null.
 */
package com.eltabex.eva.odm.odc.primitive;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.odc.WorseConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.math.BigInteger;

/**
 * A converter, consists into converting a {@link BigInteger} to and from a String.
 *
 * @see BigInteger
 * @see WorseConversion
 */
@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class BigIntegerStringConverter extends WorseConversion<BigInteger, String> {

    private final Condition<BigInteger> bigIntegerCondition = getCondition(BigInteger.class);
    private final Condition<String> stringCondition = getCondition(String.class);

    @Override
    public String to(BigInteger input) {
        // Returning early keeps String.valueOf from turning a null into the text "null".
        if (input == null) {
            return null;
        }
        return String.valueOf(input);
    }

    @Override
    public Condition<BigInteger> getInCondition() {
        return bigIntegerCondition;
    }

    @Override
    public Condition<String> getOutCondition() {
        return stringCondition;
    }

    @Override
    public BigInteger from(String string) {
        if (string == null) {
            return null;
        }
        // Parses in radix 10, so "-42" works while "1.5", "0x10" or an empty string throw
        // NumberFormatException; the digit count has no upper bound.
        return new BigInteger(string);
    }
}
