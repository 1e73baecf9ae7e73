package com.eltabex.eva.odm.string;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringObjectConverterTest {

	/** A char written by convertToStr reads back as the same char. */
	@Test
	public void charsRoundTrip() {
		for (char c : new char[] { 'A', '7', '\uff01' }) {
			String s = StringObjectConverter.convertToStr(Character.class, c);
			assertEquals(Character.valueOf(c), StringObjectConverter.convertFromStr(Character.class, s));
		}
		char[] chars = { 'x', ',' };
		assertArrayEquals(chars, StringObjectConverter.convertFromStr(char[].class,
				StringObjectConverter.convertToStr(char[].class, chars)));
	}

	/** An empty array written by convertToStr reads back as an empty array. */
	@Test
	public void emptyArraysRoundTrip() {
		assertEquals(0, StringObjectConverter.convertFromStr(int[].class,
				StringObjectConverter.convertToStr(int[].class, new int[0])).length);
		assertEquals(0, StringObjectConverter.convertFromStr(String[].class,
				StringObjectConverter.convertToStr(String[].class, new String[0])).length);
	}
}
