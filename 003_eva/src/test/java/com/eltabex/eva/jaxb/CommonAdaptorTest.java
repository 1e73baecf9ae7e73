/*
 * Round-trips values through JAXB marshalling and unmarshalling with the field-level
 * CommonAdaptor. It checks that what comes back keeps its runtime type, contents and shape.
 * roundTrip wraps the value in a Holder and builds a JAXBContext from Holder plus the wrapper
 * classes it is given. It then writes the holder to an XML string and reads it back. The
 * self-containing set test calls CommonSetAdaptor's marshal and unmarshal directly, with no XML in
 * between.
 */
package com.eltabex.eva.jaxb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.eltabex.eva.jaxb.collection.ArrayImp;
import com.eltabex.eva.jaxb.collection.CommonSetAdaptor;
import com.eltabex.eva.jaxb.collection.XCollection;
import com.eltabex.eva.jaxb.collection.XList;
import com.eltabex.eva.jaxb.collection.XMap;
import com.eltabex.eva.jaxb.common.XDate;
import com.eltabex.eva.jaxb.jdbc.XSQLDate;
import com.eltabex.eva.jaxb.jdbc.XTimestamp;

import java.io.StringReader;
import java.io.StringWriter;
import java.sql.Timestamp;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.junit.Test;

/**
 * Values sent through JAXB with {@link CommonAdaptor}, which picks the adaptors that
 * XmlAdapterExHelper registered from this package.
 */
public class CommonAdaptorTest {

	/**
	 * A root element whose one field is converted by CommonAdaptor. FIELD access makes JAXB bind
	 * the public field directly rather than through properties.
	 */
	@XmlRootElement
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Holder {
		@XmlJavaTypeAdapter(CommonAdaptor.class)
		public Object value;
	}

	public static Object roundTrip(Object value, Class<?>... seeAlso) throws Exception {
		// Copies the extra classes into an array one slot longer and puts Holder in the last slot.
		// For example, six wrapper classes give a seven-element array.
		Class<?>[] types = Arrays.copyOf(seeAlso, seeAlso.length + 1);
		types[seeAlso.length] = Holder.class;
		// The wrapper classes are passed so the context knows the types the adaptor marshals into,
		// not only Holder.
		JAXBContext ctx = JAXBContext.newInstance(types);
		Holder h = new Holder();
		h.value = value;
		StringWriter xml = new StringWriter();
		ctx.createMarshaller().marshal(h, xml);
		return ((Holder) ctx.createUnmarshaller().unmarshal(new StringReader(xml.toString()))).value;
	}

	/** Nested collections, arrays and JDBC dates come back with their own kinds and values. */
	@Test
	public void nestedValuesKeepTheirTypes() throws Exception {
		Date date = new Date(1000L);
		// 86400000 ms is exactly one day after the epoch.
		java.sql.Date sqlDate = new java.sql.Date(86400000L);
		Timestamp ts = new Timestamp(5000L);
		Map<String, Object> map = new TreeMap<String, Object>();
		map.put("k", "v");
		List<Object> list = new ArrayList<Object>(Arrays.asList("a", 3, date, sqlDate, ts, map,
				new String[] { "s1", "s2" }));

		List<?> back = (List<?>) roundTrip(list, XList.class, XMap.class, ArrayImp.class, XDate.class,
				XSQLDate.class, XTimestamp.class);

		assertEquals(7, back.size());
		// The first six elements are compared with equals. The array at index 6 is checked
		// separately because arrays compare by identity.
		assertEquals(list.subList(0, 6), back.subList(0, 6));
		// the most specific adaptor is chosen, so the JDBC subclasses of Date stay what they were
		assertSame(Date.class, back.get(2).getClass());
		assertSame(java.sql.Date.class, back.get(3).getClass());
		assertSame(Timestamp.class, back.get(4).getClass());
		assertTrue(back.get(6) instanceof String[]);
		assertArrayEquals(new String[] { "s1", "s2" }, (String[]) back.get(6));
	}

	/** A list and a plain collection come back as lists that can still grow. */
	@Test
	@SuppressWarnings("unchecked")
	public void listsAndCollectionsComeBackGrowable() throws Exception {
		List<Object> list = (List<Object>) roundTrip(new ArrayList<Object>(Arrays.asList("a", "b")), XList.class);
		Collection<Object> queue = (Collection<Object>) roundTrip(new ArrayDeque<Object>(Arrays.asList("a", "b")),
				XCollection.class);

		// Calling add proves the results can grow: a fixed-size or unmodifiable list would throw
		// here.
		list.add("c");
		queue.add("c");
		assertEquals(Arrays.asList("a", "b", "c"), list);
		// An ArrayDeque went in, but this comparison with a List passes only if a list came back.
		assertEquals(Arrays.asList("a", "b", "c"), queue);
	}

	/** A set that holds itself comes back as one set that holds itself. */
	@Test
	public void setHoldingItselfComesBackHoldingItself() throws Exception {
		Set<Object> set = new HashSet<Object>();
		set.add("a");
		// The set now holds itself, which makes a cycle: it has two elements, "a" and the set.
		set.add(set);
		CommonSetAdaptor adaptor = new CommonSetAdaptor();

		Set<?> back = adaptor.unmarshal(adaptor.marshal(set));

		assertEquals(2, back.size());
		assertTrue(back.contains("a"));
		// Every Set element of the result must be the result itself, not a separate copy.
		for (Object o : back)
			if (o instanceof Set)
				assertSame(back, o);
	}
}
