/*
 * Converts a Long to its decimal text and parses text back, mapping null to 0 in both directions.
 */
package com.eltabex.eva.odm.odc.primitive;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.odc.WorseConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

/**
 * A converter, consists into converting a {@link Long} to and from a String.
 *
 * @see Long
 * @see WorseConversion
 */
@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class LongStringConverter extends WorseConversion<Long, String> {

    private final Condition<Long> longCondition = getCondition(Long.class);
    private final Condition<String> stringCondition = getCondition(String.class);

    @Override
    public String to(Long input) {
        // The ternary is typed long, so null prints as "0" with no suffix.
        return String.valueOf(input == null ? 0 : input);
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
    public Long from(String string) {
        // Long.valueOf rejects a trailing "L" and values beyond the long range such as
        // "9223372036854775808" with NumberFormatException.
        return string == null ? 0 : Long.valueOf(string);
    }
}
