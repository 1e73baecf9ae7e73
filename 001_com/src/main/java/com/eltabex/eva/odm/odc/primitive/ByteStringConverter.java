/*
 * Converts a Byte to its decimal text and parses it back, mapping null to 0 in both directions.
 */
package com.eltabex.eva.odm.odc.primitive;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;

/**
 * A converter, consists into converting a byte to and from a String.
 *
 * @see Byte
 */
@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class ByteStringConverter extends WeightedConverter<Byte, String> {

    private final Condition<Byte> byteCondition = getCondition(Byte.class);
    private final Condition<String> stringCondition = getCondition(String.class);

    @Override
    public String to(Byte input) {
        // The ternary is typed byte, so the text is plain decimal such as "-5", and null becomes
        // "0".
        return String.valueOf(input == null ? 0 : input);
    }

    @Override
    public Condition<Byte> getInCondition() {
        return byteCondition;
    }

    @Override
    public Condition<String> getOutCondition() {
        return stringCondition;
    }

    @Override
    public Byte from(String input) {
        // Byte.valueOf accepts only decimal values from -128 to 127; "200" or "abc" throws
        // NumberFormatException.
        return input == null ? 0 : Byte.valueOf(input);
    }

}
