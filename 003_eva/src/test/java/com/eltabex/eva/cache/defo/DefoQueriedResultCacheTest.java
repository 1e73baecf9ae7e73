package com.eltabex.eva.cache.defo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.bean.ReadOnlyException;
import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.orm.CachedORMBeanGeneratorCreator;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.condition.IllegalConditionException;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.impl.ConditionProxyFactory;
import com.eltabex.eva.impl.EntityBeanHandler;
import com.eltabex.eva.impl.GeneratedResult;
import com.eltabex.eva.impl.EntityBeanStore;
import com.eltabex.eva.impl.MarkerFactories2;
import com.eltabex.eva.impl.SingletonCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The queried-result cache keeps the rows of a query under its condition object
 * (ConditionProxyFactory, as ORMapper.newCondition makes them) and answers later queries that the
 * cached condition covers by filtering the cached rows (entity beans, as the ORM mapper makes them).
 */
public class DefoQueriedResultCacheTest {

	@Entity
	public interface Item {
		@Id
		String getId();
		void setId(String id);
		int getAge();
		void setAge(int age);
	}

	@SuppressWarnings("unchecked")
	private static Item row(String id, int age) {
		final GeneratedResult<Item> result = SingletonCache.getOrCreate(CachedORMBeanGeneratorCreator.getInstance(Item.class),
				Item.class, EntityBeanHandler.class, Id.class);
		final MarkerFactory<Item> changes = MarkerFactories2.instance().forProperties(result.getTypedProperties());
		final ArrayInf<Item> store = result.initializer().getPropertiesStore();
		final Item item = (Item) result.generator().getInstance(new EntityBeanStore<Item>(result, store, changes.getInstance(store, store)));
		item.setId(id);
		item.setAge(age);
		return item;
	}

	private static ConditionObj<Item> ageOver(int age) {
		final ConditionObj<Item> c = ConditionProxyFactory.forType(Item.class, Id.class).getInstance();
		((Item) c.If(OP.GREATER)).setAge(age);
		return c;
	}

	private static String ids(List<Item> rows) {
		final StringBuilder sb = new StringBuilder();
		for (Item i : rows) {
			sb.append(i.getId());
		}
		return sb.toString();
	}

	/** Cached: age > 10 -> a(11) b(20) c(30) d(15). */
	private static DefoQueriedResultCache cacheOfAgeOver10() {
		final DefoQueriedResultCache cache = new DefoQueriedResultCache();
		cache.insert(ageOver(10), new ArrayList<>(Arrays.asList(row("a", 11), row("b", 20), row("c", 30), row("d", 15))));
		return cache;
	}

	@Test
	public void aNarrowerQueryIsAnsweredFromTheWiderCachedResult() {
		final DefoQueriedResultCache cache = cacheOfAgeOver10();
		assertEquals("abcd", ids(cache.select(ageOver(10))));
		// a tighter bound on the cached property
		assertEquals("bc", ids(cache.select(ageOver(18))));
		// one more property fixed
		final ConditionObj<Item> c = ageOver(10);
		((Item) c.If(OP.EQUAL)).setId("c");
		assertEquals("c", ids(cache.select(c)));
	}

	/** A cached result sorted by the queried property is cut by ranges; start/len window it. */
	@Test
	public void aSortedCachedResultIsCutByRange() {
		final DefoQueriedResultCache cache = new DefoQueriedResultCache();
		final ConditionObj<Item> wide = ageOver(10);
		wide.orderBy("age");
		cache.insert(wide, new ArrayList<>(Arrays.asList(row("a", 11), row("d", 15), row("b", 20), row("c", 30))));
		assertEquals("bc", ids(cache.select(ageOver(18))));
		assertEquals("b", ids(cache.select(ageOver(12), 1, 1)));
		// covered, but nothing qualifies: an empty hit, not a miss
		assertEquals(0, cache.select(ageOver(40)).size());
	}

	/** A page that starts past the last matching row is empty. */
	@Test
	public void aPageStartingPastTheCachedRowsIsEmpty() {
		final DefoQueriedResultCache cache = new DefoQueriedResultCache();
		final ConditionObj<Item> wide = ageOver(10);
		wide.orderBy("age");
		cache.insert(wide, new ArrayList<>(Arrays.asList(row("a", 11), row("d", 15), row("b", 20), row("c", 30))));
		assertEquals(0, cache.select(ageOver(10), 6, 2).size());
	}

	/** A query with its own ordering gets its rows sorted, and the cached rows keep theirs. */
	@Test
	public void aQueryWithItsOwnOrderingLeavesTheCachedOrder() {
		final DefoQueriedResultCache cache = new DefoQueriedResultCache();
		final ConditionObj<Item> wide = ageOver(10);
		wide.orderBy("age");
		cache.insert(wide, new ArrayList<>(Arrays.asList(row("a", 11), row("d", 15), row("b", 20), row("c", 30))));
		final ConditionObj<Item> byId = ageOver(10);
		byId.orderBy("id");
		assertEquals("abcd", ids(cache.select(byId)));
		assertEquals("bc", ids(cache.select(ageOver(18))));
		assertEquals("adbc", ids(cache.select(ageOver(10))));
	}

	@Test
	public void aQueryNoCachedConditionCoversIsAMiss() {
		final DefoQueriedResultCache cache = cacheOfAgeOver10();
		assertNull(cache.select(ageOver(5)));
		final ConditionObj<Item> idOnly = ConditionProxyFactory.forType(Item.class, Id.class).getInstance();
		((Item) idOnly.If(OP.EQUAL)).setId("c");
		assertNull(cache.select(idOnly));
	}

	/** The stored condition is the key: after insert it refuses to fix another property. */
	@Test
	public void anInsertedConditionIsFixed() {
		final DefoQueriedResultCache cache = new DefoQueriedResultCache();
		final ConditionObj<Item> c = ageOver(10);
		cache.insert(c, new ArrayList<Item>());
		try {
			((Item) c).setId("x");
			fail("a cached condition took another property");
		} catch (ReadOnlyException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("[mBMRr"));
		}
	}

	@Test
	public void updateRefusesWhatIsNeitherConditionNorBean() {
		try {
			new DefoQueriedResultCache().update("age > 10");
			fail();
		} catch (IllegalConditionException e) {
			assertEquals("[dCeDe1003]", e.getMessage());
		}
	}
}
