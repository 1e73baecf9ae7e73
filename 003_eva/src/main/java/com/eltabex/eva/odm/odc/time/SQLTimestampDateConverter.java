/*
 * Moves between java.sql.Timestamp and java.util.Date. It upcasts going forward and, going back,
 * rewraps only when the argument is not already a Timestamp.
 */
package com.eltabex.eva.odm.odc.time;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.odc.BetterConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.sql.Timestamp;
import java.util.Date;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BOTH_PUBLIC)
@DontObfuscate
public class SQLTimestampDateConverter extends BetterConversion<Timestamp, Date> {
	private final Condition<Timestamp> inCondition;
	private final Condition<Date> outCondition;

	public SQLTimestampDateConverter() {
		super();
		inCondition = getCondition(Timestamp.class);
		outCondition = getCondition(Date.class);
	}

	@Override
	public Date to(final Timestamp data) {
		// Returns the same Timestamp typed as a Date, with no copy, and null stays null.
		return data;
	}

	@Override
	public Condition<Timestamp> getInCondition() {
		return inCondition;
	}

	@Override
	public Condition<Date> getOutCondition() {
		return outCondition;
	}

	@Override
	public Timestamp from(final Date object) {
		// A Timestamp argument comes back unchanged, nanos included. Any other Date becomes a new
		// Timestamp built from its milliseconds.
		return object == null ? null
				: (object instanceof java.sql.Timestamp ? (Timestamp) object : new Timestamp(object.getTime()));
	}

}
