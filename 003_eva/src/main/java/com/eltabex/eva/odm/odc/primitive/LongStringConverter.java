/*
 * Converts Long values to and from base-10 text, treating null as zero.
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
public class LongStringConverter extends WorseConversion<Long, String> {
    private final Condition<Long> longCondition = getCondition(Long.class);
    private final Condition<String> stringCondition = getCondition(String.class);

    @Override
    public String to(Long data) {
        // Null prints as "0"; other values print at full 64-bit precision as plain digits.
        return String.valueOf(data == null ? 0 : data);
    }

    @Override
    public Condition<Long> getInCondition() {
        return longCondition;
    }

    @Override
    public Condition<String> getOutCondition() {
        return stringCondition;
    }

    @Override
    public Long from(String object) {
        // Long.valueOf takes an optional sign and decimal digits; a trailing "L" or a value beyond
        // the long range throws NumberFormatException.
        return object == null ? 0 : Long.valueOf(object);
    }
}
