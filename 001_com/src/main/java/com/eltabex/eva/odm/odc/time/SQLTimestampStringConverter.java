/*
 * Converts between java.sql.Timestamp and date-time text through ISODateFormater, and null stays
 * null in both directions. from parses the text into a Calendar and builds the Timestamp from its
 * milliseconds. Both conditions are built once per instance, and cost reports twice the inherited
 * weight.
 */
package com.eltabex.eva.odm.odc.time;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.odm.weighted.WeightedConverter;
import com.eltabex.eva.util.ISODateFormater;

import java.sql.Timestamp;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class SQLTimestampStringConverter extends WeightedConverter<Timestamp, String> {

	@Override
	public String to(final Timestamp i) {
		if (i == null)
			return null;
		return ISODateFormater.toDateTimeString(i);
	}

	private final Condition<Timestamp> inCondition = getCondition(Timestamp.class);
	@Override
	public Condition<Timestamp> getInCondition() {
		return inCondition;
	}

	private final Condition<String> outCondition = getCondition(String.class);
	@Override
	public Condition<String> getOutCondition() {
		return outCondition;
	}

	@Override
	public Timestamp from(final String i) {
		if(i == null) return null;
		// toCalendar does the parsing, so any text it rejects fails here, and only the millisecond
		// value of the parsed Calendar reaches the Timestamp.
		return new Timestamp(ISODateFormater.toCalendar(i).getTimeInMillis());
	}
	
	@Override
	public int cost(){
		// Shifting left by one doubles the inherited cost, e.g. a base of 10 becomes 20.
		return super.cost()<< 1;
	}

}
