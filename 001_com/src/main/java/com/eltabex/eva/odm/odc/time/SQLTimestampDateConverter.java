/*
 * Converts between a java.sql.Timestamp and a java.util.Date. Timestamp extends Date, so to
 * returns the same object, null included. from returns a Date that already is a Timestamp
 * unchanged.
 */
package com.eltabex.eva.odm.odc.time;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.odc.BetterConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.sql.Timestamp;
import java.util.Date;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BOTH_PUBLIC)
@DontObfuscate
public class SQLTimestampDateConverter extends BetterConversion<Timestamp, Date> {

    private final Condition<Timestamp> sqlTimestampCondition = getCondition(Timestamp.class);
    private final Condition<Date> dateCondition = getCondition(Date.class);

    @Override
    public Date to(Timestamp timestamp) {
        // No copy is made, so the caller's Timestamp and the returned Date are one mutable object.
        return timestamp;
    }

    @Override
    public Condition<Timestamp> getInCondition() {
        return sqlTimestampCondition;
    }

    @Override
    public Condition<Date> getOutCondition() {
        return dateCondition;
    }

    @Override
    public Timestamp from(Date date) {
        if (date == null) {
            return null;
        }
        if (date instanceof Timestamp) {
            return (Timestamp) date;
        }
        // Other Dates become a new Timestamp from their milliseconds, so 1234 ms gives 1 second
        // and 234000000 nanoseconds.
        return new Timestamp(date.getTime());
    }
}
