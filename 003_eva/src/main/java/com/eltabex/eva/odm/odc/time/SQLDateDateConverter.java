/*
 * Moves between java.sql.Date and java.util.Date. The first extends the second, so the forward
 * direction is a plain upcast.
 */
package com.eltabex.eva.odm.odc.time;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.odc.BetterConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.sql.Date;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BOTH_PUBLIC)
@DontObfuscate
public class SQLDateDateConverter extends BetterConversion<Date, java.util.Date> {
	private final Condition<Date> inCondition;
	private final Condition<java.util.Date> outCondition;

	public SQLDateDateConverter() {
		super();
		inCondition = getCondition(Date.class);
		outCondition = getCondition(java.util.Date.class);
	}

	@Override
	public java.util.Date to(final Date data) {
		// Returns the same instance without copying, and null stays null.
		return data;
	}

	@Override
	public Condition<Date> getInCondition() {
		return inCondition;
	}

	@Override
	public Condition<java.util.Date> getOutCondition() {
		return outCondition;
	}

	@Override
	public Date from(final java.util.Date date) {
		// If the argument is already a java.sql.Date, it is returned as is. Otherwise a new one is
		// made from getTime, and null gives null.
		return date == null ? null : (date instanceof Date ? (Date) date : new Date(date.getTime()));
	}

}
