/*
 * Converts Integer values to and from base-10 text, treating null as zero.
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
public class IntegerStringConverter extends WeightedConverter<Integer, String> {
    private final Condition<Integer> integerCondition = getCondition(Integer.class);
    private final Condition<String> stringCondition = getCondition(String.class);

    @Override
    public String to(Integer data) {
        // Null prints as "0", and negatives keep a leading minus, e.g. -7 gives "-7".
        return String.valueOf(data == null ? 0 : data);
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
    public Integer from(String object) {
        // Integer.valueOf accepts only an optional sign and decimal digits; "2147483648" is beyond
        // the int range and throws NumberFormatException, as does "1.0".
        return object == null ? 0 : Integer.valueOf(object);
    }
}
