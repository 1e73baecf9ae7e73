package com.eltabex.eva.odm.odc.time;

import static org.junit.Assert.assertEquals;

import java.util.Date;

import org.junit.Test;

public class DateStringConverterTest {

	/** A Date with a time of day comes back from its string unchanged, millis included. */
	@Test
	public void roundTripKeepsTimeOfDay() {
		DateStringConverter converter = new DateStringConverter();
		Date date = new Date(1234567890123L);
		assertEquals(date, converter.from(converter.to(date)));
	}
}
