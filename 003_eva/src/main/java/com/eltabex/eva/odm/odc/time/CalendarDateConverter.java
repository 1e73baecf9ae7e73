/*
 * Converts between Calendar and java.util.Date in both directions, and null passes through
 * unchanged each way. Both Condition fields are fetched once in the constructor from the two type
 * tokens, and the getters return them as they are.
 */
package com.eltabex.eva.odm.odc.time;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;
import com.eltabex.eva.util.CalendarUtil;

import java.util.Calendar;
import java.util.Date;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BOTH_PUBLIC)
@DontObfuscate
public class CalendarDateConverter extends WeightedConverter<Calendar, Date> {
	private final Condition<Calendar> inCondition;
	private final Condition<Date> outCondition;

	public CalendarDateConverter() {
		inCondition = getCondition(Calendar.class);
		outCondition = getCondition(Date.class);
	}

	@Override
	public Date to(final Calendar data) {
		// Calendar.getTime builds a Date for the same instant. The calendar's time zone is not
		// kept in the result.
		return data == null ? null : data.getTime();
	}

	@Override
	public Condition<Calendar> getInCondition() {
		return inCondition;
	}

	@Override
	public Condition<Date> getOutCondition() {
		return outCondition;
	}

	@Override
	public Calendar from(final Date object) {
		return object == null ? null : CalendarUtil.getOne(object);
	}

}
