/*
 * Converts a Float to its decimal text and parses text back, mapping null to zero in both
 * directions.
 */
package com.eltabex.eva.odm.odc.primitive;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;

/**
 * A converter, consists into converting a {@link Float} to and from a String.
 *
 * @see Float
 */
@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class FloatStringConverter extends WeightedConverter<Float, String> {

    private final Condition<Float> floatCondition = getCondition(Float.class);
    private final Condition<String> stringCondition = getCondition(String.class);

    @Override
    public String to(Float input) {
        // The ternary is typed float, so null becomes "0.0" and 1.5f becomes "1.5".
        return String.valueOf(input == null ? 0 : input);
    }

    @Override
    public Condition<Float> getInCondition() {
        return floatCondition;
    }

    @Override
    public Condition<String> getOutCondition() {
        return stringCondition;
    }

    @Override
    public Float from(String string) {
        // Float.valueOf rounds the parsed text to the nearest float, so digits beyond float
        // precision are lost; unparseable text throws NumberFormatException.
        return string == null ? 0 : Float.valueOf(string);
    }
}
