/*
 * Renders a java.sql.Time with ISODateFormater.toTimeString, and parses strings back through a
 * Calendar. Null passes through untouched.
 */
package com.eltabex.eva.odm.odc.time;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;
import com.eltabex.eva.util.ISODateFormater;

import java.sql.Time;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class SQLTimeStringConverter extends WeightedConverter<Time, String> {
	private final Condition<Time> inCondition;
	private final Condition<String> outCondition;

	public SQLTimeStringConverter() {
		super();
		inCondition = getCondition(Time.class);
		outCondition = getCondition(String.class);
	}

	@Override
	public String to(final Time data) {
		return data == null ? null : ISODateFormater.toTimeString(data);
	}

	@Override
	public Condition<Time> getInCondition() {
		return inCondition;
	}

	@Override
	public Condition<String> getOutCondition() {
		return outCondition;
	}

	@Override
	public Time from(final String object) {
		// Parsing goes through toCalendar. The Time keeps every millisecond of that calendar,
		// including the date part.
		return object == null ? null : new Time(ISODateFormater.toCalendar(object).getTimeInMillis());
	}

	@Override
	public int cost() {
		// Doubles the inherited cost; for example, 2 becomes 4.
		return super.cost() * 2;
	}

}
