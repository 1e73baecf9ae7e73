package com.eltabex.eva.odm.odc.medium.collection;

import static org.junit.Assert.assertEquals;

import com.eltabex.eva.anno.bean.Annotations;
import com.eltabex.eva.odm.ConverterSetting;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import org.junit.Test;

public class MapBytesConverterTest {

	/** Every key and value is an int, so one record is 8 bytes. */
	private static final ConverterSetting INT_INT = new ConverterSetting() {
		public Class<?> tryGetTypeParameter(Type paraedType, int idx) {
			return Integer.class;
		}

		public Annotations annos() {
			return Annotations.EMPTY;
		}
	};

	/** Bytes after the last whole record are left out instead of being read past the array end. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	@Test
	public void trailingPartialRecordIsIgnored() {
		SortedMap map = new TreeMap();
		map.put(1, 10);
		map.put(2, 20);

		MapBytesConverter plain = new MapBytesConverter();
		plain.init(plain.getInCondition(), plain.getOutCondition(), INT_INT);
		byte[] bytes = plain.to(map);
		byte[] longer = Arrays.copyOf(bytes, bytes.length + 5);
		assertEquals(map, plain.from(longer));

		SortedMapBytesConverter sorted = new SortedMapBytesConverter();
		sorted.init(sorted.getInCondition(), sorted.getOutCondition(), INT_INT);
		assertEquals(map, sorted.from(Arrays.copyOf(sorted.to(map), bytes.length + 5)));
	}
}
