/*
 * Converts between a String and its chars in both directions with toCharArray and new
 * String(char[]). There is no charset step, so any text round-trips unchanged. Null maps to null,
 * and an empty string gives an empty array and back.
 */
package com.eltabex.eva.odm.odc.string;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.odc.BetterConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BOTH_PUBLIC)
@DontObfuscate
public class StringCharArrayConverter extends BetterConversion<String, char[]> {

    private final Condition<String> stringCondition = getCondition(String.class);
    private final Condition<char[]> charArrayCondition = getCondition(char[].class);

    @Override
    public char[] to(String string) {
        if (string == null) {
            return null;
        }
        // toCharArray returns a fresh array, so callers may change it without affecting the
        // string.
        return string.toCharArray();
    }

    @Override
    public Condition<String> getInCondition() {
        return stringCondition;
    }

    @Override
    public Condition<char[]> getOutCondition() {
        return charArrayCondition;
    }

    @Override
    public String from(char[] chars) {
        if (chars == null) {
            return null;
        }
        return new String(chars);
    }
}
