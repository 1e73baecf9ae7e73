/*
 * Converts between a java.sql.Date and a java.util.Date. Because the SQL type extends the util
 * type, to returns the same object unchanged, null included. from reuses any instance that already
 * is a java.sql.Date.
 */
package com.eltabex.eva.odm.odc.time;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.odc.BetterConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.sql.Date;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BOTH_PUBLIC)
@DontObfuscate
public class SQLDateDateConverter extends BetterConversion<Date, java.util.Date> {

    private final Condition<Date> sqlDateCondition = getCondition(Date.class);
    private final Condition<java.util.Date> utilDateCondition = getCondition(java.util.Date.class);

    @Override
    public java.util.Date to(Date date) {
        // No copy is made, so changes made through the returned Date also change the caller's
        // java.sql.Date.
        return date;
    }

    @Override
    public Condition<Date> getInCondition() {
        return sqlDateCondition;
    }

    @Override
    public Condition<java.util.Date> getOutCondition() {
        return utilDateCondition;
    }

    @Override
    public Date from(java.util.Date date) {
        if (date == null) {
            return null;
        }
        if (date instanceof Date) {
            return (Date) date;
        }
        // Any other java.util.Date is copied by its milliseconds into a new java.sql.Date.
        return new Date(date.getTime());
    }
}
