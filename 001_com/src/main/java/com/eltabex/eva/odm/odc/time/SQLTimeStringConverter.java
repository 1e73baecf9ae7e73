/*
 * Converts between a java.sql.Time and text through ISODateFormater. to writes the text with
 * toTimeString. from parses with toCalendar and builds a Time from that Calendar's milliseconds.
 * Null maps to null, and parse failures reach the caller because nothing here catches them.
 */
package com.eltabex.eva.odm.odc.time;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;
import com.eltabex.eva.util.ISODateFormater;

import java.sql.Time;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class SQLTimeStringConverter extends WeightedConverter<Time, String> {

    private final Condition<Time> sqlTimeCondition = getCondition(Time.class);
    private final Condition<String> stringCondition = getCondition(String.class);

    @Override
    public String to(Time time) {
        if (time == null) {
            return null;
        }
        return ISODateFormater.toTimeString(time);
    }

    @Override
    public Condition<Time> getInCondition() {
        return sqlTimeCondition;
    }

    @Override
    public Condition<String> getOutCondition() {
        return stringCondition;
    }

    @Override
    public Time from(String target) {
        if (target == null) {
            return null;
        }
        return new Time(ISODateFormater.toCalendar(target).getTimeInMillis());
    }

    /**
     * Shifts the inherited cost left by one, doubling it so that 7 becomes 14. Routes through this
     * text conversion therefore count as costlier.
     */
    @Override
    public int cost() {
        return super.cost() << 1;
    }
}
