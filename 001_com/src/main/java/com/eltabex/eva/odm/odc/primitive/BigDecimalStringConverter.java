/*
 * Converts a BigDecimal to its toString text and parses it back with the BigDecimal string
 * constructor, passing null through as null.
 */
package com.eltabex.eva.odm.odc.primitive;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.odc.WorseConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.math.BigDecimal;

/**
 * A converter, consists into converting a {@link BigDecimal} to and from a String.
 *
 * @see BigDecimal
 * @see WorseConversion
 */
@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class BigDecimalStringConverter extends WorseConversion<BigDecimal, String> {

    private final Condition<BigDecimal> bigDecimalCondition = getCondition(BigDecimal.class);
    private final Condition<String> stringCondition = getCondition(String.class);

    @Override
    public String to(BigDecimal input) {
        // Without this check String.valueOf would return the text "null" instead of null.
        if (input == null) {
            return null;
        }
        // toString may use exponent form, e.g. 0.0000001 becomes "1E-7", which the constructor
        // below reads back with the same scale.
        return String.valueOf(input);
    }

    @Override
    public Condition<BigDecimal> getInCondition() {
        return bigDecimalCondition;
    }

    @Override
    public Condition<String> getOutCondition() {
        return stringCondition;
    }

    @Override
    public BigDecimal from(String string) {
        if (string == null) {
            return null;
        }
        // Text such as an empty string or "abc" throws NumberFormatException here.
        return new BigDecimal(string);
    }
}
