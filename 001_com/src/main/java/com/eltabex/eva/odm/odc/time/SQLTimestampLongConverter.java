/*
 * Converts a java.sql.Timestamp to a Long holding its epoch milliseconds, and converts back with
 * from. A null on either side becomes zero rather than null, so a null Long gives the Timestamp at
 * the epoch. Both conditions are built once per instance.
 */
package com.eltabex.eva.odm.odc.time;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.auto.InlineInvoke;
import com.eltabex.eva.odm.odc.BetterConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;

import java.sql.Timestamp;

@InlineInvoke
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public class SQLTimestampLongConverter extends BetterConversion<Timestamp, Long> {

	@Override
	public Long to(final Timestamp i) {
		// The literal 0 is boxed to a Long, so to(null) returns 0L and not null.
		return i == null ? 0 : i.getTime();
	}

	private final Condition<Timestamp> inCondition = getCondition(Timestamp.class);
	@Override
	public Condition<Timestamp> getInCondition() {
		return inCondition;
	}

	private final Condition<Long> outCondition = getCondition(Long.class);
	@Override
	public Condition<Long> getOutCondition() {
		return outCondition;
	}

	@Override
	public Timestamp from(final Long i) {
		return new Timestamp(i != null ? i : 0);
	}

}
