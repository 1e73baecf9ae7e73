/*
 * Converts between a java.sql.Time and milliseconds since the epoch. A null Time gives 0L and a
 * null Long gives a Time at 0 milliseconds, so null never comes back from either direction.
 */
package com.eltabex.eva.odm.odc.time;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.odc.BetterConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.sql.Time;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class SQLTimeLongConverter extends BetterConversion<Time, Long> {

    private final Condition<Time> sqlTimeCondition = getCondition(Time.class);
    private final Condition<Long> longCondition = getCondition(Long.class);

    @Override
    public Long to(Time time) {
        return time == null ? 0L : time.getTime();
    }

    @Override
    public Condition<Time> getInCondition() {
        return sqlTimeCondition;
    }

    @Override
    public Condition<Long> getOutCondition() {
        return longCondition;
    }

    @Override
    public Time from(Long target) {
        // Milliseconds are taken as given, so a date part is kept and not reduced to a time of
        // day. For example, 90061000 holds one day plus 1 hour, 1 minute and 1 second.
        return new Time(target == null ? 0L : target);
    }
}
