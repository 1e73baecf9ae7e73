/*
 * Converts between Calendar and Date. to takes the Calendar's instant with getTime, and from
 * builds a Calendar for the date through CalendarUtil.getOne. In the to direction only the instant
 * carries over, since a Date holds no time zone or other Calendar settings. Null maps to null.
 */
package com.eltabex.eva.odm.odc.time;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;
import com.eltabex.eva.util.CalendarUtil;

import java.util.Calendar;
import java.util.Date;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BOTH_PUBLIC)
@DontObfuscate
public class CalendarDateConverter extends WeightedConverter<Calendar, Date> {

    private final Condition<Calendar> calendarCondition = getCondition(Calendar.class);
    private final Condition<Date> dateCondition = getCondition(Date.class);

    @Override
    public Date to(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        // getTime returns a new Date on each call, so later changes to the Calendar don't reach
        // it.
        return calendar.getTime();
    }

    @Override
    public Condition<Calendar> getInCondition() {
        return calendarCondition;
    }

    @Override
    public Condition<Date> getOutCondition() {
        return dateCondition;
    }

    @Override
    public Calendar from(Date date) {
        if (date == null) {
            return null;
        }
        return CalendarUtil.getOne(date);
    }
}
