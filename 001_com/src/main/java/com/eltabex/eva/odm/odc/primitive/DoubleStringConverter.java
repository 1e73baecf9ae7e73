/*
 * Converts a Double to its decimal text and parses text back, mapping null to zero in both
 * directions.
 */
package com.eltabex.eva.odm.odc.primitive;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.odc.WorseConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

/**
 * A converter, consists into converting a {@link Double} to and from a String.
 *
 * @see Double
 * @see WorseConversion
 */
@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class DoubleStringConverter extends WorseConversion<Double, String> {

    private final Condition<Double> doubleCondition = getCondition(Double.class);
    private final Condition<String> stringCondition = getCondition(String.class);

    @Override
    public String to(Double input) {
        // The ternary is typed double, so null becomes "0.0", and large or small values use
        // exponent form such as "1.0E10".
        return String.valueOf(input == null ? 0 : input);
    }

    @Override
    public Condition<Double> getInCondition() {
        return doubleCondition;
    }

    @Override
    public Condition<String> getOutCondition() {
        return stringCondition;
    }

    @Override
    public Double from(String string) {
        // Double.valueOf also accepts "NaN", "Infinity" and surrounding spaces; other text throws
        // NumberFormatException.
        return string == null ? 0 : Double.valueOf(string);
    }
}
