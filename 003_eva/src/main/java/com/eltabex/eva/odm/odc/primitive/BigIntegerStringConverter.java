/*
 * Converts BigInteger values to and from base-10 text, keeping null as null in both directions.
 */
package com.eltabex.eva.odm.odc.primitive;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.odc.WorseConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.math.BigInteger;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class BigIntegerStringConverter extends WorseConversion<BigInteger, String> {
    private final Condition<BigInteger> bigIntegerCondition = getCondition(BigInteger.class);
    private final Condition<String> stringCondition = getCondition(String.class);

    @Override
    public String to(BigInteger data) {
        // Produces plain decimal digits with a leading minus for negatives, e.g. -42 becomes
        // "-42", with no grouping and no exponent.
        return data == null ? null : String.valueOf(data);
    }

    @Override
    public Condition<BigInteger> getInCondition() {
        return bigIntegerCondition;
    }

    @Override
    public Condition<String> getOutCondition() {
        return stringCondition;
    }

    @Override
    public BigInteger from(String object) {
        // Parses radix 10 only, so "0x10" or text with spaces throws NumberFormatException.
        return object == null ? null : new BigInteger(object);
    }
}
