/*
 * Turns a Calendar into a date-time string through ISODateFormater and parses such strings back.
 * Null stays null in both directions, and the conditions are resolved once in the constructor.
 */
package com.eltabex.eva.odm.odc.time;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;
import com.eltabex.eva.util.ISODateFormater;

import java.util.Calendar;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class CalendarStringConverter extends WeightedConverter<Calendar, String> {
	private final Condition<Calendar> inCondition;
	private final Condition<String> outCondition;

	public CalendarStringConverter() {
		super();
		inCondition = getCondition(Calendar.class);
		outCondition = getCondition(String.class);
	}

	@Override
	public String to(final Calendar data) {
		return data == null ? null : ISODateFormater.toDateTimeString(data);
	}

	@Override
	public Condition<Calendar> getInCondition() {
		return inCondition;
	}

	@Override
	public Condition<String> getOutCondition() {
		return outCondition;
	}

	@Override
	public Calendar from(final String object) {
		// ISODateFormater.toCalendar does the parsing, so what happens on malformed text depends
		// on that method.
		return object == null ? null : ISODateFormater.toCalendar(object);
	}

	@Override
	public int cost() {
		// Reports twice the inherited cost. For example, an inherited cost of 3 gives 6.
		return super.cost() * 2;
	}

}
