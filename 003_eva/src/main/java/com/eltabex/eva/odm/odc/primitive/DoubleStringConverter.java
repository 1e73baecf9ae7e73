/*
 * Converts Double values to and from decimal text, treating null as zero.
 */
package com.eltabex.eva.odm.odc.primitive;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.odc.WorseConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class DoubleStringConverter extends WorseConversion<Double, String> {
    private final Condition<Double> doubleCondition = getCondition(Double.class);
    private final Condition<String> stringCondition = getCondition(String.class);

    @Override
    public String to(Double data) {
        // The ternary unboxes to double, so null prints as "0.0" rather than "0"; Double.toString
        // output parses back to the same value.
        return String.valueOf(data == null ? 0 : data);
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
    public Double from(String object) {
        // Double.valueOf also accepts forms such as "1e3", "NaN" and "Infinity"; other malformed
        // text throws NumberFormatException.
        return object == null ? 0 : Double.valueOf(object);
    }
}
