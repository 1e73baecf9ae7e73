/*
 * Maps java.sql.Date to epoch milliseconds as a Long and back. The conditions are resolved once in
 * the constructor.
 */
package com.eltabex.eva.odm.odc.time;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.odc.BetterConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.sql.Date;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class SQLDateLongConverter extends BetterConversion<Date, Long> {
	private final Condition<Date> inCondition;
	private final Condition<Long> outCondition;

	public SQLDateLongConverter() {
		super();
		inCondition = getCondition(Date.class);
		outCondition = getCondition(Long.class);
	}

	@Override
	public Long to(final java.sql.Date data) {
		// Null turns into 0L, so the Long result is never null.
		return data == null ? 0L : data.getTime();
	}

	@Override
	public Condition<Date> getInCondition() {
		return inCondition;
	}

	@Override
	public Condition<Long> getOutCondition() {
		return outCondition;
	}

	@Override
	public Date from(final Long object) {
		// A null Long is read as 0L, so from(null) gives a java.sql.Date for millisecond 0 rather
		// than null. Each call builds a new object.
		return new Date(object == null ? 0L : object);
	}

}
