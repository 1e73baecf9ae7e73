package com.eltabex.eva.cdm.cdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.eltabex.eva.cdm.collection.EntityProvider;
import com.eltabex.eva.cdm.collection.TmpArrayListEy;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.cdm.element.EntityIterator;
import com.eltabex.eva.cdm.entity.ListEntity;
import com.eltabex.eva.cdm.entity.MapEntity;
import com.eltabex.eva.orm.imp.CollectionMapperInf;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/**
 * The row-entity converters turn a collection into rows (one row entity per element) and rows
 * back into the collection, and a mapped list writes one row per change through its mapper.
 */
public class EntityListConverterTest {

	/** Rows the mapper was asked to write: "insert idx0=val" or "delete idx0". */
	private final List<String> written = new ArrayList<String>();

	/** Sub-indexes of the collection-valued properties of the rows (none: plain values). */
	private int[] collectionSubIndexs = new int[0];

	/** A row entity backed by a map of its properties. */
	@SuppressWarnings("unchecked")
	private static <E> E row(Class<E> type) {
		final Map<String, Object> values = new HashMap<String, Object>();
		return (E) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (p, m, a) -> {
			String n = m.getName();
			if (n.startsWith("set")) {
				values.put(n.substring(3), a[0]);
				return null;
			}
			if (n.startsWith("get")) {
				Object v = values.get(n.substring(3));
				return v == null && m.getReturnType() == int.class ? 0 : v;
			}
			return n.equals("hashCode") ? System.identityHashCode(p) : n.equals("equals") ? p == a[0] : "row" + values;
		});
	}

	/** The mapper of a collection table: new row entities, plain rows (no collection values), writes recorded. */
	@SuppressWarnings("unchecked")
	private <E> CollectionMapperInf<E> mapper(final Class<E> type) {
		return (CollectionMapperInf<E>) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { CollectionMapperInf.class },
				(p, m, a) -> {
					switch (m.getName()) {
					case "newObject":
					case "newModification":
						return row(type);
					case "collectionSubIndexs":
						return collectionSubIndexs;
					case "insert":
						written.add("insert " + ((ListEntity<?>) a[1]).getIdx0() + "=" + ((ListEntity<?>) a[1]).getVal());
						return true;
					case "delete":
						written.add("delete " + ((ListEntity<?>) a[2]).getIdx0());
						return true;
					default:
						throw new UnsupportedOperationException(m.getName());
					}
				});
	}

	/** Copies of the rows a converter produced (it reuses one row entity). */
	private static <E> List<E> copies(Iterable<E> rows, Class<E> type, String... props) throws Exception {
		List<E> copies = new ArrayList<E>();
		for (E r : rows) {
			E c = row(type);
			for (String prop : props) {
				Class<?> t = prop.equals("Idx0") ? int.class : Object.class;
				type.getMethod("set" + prop, t).invoke(c, type.getMethod("get" + prop).invoke(r));
			}
			copies.add(c);
		}
		return copies;
	}

	private static <E> ElementIterator<E> elements(List<E> rows) {
		return new EntityIterator<E, E>(rows) {
			@Override
			protected E toEntity(E e) {
				return e;
			}
		};
	}

	@Test
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void listBecomesIndexedRowsAndRowsInAnyOrderBecomeTheList() throws Exception {
		CollectionMapperInf<ListEntity> m = mapper(ListEntity.class);
		List<String> list = Arrays.asList("a", "b", "c");

		List<ListEntity> rows = copies(ListEntityListConverter.INSTANCE.getElementIterator(m, list), ListEntity.class, "Idx0", "Val");
		assertEquals(3, rows.size());
		for (int i = 0; i < 3; i++) {
			assertEquals(i, rows.get(i).getIdx0());
			assertEquals(list.get(i), rows.get(i).getVal());
		}

		// each value goes to the position its idx0 names, whatever order the rows come in
		List<ListEntity> reversed = new ArrayList<ListEntity>(rows);
		java.util.Collections.reverse(reversed);
		Object owner = new Object();
		List back = ListEntityListConverter.INSTANCE.createCollection(m, owner, elements(reversed));
		assertEquals(list, new ArrayList<Object>(back));
	}

	@Test
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void mapBecomesKeyedRowsAndBack() throws Exception {
		CollectionMapperInf<MapEntity> m = mapper(MapEntity.class);
		Map<String, Integer> map = new LinkedHashMap<String, Integer>();
		map.put("x", 1);
		map.put("y", 2);

		List<MapEntity> rows = copies(MapEntityListConverter.INSTANCE.getElementIterator(m, map), MapEntity.class, "Key", "Val");
		assertEquals(2, rows.size());
		assertEquals("x", rows.get(0).getKey());
		assertEquals(2, rows.get(1).getVal());

		Map back = MapEntityListConverter.INSTANCE.createCollection(m, new Object(), elements(rows));
		assertEquals(map, new HashMap<Object, Object>(back));
	}

	@Test
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void collectionValuesOfAMapAreRoutedToTheRowOfTheirKey() throws Exception {
		collectionSubIndexs = new int[] { 1 };
		CollectionMapperInf<MapEntity> m = mapper(MapEntity.class);
		TmpArrayListEy<String> xs = new TmpArrayListEy<String>();
		MapEntity row = row(MapEntity.class);
		row.setKey("x");
		row.setVal(xs);

		Map back = MapEntityListConverter.INSTANCE.createCollection(m, new Object(), elements(Arrays.asList(row)));
		assertSame(xs, back.get("x"));
		assertEquals("x", xs.anotherKey());
		// the value's rows hang off the map's row of key "x"
		Object map = xs.pervious();
		assertEquals("x", ((MapEntity) ((EntityProvider) map).entity(xs)).getKey());
	}

	@Test
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public void mappedListWritesOneRowPerChangeWithItselfAsReference() {
		CollectionMapperInf<ListEntity> m = mapper(ListEntity.class);
		Object owner = new Object();
		List list = ListEntityListConverter.INSTANCE.createCollection(m, owner);

		list.add("a");
		list.add("b");
		list.set(0, null);

		assertEquals(Arrays.asList("insert 0=a", "insert 1=b", "delete 0"), written);
		assertSame(owner, ((com.eltabex.eva.cdm.collection.CollectionChain) list).pervious());
	}
}
