/*
 * Round-trips collection-valued entity properties through in-memory HSQLDB databases. Each test
 * builds ORMappers, creates tables, calls open, works through getCollectionAccessor or
 * getCollectionMapper, and closes in finally. Lists are written as indexed rows, sets and plain
 * collections as value rows, and each owner's rows are kept apart. Reads with different EagerToGet
 * modes must agree, and changes made on a loaded collection must match the rows read back
 * afterwards.
 */
package com.eltabex.eva.cdm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.cdm.accessor.CollectionAccessor;
import com.eltabex.eva.cdm.entity.CollectionEntity;
import com.eltabex.eva.cdm.entity.SetEntity;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.orm.CollectionMapper;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.orm.ORMapper;
import com.eltabex.eva.orm.ORMappers;
import com.eltabex.eva.orm.defo.DefaultTableCreator;
import com.eltabex.eva.orm.defo.DefoORMappers;
import com.eltabex.eva.orm.defo.conn.HSQLDB_1_8ConnectionProvider;
import com.eltabex.eva.orm.imp.BoneCPConnectionProviderImpFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/**
 * A List-valued property of an entity is stored as rows of its collection table (ListEntity rows
 * keyed by the owner and the index) through the property's CollectionAccessor, and read back as
 * the list, separately for each owner.
 */
public class CollectionPropertyRoundTripTest {

	/**
	 * Its List property items is stored in a collection table of its own, whose rows belong to a
	 * Basket id.
	 */
	@Entity
	public interface Basket {
		@Id
		String getId();

		void setId(String id);

		List<String> getItems();

		void setItems(List<String> items);
	}

	@Entity
	public interface Author {
		@Id
		String getId();

		void setId(String id);

		String getName();

		void setName(String name);
	}

	/**
	 * Its members list holds Author entities, so the Author table is created alongside it below.
	 */
	@Entity
	public interface Club {
		@Id
		String getClubName();

		void setClubName(String clubName);

		List<Author> getMembers();

		void setMembers(List<Author> members);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void listOfEntitiesStoresTheirKeysAndReadsThemBackFilled() throws Exception {
		// Each test uses its own in-memory database name, so tables and rows from one test never
		// reach another.
		ORMappers mappers = DefoORMappers.getInstance(new HSQLDB_1_8ConnectionProvider(
				BoneCPConnectionProviderImpFactory.getInstance(), "jdbc:hsqldb:mem:cdmentitylist;username=sa"));
		// Both tables are created before open() is called.
		DefaultTableCreator.create(mappers, Author.class);
		DefaultTableCreator.create(mappers, Club.class);
		mappers.open();
		try {
			ORMapper<Author> authors = mappers.getMapper(Author.class);
			ORMapper<Club> clubs = mappers.getMapper(Club.class);
			Author ann = authors.newObject();
			ann.setId("a1");
			ann.setName("Ann");
			Author bob = authors.newObject();
			bob.setId("a2");
			bob.setName("Bob");
			// The authors and the club are inserted as their own rows first; the accessor below
			// writes only the member rows.
			authors.insert(ann, bob);
			Club club = clubs.newObject();
			club.setClubName("c1");
			clubs.insert(club);

			CollectionAccessor<List<Author>> members = clubs.getCollectionAccessor("members");
			// Indexes 0 and 1 set the list positions, so reading back yields Ann and then Bob.
			members.insert(club, 0, ann);
			members.insert(club, 1, bob);

			// read back eagerly, as a lazy list of an entity read whole, and of a lazy entity
			for (EagerToGet eager : new EagerToGet[] { EagerToGet.ENTITY_AND_COLLECTION, EagerToGet.ENTITY, EagerToGet.NONE }) {
				// The same names in the same order must come out for every EagerToGet mode, so
				// lazy and eager reading agree.
				List<Author> read = clubs.selectOne(eager, "clubName = ?", "c1").getMembers();
				assertEquals(Arrays.asList("Ann", "Bob"), Arrays.asList(read.get(0).getName(), read.get(1).getName()));
			}
		} finally {
			// Closing in finally releases the mappers even when an assertion fails.
			mappers.close();
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void listPropertyRowsRoundTripPerOwner() throws Exception {
		ORMappers mappers = DefoORMappers.getInstance(new HSQLDB_1_8ConnectionProvider(
				BoneCPConnectionProviderImpFactory.getInstance(), "jdbc:hsqldb:mem:cdmroundtrip;username=sa"));
		DefaultTableCreator.create(mappers, Basket.class);
		mappers.open();
		try {
			ORMapper<Basket> baskets = mappers.getMapper(Basket.class);
			Basket b1 = baskets.newObject();
			b1.setId("b1");
			Basket b2 = baskets.newObject();
			b2.setId("b2");
			// Two owners are needed to show that one basket's rows never appear in the other's
			// list.
			baskets.insert(b1, b2);

			CollectionAccessor<List<String>> items = baskets.getCollectionAccessor("items");
			items.insert(b1, 0, "apple");
			items.insert(b1, 1, "pear");
			items.insert(b2, 0, "plum");

			// Copying into an ArrayList compares only the contents, whatever List type selectAll
			// returns.
			assertEquals(Arrays.asList("apple", "pear"), new ArrayList<String>(items.selectAll(b1, EagerToGet.NONE)));
			assertEquals(Arrays.asList("plum"), new ArrayList<String>(items.selectAll(b2, EagerToGet.NONE)));
			assertEquals(2, items.countAll(b1));

			// Deleting by owner and index removes one row, so the count goes from 2 to 1.
			items.delete(b1, 0);
			assertEquals(1, items.countAll(b1));
			// deleteAll returns the number of rows removed, and b2 had one.
			assertEquals(1, items.deleteAll(b2));
			assertEquals(0, items.countAll(b2));
		} finally {
			mappers.close();
		}
	}

	/** Removing from a loaded list keeps the other elements at the indexes of their rows. */
	@Test
	@SuppressWarnings("unchecked")
	public void listRemoveAllKeepsRowsInStep() throws Exception {
		ORMappers mappers = DefoORMappers.getInstance(new HSQLDB_1_8ConnectionProvider(
				BoneCPConnectionProviderImpFactory.getInstance(), "jdbc:hsqldb:mem:cdmlistremove;username=sa"));
		DefaultTableCreator.create(mappers, Basket.class);
		mappers.open();
		try {
			ORMapper<Basket> baskets = mappers.getMapper(Basket.class);
			Basket b = baskets.newObject();
			b.setId("b");
			baskets.insert(b);
			CollectionAccessor<List<String>> items = baskets.getCollectionAccessor("items");
			items.insert(b, 0, "apple");
			items.insert(b, 1, "pear");

			List<String> list = items.selectAll(b, EagerToGet.NONE);
			// After the remove and the add, the loaded list is [pear, plum]. Reading the rows
			// again must give that same list, so each change went into the row at the matching
			// index.
			list.removeAll(Arrays.asList("apple"));
			list.add("plum");
			assertEquals(new ArrayList<String>(list), new ArrayList<String>(items.selectAll(b, EagerToGet.NONE)));
		} finally {
			mappers.close();
		}
	}

	/**
	 * One owner with both a list and a set, each reached through its own accessor.
	 */
	@Entity
	public interface Recipe {
		@Id
		String getId();

		void setId(String id);

		List<String> getSteps();

		void setSteps(List<String> steps);

		Set<String> getSpices();

		void setSpices(Set<String> spices);
	}

	@Test
	@SuppressWarnings("unchecked")
	public void lazyListAndSetLoadTheirRowsPerOwner() throws Exception {
		ORMappers mappers = DefoORMappers.getInstance(new HSQLDB_1_8ConnectionProvider(
				BoneCPConnectionProviderImpFactory.getInstance(), "jdbc:hsqldb:mem:cdmlazy;username=sa"));
		DefaultTableCreator.create(mappers, Recipe.class);
		mappers.open();
		try {
			ORMapper<Recipe> recipes = mappers.getMapper(Recipe.class);
			Recipe r1 = recipes.newObject();
			r1.setId("r1");
			Recipe r2 = recipes.newObject();
			r2.setId("r2");
			recipes.insert(r1, r2);
			CollectionAccessor<List<String>> steps = recipes.getCollectionAccessor("steps");
			CollectionAccessor<Set<String>> spices = recipes.getCollectionAccessor("spices");
			steps.insert(r1, 0, "chop");
			steps.insert(r1, 1, "fry");
			steps.insert(r2, 0, "bake");
			// The set accessor's insert takes no index, as a set has no positions.
			spices.insert(r1, "salt");
			spices.insert(r2, "mace");

			// With NONE, each lazy collection must load only its own owner's rows: r1 sees chop,
			// fry and salt, and r2 sees bake and mace.
			List<Recipe> lazy = recipes.selectAll(true, EagerToGet.NONE);
			assertEquals(Arrays.asList("chop", "fry"), new ArrayList<String>(lazy.get(0).getSteps()));
			assertEquals(Collections.singleton("salt"), new HashSet<String>(lazy.get(0).getSpices()));
			assertEquals(Arrays.asList("bake"), new ArrayList<String>(lazy.get(1).getSteps()));
			assertEquals(Collections.singleton("mace"), new HashSet<String>(lazy.get(1).getSpices()));
			// Loading collections eagerly must give r2 the same single step.
			assertEquals(Arrays.asList("bake"), new ArrayList<String>(recipes.selectAll(true, EagerToGet.ENTITY_AND_COLLECTION).get(1).getSteps()));
		} finally {
			mappers.close();
		}
	}

	/** addAll writes rows only for the elements the set did not hold yet. */
	@Test
	@SuppressWarnings("unchecked")
	public void setAddAllInsertsOnlyNewElements() throws Exception {
		ORMappers mappers = DefoORMappers.getInstance(new HSQLDB_1_8ConnectionProvider(
				BoneCPConnectionProviderImpFactory.getInstance(), "jdbc:hsqldb:mem:cdmsetaddall;username=sa"));
		DefaultTableCreator.create(mappers, Recipe.class);
		mappers.open();
		try {
			ORMapper<Recipe> recipes = mappers.getMapper(Recipe.class);
			Recipe r = recipes.newObject();
			r.setId("r");
			recipes.insert(r);
			CollectionAccessor<Set<String>> spices = recipes.getCollectionAccessor("spices");
			spices.insert(r, "salt");

			Set<String> set = spices.selectAll(r, EagerToGet.NONE);
			// salt is already held, so only mace is new; a count of 2 shows no second salt row was
			// written.
			set.addAll(Arrays.asList("salt", "mace"));
			assertEquals(2, spices.countAll(r));
			assertEquals(new HashSet<String>(Arrays.asList("salt", "mace")), new HashSet<String>(spices.selectAll(r, EagerToGet.NONE)));
		} finally {
			mappers.close();
		}
	}
	/**
	 * jars is a plain Collection, so its rows may repeat values; spices is a Set.
	 */
	@Entity
	public interface Pantry {
		@Id
		String getId();

		void setId(String id);

		Collection<String> getJars();

		void setJars(Collection<String> jars);

		Set<String> getSpices();

		void setSpices(Set<String> spices);
	}

	/**
	 * The row mapper of a collection deletes without byKey by the rows' columns (a bag's rows have
	 * no key of their own), and finds an existing row of a set, whose value is its key, on
	 * updateOrInsert.
	 */
	@Test
	@SuppressWarnings("unchecked")
	public void rowMapperDeletesAndUpdatesOnlyTheRowsMeant() throws Exception {
		ORMappers mappers = DefoORMappers.getInstance(new HSQLDB_1_8ConnectionProvider(
				BoneCPConnectionProviderImpFactory.getInstance(), "jdbc:hsqldb:mem:cdmrowmapper;username=sa"));
		DefaultTableCreator.create(mappers, Pantry.class);
		mappers.open();
		try {
			ORMapper<Pantry> pantries = mappers.getMapper(Pantry.class);
			Pantry p = pantries.newObject();
			p.setId("p");
			pantries.insert(p);
			CollectionAccessor<Collection<String>> jars = pantries.getCollectionAccessor("jars");
			jars.insert(p, "jam");
			jars.insert(p, "honey");
			// The row-level mapper behind the jars accessor, where rows are read and written as
			// CollectionEntity objects.
			CollectionMapper<CollectionEntity<String>> jarRows = pantries.getCollectionMapper("jars");
			ConditionObj<CollectionEntity<String>> jam = jarRows.newCondition();
			jam.If(OP.EQUAL).setVal("jam");
			// With false, the condition on the value column selects the jam row only: 1 is
			// returned and honey remains.
			assertEquals(1, jarRows.delete(p, false, jam));
			assertEquals(Arrays.asList("honey"), new ArrayList<String>(jars.selectAll(p, EagerToGet.NONE)));

			CollectionAccessor<Set<String>> spices = pantries.getCollectionAccessor("spices");
			spices.insert(p, "salt");
			CollectionMapper<SetEntity<String>> spiceRows = pantries.getCollectionMapper("spices");
			SetEntity<String> salt = spiceRows.newObject();
			salt.setVal("salt");
			// With true, the row is found by its value, which is the key of a set row, so update
			// reports success.
			assertTrue(spiceRows.update(p, true, salt));
			// updateOrInsert finds the existing salt row and writes no new one, so the count stays
			// 1.
			spiceRows.updateOrInsert(p, true, salt);
			assertEquals(1, spices.countAll(p));
		} finally {
			mappers.close();
		}
	}
}
