/*
 * Converts between a Calendar and its milliseconds since the epoch. Neither direction returns
 * null: a null Calendar becomes 0L, and a null Long is treated as 0L before CalendarUtil.getOne
 * builds the Calendar. Null inputs therefore don't round-trip as null.
 */
package com.eltabex.eva.odm.odc.time;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.odc.BetterConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.util.CalendarUtil;

import java.util.Calendar;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public final class CalendarLongConverter extends BetterConversion<Calendar, Long> {

    private final Condition<Calendar> calendarCondition = this.<Calendar>getCondition(Calendar.class);
    private final Condition<Long> longCondition = getCondition(Long.class);

    @Override
    public final Long to(Calendar calendar) {
        // The long from either branch is boxed into a Long, so a Calendar one second past the
        // epoch gives 1000.
        return calendar == null ? 0L : calendar.getTimeInMillis();
    }

    @Override
    public final Condition<Calendar> getInCondition() {
        return calendarCondition;
    }

    @Override
    public final Condition<Long> getOutCondition() {
        return longCondition;
    }

    @Override
    public final Calendar from(Long target) {
        return CalendarUtil.getOne(target == null ? 0L : target);
    }
}
