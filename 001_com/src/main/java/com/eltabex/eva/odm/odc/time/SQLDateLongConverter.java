/*
 * Converts between a java.sql.Date and its milliseconds since the epoch. Null never comes back: a
 * null date gives 0L, and a null Long gives a java.sql.Date at 0 milliseconds.
 */
package com.eltabex.eva.odm.odc.time;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.odc.BetterConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.sql.Date;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class SQLDateLongConverter extends BetterConversion<Date, Long> {

    private final Condition<Date> sqlDateCondition = getCondition(Date.class);
    private final Condition<Long> longCondition = getCondition(Long.class);

    @Override
    public Long to(Date date) {
        return date == null ? 0L : date.getTime();
    }

    @Override
    public Condition<Date> getInCondition() {
        return sqlDateCondition;
    }

    @Override
    public Condition<Long> getOutCondition() {
        return longCondition;
    }

    @Override
    public Date from(Long target) {
        // The value is used as given, so a time of day in the milliseconds stays in the resulting
        // date; 3600000, one hour past the epoch, keeps that hour.
        return new Date(target == null ? 0L : target);
    }
}
