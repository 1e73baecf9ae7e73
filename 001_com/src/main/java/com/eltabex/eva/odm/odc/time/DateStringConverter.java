/*
 * Converts between a Date and text with ISODateFormater. to writes a date-time string, and from
 * parses it with toDate. Parse errors are not caught here and reach the caller from
 * ISODateFormater.
 */
package com.eltabex.eva.odm.odc.time;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;
import com.eltabex.eva.util.ISODateFormater;

import java.util.Date;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class DateStringConverter extends WeightedConverter<Date, String> {

    private final Condition<Date> dateCondition = getCondition(Date.class);
    private final Condition<String> stringCondition = getCondition(String.class);

    @Override
    public String to(Date date) {
        if (date == null) {
            return null;
        }
        // Uses toDateTimeString like the Calendar converter, so the time of day survives parsing
        // through toDate. Null stays null.
        return ISODateFormater.toDateTimeString(date);
    }

    @Override
    public Condition<Date> getInCondition() {
        return dateCondition;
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
        return ISODateFormater.toDate(target);
    }

    /**
     * The inherited cost is doubled with a one-bit left shift, so 5 becomes 10. This marks the
     * text conversion as costlier than pairs that keep the default.
     */
    @Override
    public int cost() {
        return super.cost() << 1;
    }
}
