/*
 * Converts Float values to and from decimal text, treating null as zero.
 */
package com.eltabex.eva.odm.odc.primitive;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class FloatStringConverter extends WeightedConverter<Float, String> {
    private final Condition<Float> floatCondition = getCondition(Float.class);
    private final Condition<String> stringCondition = getCondition(String.class);

    @Override
    public String to(Float data) {
        // The ternary unboxes to float, so null prints as "0.0"; 1.5f prints as "1.5".
        return String.valueOf(data == null ? 0 : data);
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
    public Float from(String object) {
        // Float.valueOf rounds the parsed text to the nearest float, so "0.1" yields the closest
        // float; malformed text throws NumberFormatException.
        return object == null ? 0 : Float.valueOf(object);
    }
}
