/*
 * Converts BigDecimal values to and from their decimal text form, keeping null as null in both
 * directions.
 */
package com.eltabex.eva.odm.odc.primitive;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.odc.WorseConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.math.BigDecimal;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class BigDecimalStringConverter extends WorseConversion<BigDecimal, String> {
    private final Condition<BigDecimal> bigDecimalCondition = getCondition(BigDecimal.class);
    private final Condition<String> stringCondition = getCondition(String.class);

    @Override
    public String to(BigDecimal data) {
        // String.valueOf uses toString, which can yield exponent notation: a value parsed from
        // "1E+3" is written back as "1E+3", not "1000".
        return data == null ? null : String.valueOf(data);
    }

    @Override
    public Condition<BigDecimal> getInCondition() {
        return bigDecimalCondition;
    }

    @Override
    public Condition<String> getOutCondition() {
        return stringCondition;
    }

    @Override
    public BigDecimal from(String object) {
        // The string constructor accepts that exponent form again, so scale survives the round
        // trip; text such as "abc" throws NumberFormatException.
        return object == null ? null : new BigDecimal(object);
    }
}
