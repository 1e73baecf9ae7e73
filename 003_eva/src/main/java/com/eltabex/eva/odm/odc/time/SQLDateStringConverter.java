/*
 * Formats a java.sql.Date as a date-only string with ISODateFormater.toDateString, and parses
 * strings back through a Calendar. Null stays null both ways.
 */
package com.eltabex.eva.odm.odc.time;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;
import com.eltabex.eva.util.ISODateFormater;

import java.sql.Date;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class SQLDateStringConverter extends WeightedConverter<Date, String> {
	private final Condition<Date> inCondition;
	private final Condition<String> outCondition;

	public SQLDateStringConverter() {
		super();
		inCondition = getCondition(Date.class);
		outCondition = getCondition(String.class);
	}

	@Override
	public String to(final Date data) {
		return data == null ? null : ISODateFormater.toDateString(data);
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
		// The string is parsed to a Calendar first, and its milliseconds are wrapped in a new
		// java.sql.Date. So any time of day that toCalendar produces stays in the value.
		return object == null ? null : new Date(ISODateFormater.toCalendar(object).getTimeInMillis());
	}

	@Override
	public int cost() {
		// Twice the inherited cost, so an inherited 5 gives 10.
		return super.cost() * 2;
	}

}
