/*
 * Formats a java.sql.Timestamp with ISODateFormater.toDateTimeString, and parses text back through
 * a Calendar. Null stays null in both directions.
 */
package com.eltabex.eva.odm.odc.time;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;
import com.eltabex.eva.util.ISODateFormater;

import java.sql.Timestamp;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class SQLTimestampStringConverter extends WeightedConverter<Timestamp, String> {
	private final Condition<Timestamp> inCondition;
	private final Condition<String> outCondition;

	public SQLTimestampStringConverter() {
		super();
		inCondition = getCondition(Timestamp.class);
		outCondition = getCondition(String.class);
	}

	@Override
	public String to(final Timestamp data) {
		return data == null ? null : ISODateFormater.toDateTimeString(data);
	}

	@Override
	public Condition<Timestamp> getInCondition() {
		return inCondition;
	}

	@Override
	public Condition<String> getOutCondition() {
		return outCondition;
	}

	@Override
	public Timestamp from(final String object) {
		// The parsed Calendar's milliseconds become a new Timestamp, so precision finer than a
		// millisecond is not restored.
		return object == null ? null : new Timestamp(ISODateFormater.toCalendar(object).getTimeInMillis());
	}

	@Override
	public int cost() {
		// Twice the inherited cost, so 3 becomes 6, the same as the other string converters here.
		return super.cost() * 2;
	}

}
