/*
 * Joins a string array into one string with a NUL character between elements and splits such a
 * string back into an array, with null mapping to null in both directions.
 */
package com.eltabex.eva.odm.odc.medium.poarray;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;

@ConverterAtoB(ConverterAtoB.Access.AB_PRIVATE)
@DontObfuscate(DontObfuscate.Reason.CGIMP)
public final class StringStringArrayConverter extends WeightedConverter<String, String[]> {
    private final Condition<String> inCondition;
    private final Condition<String[]> outCondition;

    public StringStringArrayConverter() { this.inCondition = getCondition(String.class); this.outCondition = getCondition(String[].class); }
    @Override
    public final String[] to(final String str) {
        // Trailing empty pieces are kept, so "a\0b\0" gives ["a", "b", ""]; the empty string, which
        // from writes for an empty array, gives an empty array.
        if (str == null) return null;

        else return str.isEmpty() ? new String[0] : str.split("\0", -1);
    }

    @Override
    public final Condition<String> getInCondition() {
        return inCondition;
    }

    @Override
    public final Condition<String[]> getOutCondition() {
        return outCondition;
    }

    /**
     * An empty array becomes the empty string, and so does a one-element array holding an empty
     * string; to turns either result back into an empty array.
     */
    @Override
    public final String from(final String[] arr) {
        if (arr == null) return null;

        int length;
        if ((length = arr.length) > 0) {
            // Seeding the builder with the first element puts separators only between elements, so
            // ["a", "b"] gives "a", a NUL, then "b", with no NUL at either end.
            final StringBuilder builder = new StringBuilder(arr[0]);
            for (int i = 1; i < length; ++i) builder.append("\0").append(arr[i]);
            return builder.toString();
        } else return "";
    }
}
