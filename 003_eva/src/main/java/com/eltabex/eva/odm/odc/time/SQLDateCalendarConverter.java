/*
 * Converts java.sql.Date to a Calendar through CalendarUtil.getOne, and back by wrapping the
 * calendar's milliseconds. Null is passed through in both directions.
 */
package com.eltabex.eva.odm.odc.time;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;
import com.eltabex.eva.util.CalendarUtil;

import java.sql.Date;
import java.util.Calendar;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BOTH_PUBLIC)
@DontObfuscate
public class SQLDateCalendarConverter extends WeightedConverter<Date, Calendar> {
	private final Condition<Date> inCondition;
	private final Condition<Calendar> outCondition;

	public SQLDateCalendarConverter() {
		super();
		inCondition = getCondition(Date.class);
		outCondition = getCondition(Calendar.class);
	}

	@Override
	public Calendar to(final Date data) {
		// java.sql.Date extends java.util.Date, so getOne receives it directly.
		return data == null ? null : CalendarUtil.getOne(data);
	}

	@Override
	public Condition<Date> getInCondition() {
		return inCondition;
	}

	@Override
	public Condition<Calendar> getOutCondition() {
		return outCondition;
	}

	@Override
	public Date from(final Calendar object) {
		// Builds a new java.sql.Date from the full millisecond value. The calendar's time zone is
		// not carried over.
		return object == null ? null : new Date(object.getTimeInMillis());
	}

}
