/*
 * Converts java.sql.Timestamp to a Calendar via CalendarUtil.getOne, and back by wrapping the
 * calendar's milliseconds. Null stays null.
 */
package com.eltabex.eva.odm.odc.time;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;
import com.eltabex.eva.util.CalendarUtil;

import java.sql.Timestamp;
import java.util.Calendar;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BOTH_PUBLIC)
@DontObfuscate
public class SQLTimestampCalendarConverter extends WeightedConverter<Timestamp, Calendar> {
	private final Condition<Timestamp> inCondition;
	private final Condition<Calendar> outCondition;

	public SQLTimestampCalendarConverter() {
		super();
		inCondition = getCondition(Timestamp.class);
		outCondition = getCondition(Calendar.class);
	}

	@Override
	public Calendar to(final Timestamp data) {
		// Timestamp extends java.util.Date, so it is passed to getOne as a Date.
		return data == null ? null : CalendarUtil.getOne(data);
	}

	@Override
	public Condition<Timestamp> getInCondition() {
		return inCondition;
	}

	@Override
	public Condition<Calendar> getOutCondition() {
		return outCondition;
	}

	@Override
	public Timestamp from(final Calendar object) {
		// A Calendar holds only milliseconds, so the new Timestamp carries no nanos finer than one
		// millisecond.
		return object == null ? null : new Timestamp(object.getTimeInMillis());
	}

}
