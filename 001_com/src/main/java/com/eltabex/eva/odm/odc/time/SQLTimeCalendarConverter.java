/*
 * Converts between a java.sql.Time and a Calendar. to passes the time to CalendarUtil.getOne, and
 * from builds a new java.sql.Time from the Calendar's milliseconds. The constructor takes the
 * milliseconds as given, so the full instant, including its date part, is kept. Null maps to null.
 */
package com.eltabex.eva.odm.odc.time;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;
import com.eltabex.eva.util.CalendarUtil;

import java.sql.Time;
import java.util.Calendar;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BOTH_PUBLIC)
@DontObfuscate
public class SQLTimeCalendarConverter extends WeightedConverter<Time, Calendar> {

    private final Condition<Time> sqlTimeCondition = getCondition(Time.class);
    private final Condition<Calendar> calendarCondition = getCondition(Calendar.class);

    @Override
    public Calendar to(Time time) {
        if (time == null) {
            return null;
        }
        return CalendarUtil.getOne(time);
    }

    @Override
    public Condition<Time> getInCondition() {
        return sqlTimeCondition;
    }

    @Override
    public Condition<Calendar> getOutCondition() {
        return calendarCondition;
    }

    @Override
    public Time from(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        // Each call returns a new Time, not tied to the Calendar afterwards.
        return new Time(calendar.getTimeInMillis());
    }
}
