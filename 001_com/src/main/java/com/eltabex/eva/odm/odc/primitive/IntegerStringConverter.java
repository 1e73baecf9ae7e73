/*
 * Converts an Integer to its decimal text and parses text back, mapping null to 0 in both
 * directions.
 */
package com.eltabex.eva.odm.odc.primitive;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;

/**
 * A converter, consists into converting a {@link Integer} to and from a String.
 *
 * @see Integer
 */
@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class IntegerStringConverter extends WeightedConverter<Integer, String> {

    private final Condition<Integer> integerCondition = getCondition(Integer.class);
    private final Condition<String> stringCondition = getCondition(String.class);

    @Override
    public String to(Integer input) {
        // null prints as "0", so a round trip turns null into 0.
        return String.valueOf(input == null ? 0 : input);
    }

    @Override
    public Condition<Integer> getInCondition() {
        return integerCondition;
    }

    @Override
    public Condition<String> getOutCondition() {
        return stringCondition;
    }

    @Override
    public Integer from(String string) {
        // Integer.valueOf takes decimal with an optional sign; out-of-range text such as
        // "2147483648" or non-digits throw NumberFormatException.
        return string == null ? 0 : Integer.valueOf(string);
    }
}
