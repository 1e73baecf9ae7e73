/*
 * Converts between a java.sql.Date and text through ISODateFormater. to writes a date string with
 * toDateString. from parses with toCalendar and takes that Calendar's milliseconds for a new
 * java.sql.Date. Null maps to null in both directions.
 */
package com.eltabex.eva.odm.odc.time;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;
import com.eltabex.eva.util.ISODateFormater;

import java.sql.Date;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class SQLDateStringConverter extends WeightedConverter<Date, String> {

    private final Condition<Date> sqlDateCondition = getCondition(Date.class);
    private final Condition<String> stringCondition = getCondition(String.class);

    @Override
    public String to(Date date) {
        if (date == null) {
            return null;
        }
        return ISODateFormater.toDateString(date);
    }

    @Override
    public Condition<Date> getInCondition() {
        return sqlDateCondition;
    }

    @Override
    public Condition<String> getOutCondition() {
        return stringCondition;
    }

    @Override
    public Date from(String target) {
        if (target == null) {
            return null;
        }
        return new Date(ISODateFormater.toCalendar(target).getTimeInMillis());
    }

    /**
     * Doubles the inherited cost with a one-bit shift, so 4 becomes 8. This is the same weighting
     * the other text converters here use.
     */
    @Override
    public int cost() {
        return super.cost() << 1;
    }
}
