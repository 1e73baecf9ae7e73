/*
 * Converts java.util.Date to a string with ISODateFormater.toDateTimeString and parses strings
 * back with ISODateFormater.toDate. Both conditions are resolved once in the constructor and
 * returned by the getters.
 */
package com.eltabex.eva.odm.odc.time;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;
import com.eltabex.eva.util.ISODateFormater;

import java.util.Date;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class DateStringConverter extends WeightedConverter<Date, String> {
	private final Condition<Date> inCondition;
	private final Condition<String> outCondition;

	public DateStringConverter() {
		super();
		inCondition = getCondition(Date.class);
		outCondition = getCondition(String.class);
	}

	/**
	 * Formats with toDateTimeString, like the Calendar and Timestamp converters.
	 * Null stays null both ways.
	 */
	@Override
	public String to(final Date data) {
		return data == null ? null : ISODateFormater.toDateTimeString(data);
	}

	@Override
	public Condition<Date> getInCondition() {
		return inCondition;
	}

	@Override
	public Condition<String> getOutCondition() {
		return outCondition;
	}

	@Override
	public Date from(final String object) {
		// This parses with toDate directly. The Calendar and SQL string converters in this package
		// parse through toCalendar instead.
		return object == null ? null : ISODateFormater.toDate(object);
	}

	@Override
	public int cost() {
		// Doubles the inherited cost, so 4 becomes 8, the same as the other string converters
		// here.
		return super.cost() * 2;
	}

}
