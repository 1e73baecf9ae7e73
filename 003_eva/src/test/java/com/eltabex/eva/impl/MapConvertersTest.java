/*
 * Selects a converter for Map with Integer keys and Long values and round-trips an ordered map
 * through bytes.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.bean.Annotations;
import com.eltabex.eva.odm.Converter;
import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

public class MapConvertersTest {

	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Test
	public void primitiveMapRoundTripsThroughBytes() {
		Converter converter = MapConverters.selectConverter(Map.class, Integer.class, Long.class, Annotations.EMPTY);
		Map<Integer, Long> map = new LinkedHashMap<>();
		map.put(1, Long.MAX_VALUE);
		map.put(-2, 0L);
		byte[] bytes = (byte[]) converter.to(map);
		// Each entry takes 4 bytes for the Integer key and 8 for the Long value with nothing else,
		// so two entries give 24 bytes.
		assertEquals(2 * (4 + 8), bytes.length);
		assertEquals(map, converter.from(bytes));
	}
}
