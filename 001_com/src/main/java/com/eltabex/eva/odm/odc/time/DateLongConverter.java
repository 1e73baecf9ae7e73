/*
 * Converts between a Date and its milliseconds since the epoch. A null Date gives 0L and a null
 * Long gives new Date(0L), the epoch itself, so null never comes back from either side.
 */
package com.eltabex.eva.odm.odc.time;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.odc.BetterConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.util.Date;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class DateLongConverter extends BetterConversion<Date, Long> {

    private final Condition<Date> dateCondition = getCondition(Date.class);
    private final Condition<Long> longCondition = getCondition(Long.class);

    @Override
    public Long to(Date date) {
        return date == null ? 0L : date.getTime();
    }

    @Override
    public Condition<Date> getInCondition() {
        return dateCondition;
    }

    @Override
    public Condition<Long> getOutCondition() {
        return longCondition;
    }

    @Override
    public Date from(Long target) {
        // Each call returns a new Date, so callers may change it freely.
        return new Date(target == null ? 0L : target);
    }
}
