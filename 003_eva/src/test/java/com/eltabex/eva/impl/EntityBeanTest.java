/*
 * Builds entity beans for an interface and for a class, writes properties and reads them back. The
 * change marker's recorded slots are compared with the property indexes that were written. It also
 * checks that calling a method that is not a property throws, and that a getter and setter of
 * different types are refused when the bean is generated.
 */
package com.eltabex.eva.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.bean.marker.EventMarker;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.orm.CachedORMBeanGeneratorCreator;
import com.eltabex.eva.bean.store.ArrayInf;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

/**
 * Entity beans as the ORM mapper makes them for newObject/newModification: the generated result
 * that ORMAccessorFactory asks SingletonCache for (CachedORMBeanGeneratorCreator, handler
 * EntityBeanHandler, key annotation Id), a fresh properties store, and the bean around a
 * EntityBeanStore with a change marker, as ClzORMAccessor.getRawObject builds it.
 */
public class EntityBeanTest {

	@Entity
	public interface Member {
		@Id
		String getId();
		void setId(String id);
		int getAge();
		void setAge(int age);
		boolean isActive();
		void setActive(boolean active);
		Date getJoined();
		void setJoined(Date joined);
		Long getScore();
		void setScore(Long score);
		/**
		 * nickname has no setter and no get or is prefix, so it is not counted as a property. That
		 * leaves five: id, age, active, joined and score.
		 */
		String nickname();
	}

	@Entity
	public static class Profile {
		private String userid;
		private boolean listOption;

		@Id
		public String getUserid() {
			return userid;
		}
		public void setUserid(String userid) {
			this.userid = userid;
		}
		/**
		 * A get-prefixed boolean getter is still read as the property listOption.
		 */
		public boolean getListOption() {
			return listOption;
		}
		public void setListOption(boolean listOption) {
			this.listOption = listOption;
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T newModification(Class<T> type) {
		final GeneratedResult<T> result = SingletonCache.getOrCreate(CachedORMBeanGeneratorCreator.getInstance(type),
				type, EntityBeanHandler.class, Id.class);
		// The marker factory is sized from the result's typed properties, and the marker is built
		// over the same fresh store the bean uses.
		final MarkerFactory<T> changes = MarkerFactories2.instance().forProperties(result.getTypedProperties());
		final ArrayInf<T> store = result.initializer().getPropertiesStore();
		// The bean wraps the store and its marker, so every setter call goes through the marker.
		return (T) result.generator().getInstance(new EntityBeanStore<T>(result, store, changes.getInstance(store, store)));
	}

	/**
	 * The IntStack's backing array can be longer than its count, so only the first count entries
	 * are taken. They are sorted so comparisons do not depend on the order the slots were
	 * recorded.
	 */
	private static int[] written(Object bean) {
		final EventMarker<?> marker = ((MarkedEventBean<?>) bean).$getMarker();
		final int[] slots = Arrays.copyOf(marker.$modified().getArray(), marker.$modified().getCount());
		Arrays.sort(slots);
		return slots;
	}

	private static int index(Object bean, String property) {
		// size2 of the named property's entry is the slot index the marker records for it.
		return ((PropertyBean<?>) bean).$properties().getByName(property).size2();
	}

	@Test
	public void interfaceAndClassEntitiesAreWrittenReadBackAndMarked() {
		final Member m = newModification(Member.class);
		assertSame(Member.class, ((PropertyBean<?>) m).$getType());
		assertEquals(5, ((PropertyBean<?>) m).$properties().size());
		assertEquals(0, written(m).length);
		// 86400000L is one day past the epoch; any instance works, since the check is by identity.
		final Date joined = new Date(86400000L);
		m.setId("alice");
		m.setAge(31);
		m.setJoined(joined);
		assertEquals("alice", m.getId());
		assertEquals(31, m.getAge());
		assertSame(joined, m.getJoined());
		// An unwritten boolean reads false and an unwritten Long reads null. These reads leave no
		// mark.
		assertFalse(m.isActive());
		assertNull(m.getScore());
		m.setScore(7L);
		assertEquals(Long.valueOf(7L), m.getScore());
		// Four properties were written; active never was, so it must be absent from the marks.
		final int[] expected = { index(m, "id"), index(m, "age"), index(m, "joined"), index(m, "score") };
		Arrays.sort(expected);
		assertArrayEquals(expected, written(m));
		try {
			m.nickname();
			fail("a method that is no property has no handler");
		} catch (IllegalStateException e) {
			// The message code identifies the refusal for a method that is not a property.
			assertTrue(e.getMessage(), e.getMessage().startsWith("[bCGBe1002]"));
		}

		final Profile p = newModification(Profile.class);
		// The bean is a generated subclass, not Profile itself.
		assertTrue(p.getClass() != Profile.class);
		p.setListOption(true);
		assertTrue(p.getListOption());
		assertNull(p.getUserid());
		// Only listOption is marked before userid is set. After setUserid, two slots are marked.
		assertArrayEquals(new int[] { index(p, "listOption") }, written(p));
		p.setUserid("bob");
		assertEquals("bob", p.getUserid());
		assertEquals(2, written(p).length);
	}

	@Entity
	public interface Mismatched {
		int getCount();
		/**
		 * setCount takes a long while getCount returns an int, so count has no consistent type.
		 */
		void setCount(long count);
	}

	/** A setter whose parameter type differs from its getter's type is no property: it is refused. */
	@Test
	public void aSetterOfAnotherTypeThanItsGetterIsRefused() {
		try {
			newModification(Mismatched.class);
			fail("getCount():int with setCount(long) made a bean");
		} catch (IllegalArgumentException e) {
			// The message carries its code and names the offending property, count.
			assertTrue(e.getMessage(), e.getMessage().startsWith("[bCGBs1009]wrong property definition:count"));
		}
	}
}
