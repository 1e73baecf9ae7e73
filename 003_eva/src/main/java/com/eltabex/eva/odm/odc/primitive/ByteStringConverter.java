/*
 * Converts Byte values to and from decimal text, treating null as zero in both directions.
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
public class ByteStringConverter extends WeightedConverter<Byte, String> {
    private final Condition<Byte> byteCondition = getCondition(Byte.class);
    private final Condition<String> stringCondition = getCondition(String.class);

    @Override
    public String to(Byte data) {
        // The ternary is typed byte, so null prints as "0" and -5 prints as "-5".
        return String.valueOf(data == null ? 0 : data);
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
    public Byte from(String object) {
        // Byte.valueOf rejects text outside -128 to 127, so "200" throws NumberFormatException.
        return object == null ? 0 : Byte.valueOf(object);
    }

}
