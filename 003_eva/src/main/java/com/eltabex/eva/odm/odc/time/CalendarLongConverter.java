/*
 * Maps a Calendar to its epoch milliseconds as a Long and back. The conditions are fetched once in
 * the constructor.
 */
package com.eltabex.eva.odm.odc.time;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConverterMarker;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.odc.BetterConversion;
import com.eltabex.eva.odm.weighted.ConverterAtoB;
import com.eltabex.eva.util.CalendarUtil;

import java.util.Calendar;

@ConverterMarker
@ConverterAtoB(ConverterAtoB.Access.BA_PRIVATE)
@DontObfuscate
public final class CalendarLongConverter extends BetterConversion<Calendar, Long> {
	private final Condition<Calendar> inCondition;
	private final Condition<Long> outCondition;

	public CalendarLongConverter() {
		super();
		inCondition = getCondition(Calendar.class);
		outCondition = getCondition(Long.class);
	}

	@Override
	public Long to(final Calendar data) {
		// Null becomes 0L rather than null, so this method never returns null.
		return data == null ? 0L : data.getTimeInMillis();
	}

	@Override
	public Condition<Calendar> getInCondition() {
		return inCondition;
	}

	@Override
	public Condition<Long> getOutCondition() {
		return outCondition;
	}

	@Override
	public Calendar from(final Long object) {
		// A null Long is unboxed as 0L before CalendarUtil.getOne is called. So from(null) gives
		// the same result as from(0L), and a null that goes through to and then from does not come
		// back as null.
		return CalendarUtil.getOne(object == null ? 0L : object);
	}

}
