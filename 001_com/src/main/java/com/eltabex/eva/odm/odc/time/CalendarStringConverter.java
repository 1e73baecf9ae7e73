/*
 * Converts between a Calendar and text through ISODateFormater. to writes a date-time string, and
 * from parses one back with toCalendar. Null maps to null, and nothing here catches parse
 * failures, so they come straight from ISODateFormater.
 */
package com.eltabex.eva.odm.odc.time;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;
import com.eltabex.eva.util.ISODateFormater;

import java.util.Calendar;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class CalendarStringConverter extends WeightedConverter<Calendar, String> {

    private final Condition<Calendar> calendarCondition = getCondition(Calendar.class);
    private final Condition<String> stringCondition = getCondition(String.class);

    @Override
    public String to(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        return ISODateFormater.toDateTimeString(calendar);
    }

    @Override
    public Condition<Calendar> getInCondition() {
        return calendarCondition;
    }

    @Override
    public Condition<String> getOutCondition() {
        return stringCondition;
    }

    @Override
    public Calendar from(String target) {
        if (target == null) {
            return null;
        }
        return ISODateFormater.toCalendar(target);
    }

    /**
     * Reports twice the inherited cost by shifting left one bit, so a base cost of 3 becomes 6.
     * This pair therefore counts double compared with converters that keep the inherited value.
     */
    @Override
    public int cost() {
        return super.cost() << 1;
    }
}
