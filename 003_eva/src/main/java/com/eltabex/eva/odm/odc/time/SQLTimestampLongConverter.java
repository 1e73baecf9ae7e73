/*
 * Maps java.sql.Timestamp to epoch milliseconds as a Long and back. The conditions are resolved
 * once in the constructor.
 */
package com.eltabex.eva.odm.odc.time;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.odc.BetterConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.sql.Timestamp;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class SQLTimestampLongConverter extends BetterConversion<Timestamp, Long> {
	private final Condition<Timestamp> inCondition;
	private final Condition<Long> outCondition;

	public SQLTimestampLongConverter() {
		super();
		inCondition = getCondition(Timestamp.class);
		outCondition = getCondition(Long.class);
	}

	@Override
	public Long to(final Timestamp data) {
		// Null gives 0L. getTime drops any nanos below one millisecond.
		return data == null ? 0L : data.getTime();
	}

	@Override
	public Condition<Timestamp> getInCondition() {
		return inCondition;
	}

	@Override
	public Condition<Long> getOutCondition() {
		return outCondition;
	}

	@Override
	public Timestamp from(final Long object) {
		// A null Long is read as 0L, so from(null) gives a Timestamp at millisecond 0 rather than
		// null.
		return new Timestamp(object == null ? 0L : object);
	}

}
