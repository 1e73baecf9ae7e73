/*
 * Maps Boolean values to the single letters "Y" and "N" and reads a small set of true spellings
 * back.
 */
package com.eltabex.eva.odm.odc.primitive;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.odc.BetterConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class BooleanStringConverter extends BetterConversion<Boolean, String> {
    private final Condition<Boolean> booleanCondition = getCondition(Boolean.class);
    private final Condition<String> stringCondition = getCondition(String.class);

    @Override
    public String to(Boolean data) {
        // Null is written as "N", so it reads back as FALSE rather than null.
        return (data == null || !data) ? "N" : "Y";
    }

    @Override
    public Condition<Boolean> getInCondition() {
        return booleanCondition;
    }

    @Override
    public Condition<String> getOutCondition() {
        return stringCondition;
    }

    @Override
    public Boolean from(String object) {
        // The match is exact and case-sensitive: "Y", "y" and "true" give TRUE, while "TRUE",
        // "yes", "N" or null all give FALSE.
        return "Y".equals(object) || "y".equals(object) || "true".equals(object) ? Boolean.TRUE : Boolean.FALSE;
    }
}
