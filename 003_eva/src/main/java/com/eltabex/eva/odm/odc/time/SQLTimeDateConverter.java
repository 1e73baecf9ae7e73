/*
 * Moves between java.sql.Time and java.util.Date. It upcasts in one direction and rewraps in the
 * other, and the conditions are fetched once in the constructor.
 */
package com.eltabex.eva.odm.odc.time;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.odc.BetterConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.sql.Time;
import java.util.Date;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BOTH_PUBLIC)
@DontObfuscate
public class SQLTimeDateConverter extends BetterConversion<Time, Date> {
	private final Condition<Time> inCondition;
	private final Condition<Date> outCondition;

	public SQLTimeDateConverter() {
		super();
		inCondition = getCondition(Time.class);
		outCondition = getCondition(Date.class);
	}

	@Override
	public Date to(final Time data) {
		// No copy is made: the caller gets the same Time object typed as a Date, and null stays
		// null.
		return data;
	}

	@Override
	public Condition<Time> getInCondition() {
		return inCondition;
	}

	@Override
	public Condition<Date> getOutCondition() {
		return outCondition;
	}

	@Override
	public Time from(final Date object) {
		// A Time argument is returned as is. Any other Date is copied into a new Time from its
		// milliseconds.
		return object == null ? null : (object instanceof java.sql.Time ? (Time) object : new Time(object.getTime()));
	}

}
