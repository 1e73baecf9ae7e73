/*
 * Converts between a java.sql.Timestamp and a Calendar. to passes the timestamp to
 * CalendarUtil.getOne, and from builds a new Timestamp from getTimeInMillis. Null maps to null in
 * both directions.
 */
package com.eltabex.eva.odm.odc.time;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;
import com.eltabex.eva.util.CalendarUtil;

import java.sql.Timestamp;
import java.util.Calendar;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BOTH_PUBLIC)
@DontObfuscate
public class SQLTimestampCalendarConverter extends WeightedConverter<Timestamp, Calendar> {

    private final Condition<Timestamp> sqlTimestampCondition = getCondition(Timestamp.class);
    private final Condition<Calendar> calendarCondition = getCondition(Calendar.class);

    @Override
    public Calendar to(Timestamp timestamp) {
        if (timestamp == null) {
            return null;
        }
        return CalendarUtil.getOne(timestamp);
    }

    @Override
    public Condition<Timestamp> getInCondition() {
        return sqlTimestampCondition;
    }

    @Override
    public Condition<Calendar> getOutCondition() {
        return calendarCondition;
    }

    @Override
    public Timestamp from(Calendar calendar) {
        if (calendar == null) {
            return null;
        }
        // The Timestamp constructor takes whole milliseconds, so only millisecond precision comes
        // back. For example, 1500 ms gives 1 second plus 500000000 nanoseconds.
        return new Timestamp(calendar.getTimeInMillis());
    }
}
