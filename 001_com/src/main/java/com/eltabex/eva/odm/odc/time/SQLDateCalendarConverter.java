/*
 * Converts between a java.sql.Date and a Calendar. to hands the date to CalendarUtil.getOne, and
 * from builds a new java.sql.Date from the Calendar's milliseconds. The full instant, including
 * any time of day, is kept rather than cut to midnight. Null maps to null.
 */
package com.eltabex.eva.odm.odc.time;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;
import com.eltabex.eva.util.CalendarUtil;

import java.sql.Date;
import java.util.Calendar;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BOTH_PUBLIC)
@DontObfuscate
public class SQLDateCalendarConverter extends WeightedConverter<Date, Calendar> {

    /**
     * Date here is java.sql.Date from the import, not java.util.Date.
     */
    private final Condition<Date> sqlDateCondition = getCondition(Date.class);
    private final Condition<Calendar> calendarCondition = getCondition(Calendar.class);

    @Override
    public Calendar to(Date date) {
        if (date == null) {
            return null;
        }
        return CalendarUtil.getOne(date);
    }

    @Override
    public Condition<Date> getInCondition() {
        return sqlDateCondition;
    }

    @Override
    public Condition<Calendar> getOutCondition() {
        return calendarCondition;
    }

    @Override
    public Date from(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        // Each call returns a new object, not tied to the Calendar afterwards.
        return new Date(calendar.getTimeInMillis());
    }
}
