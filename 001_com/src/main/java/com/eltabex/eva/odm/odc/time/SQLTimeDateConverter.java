/*
 * Converts between a java.sql.Time and a java.util.Date. The SQL type extends the util type, so to
 * hands back the same object, null included. from returns a Date that is already a Time unchanged.
 */
package com.eltabex.eva.odm.odc.time;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.odc.BetterConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.sql.Time;
import java.util.Date;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BOTH_PUBLIC)
@DontObfuscate
public class SQLTimeDateConverter extends BetterConversion<Time, Date> {

    private final Condition<Time> sqlTimeCondition = getCondition(Time.class);
    private final Condition<Date> dateCondition = getCondition(Date.class);

    @Override
    public Date to(Time time) {
        return time;
    }

    @Override
    public Condition<Time> getInCondition() {
        return sqlTimeCondition;
    }

    @Override
    public Condition<Date> getOutCondition() {
        return dateCondition;
    }

    @Override
    public Time from(Date date) {
        if (date == null) {
            return null;
        }
        if (date instanceof Time) {
            return (Time) date;
        }
        // Any other Date becomes a new Time with the same milliseconds, so its date part stays in
        // the value.
        return new Time(date.getTime());
    }
}
