/*
 * Maps java.sql.Time to epoch milliseconds as a Long and back. The conditions are resolved once in
 * the constructor.
 */
package com.eltabex.eva.odm.odc.time;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.odc.BetterConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.sql.Time;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class SQLTimeLongConverter extends BetterConversion<Time, Long> {
	private final Condition<Time> inCondition;
	private final Condition<Long> outCondition;

	public SQLTimeLongConverter() {
		super();
		inCondition = getCondition(Time.class);
		outCondition = getCondition(Long.class);
	}

	@Override
	public Long to(final Time data) {
		// Null input gives 0L, so the result is never null.
		return data == null ? 0L : data.getTime();
	}

	@Override
	public Condition<Time> getInCondition() {
		return inCondition;
	}

	@Override
	public Condition<Long> getOutCondition() {
		return outCondition;
	}

	@Override
	public Time from(final Long object) {
		// A null Long is read as 0L, so from(null) builds a Time at millisecond 0 instead of
		// returning null.
		return new Time(object == null ? 0L : object);
	}

}
