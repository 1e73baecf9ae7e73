/*
 * Converts java.sql.Time to a Calendar with CalendarUtil.getOne, and back by wrapping the
 * calendar's milliseconds in a new Time. Null maps to null both ways.
 */
package com.eltabex.eva.odm.odc.time;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;
import com.eltabex.eva.util.CalendarUtil;

import java.sql.Time;
import java.util.Calendar;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BOTH_PUBLIC)
@DontObfuscate
public class SQLTimeCalendarConverter extends WeightedConverter<Time, Calendar> {
	private final Condition<Time> inCondition;
	private final Condition<Calendar> outCondition;

	public SQLTimeCalendarConverter() {
		super();
		inCondition = getCondition(Time.class);
		outCondition = getCondition(Calendar.class);
	}

	@Override
	public Calendar to(final Time data) {
		// Time extends java.util.Date, so it can go straight to getOne.
		return data == null ? null : CalendarUtil.getOne(data);
	}

	@Override
	public Condition<Time> getInCondition() {
		return inCondition;
	}

	@Override
	public Condition<Calendar> getOutCondition() {
		return outCondition;
	}

	@Override
	public Time from(final Calendar object) {
		// getTimeInMillis carries the full instant into the new Time, including the date part.
		return object == null ? null : new Time(object.getTimeInMillis());
	}

}
