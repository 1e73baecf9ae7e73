/*
 * Converts a Short to its decimal text and parses text back to a Short, with null standing for
 * zero on either side.
 */
package com.eltabex.eva.odm.odc.primitive;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class ShortStringConverter extends WeightedConverter<Short, String> {
    private final Condition<Short> inCondition = getCondition(Short.class);
    private final Condition<String> outCondition = getCondition(String.class);

    @Override
    public String to(Short value) {
        // The ternary unboxes to int, so a null value yields the string "0".
        return String.valueOf(value == null ? 0 : value);
    }

    @Override
    public Condition<Short> getInCondition() {
        return inCondition;
    }

    @Override
    public Condition<String> getOutCondition() {
        return outCondition;
    }

    @Override
    public Short from(String s) {
        // Short.valueOf throws NumberFormatException on text that is not a plain decimal or lies
        // outside -32768..32767, such as "40000" or "".
        return s == null ? 0 : Short.valueOf(s);
    }

}
