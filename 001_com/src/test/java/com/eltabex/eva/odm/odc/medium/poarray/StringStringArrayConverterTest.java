package com.eltabex.eva.odm.odc.medium.poarray;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class StringStringArrayConverterTest {

	/** Joining and splitting again keeps trailing empty elements and an empty array. */
	@Test
	public void joinedArraysSplitBackWhole() {
		StringStringArrayConverter converter = new StringStringArrayConverter();
		String[] trailing = { "a", "", "b", "", "" };
		assertArrayEquals(trailing, converter.to(converter.from(trailing)));
		assertArrayEquals(new String[0], converter.to(converter.from(new String[0])));
	}
}
