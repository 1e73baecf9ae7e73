package com.eltabex.eva.orm.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.orm.ORMapper;
import com.eltabex.eva.orm.ORMappers;
import com.eltabex.eva.orm.defo.DefaultTableCreator;
import com.eltabex.eva.orm.defo.DefoORMappers;
import com.eltabex.eva.orm.defo.conn.HSQLDB_1_8ConnectionProvider;

import java.sql.SQLException;
import java.util.List;

import org.junit.Test;

/**
 * The mapper that AccessorBuilder generates, compiles and loads for an entity reads and writes its
 * columns: rows of an entity with a reference to another entity go in, come back through a path
 * through the reference, page by page, and are updated, counted and deleted.
 */
public class GeneratedMapperHsqldbTest {

	@Entity
	public interface Profile {
		@Id
		String getUserid();

		void setUserid(String userid);

		String getName();

		void setName(String name);

		Integer getAge();

		void setAge(Integer age);
	}

	@Entity
	public interface Account {
		@Id
		String getAccountId();

		void setAccountId(String accountId);

		Profile getProfile();

		void setProfile(Profile profile);

		String getEmail();

		void setEmail(String email);
	}

	private static Profile profile(ORMapper<Profile> m, String id, String name, Integer age) {
		Profile p = m.newObject();
		p.setUserid(id);
		p.setName(name);
		p.setAge(age);
		return p;
	}

	private static Account account(ORMapper<Account> m, String id, Profile p, String email) {
		Account a = m.newObject();
		a.setAccountId(id);
		a.setProfile(p);
		a.setEmail(email);
		return a;
	}

	@Entity
	public interface Novel {
		@Id
		String getTitle();

		void setTitle(String title);

		int getPages();

		void setPages(int pages);
	}

	@Entity
	public interface Note {
		String getText();

		void setText(String text);

		int getStars();

		void setStars(int stars);
	}

	/** Without byKey the rows a condition selects are deleted by their columns, so a table without keys works too. */
	@Test
	public void conditionDeleteWithoutKeyRemovesTheSelectedRows() throws SQLException {
		ORMappers mappers = DefoORMappers.getInstance(new HSQLDB_1_8ConnectionProvider(
				BoneCPConnectionProviderImpFactory.getInstance(), "jdbc:hsqldb:mem:keylessnotes;username=sa"));
		DefaultTableCreator.create(mappers, Note.class);
		mappers.open();
		try {
			ORMapper<Note> notes = mappers.getMapper(Note.class);
			for (int stars : new int[] { 1, 2, 3 }) {
				Note n = notes.newObject();
				n.setText("n" + stars);
				n.setStars(stars);
				notes.insert(n);
			}
			ConditionObj<Note> c = notes.newCondition();
			c.If(OP.GREATER_OR_EQUAL).setStars(2);
			assertEquals(2, notes.delete(false, c));
			assertEquals(1, notes.countAll());
			assertEquals(1, notes.count("text = ?", "n1"));
		} finally {
			mappers.close();
		}
	}

	@Test
	public void twoConditionsOnOnePropertySelectARange() throws SQLException {
		ORMappers mappers = DefoORMappers.getInstance(new HSQLDB_1_8ConnectionProvider(
				BoneCPConnectionProviderImpFactory.getInstance(), "jdbc:hsqldb:mem:novelrange;username=sa"));
		DefaultTableCreator.create(mappers, Novel.class);
		mappers.open();
		try {
			ORMapper<Novel> novels = mappers.getMapper(Novel.class);
			for (int pages : new int[] { 90, 150, 230, 260, 300 }) {
				Novel n = novels.newObject();
				n.setTitle("t" + pages);
				n.setPages(pages);
				novels.insert(n);
			}
			ConditionObj<Novel> c = novels.newCondition();
			c.If(OP.GREATER_OR_EQUAL).setPages(140);
			c.If(OP.LESS_OR_EQUAL).setPages(260);
			assertEquals(3, novels.select(false, EagerToGet.NONE, c).size());
		} finally {
			mappers.close();
		}
	}

	@Test
	public void comparisonWrittenWithoutSpacesBindsItsValue() throws SQLException {
		ORMappers mappers = DefoORMappers.getInstance(new HSQLDB_1_8ConnectionProvider(
				BoneCPConnectionProviderImpFactory.getInstance(), "jdbc:hsqldb:mem:novelnospace;username=sa"));
		DefaultTableCreator.create(mappers, Novel.class);
		mappers.open();
		try {
			ORMapper<Novel> novels = mappers.getMapper(Novel.class);
			for (int pages : new int[] { 150, 230, 260 }) {
				Novel n = novels.newObject();
				n.setTitle("t" + pages);
				n.setPages(pages);
				novels.insert(n);
			}
			assertEquals(1, novels.select(EagerToGet.NONE, "pages>? and title = ?", 200, "t230").size());
			assertEquals(1, novels.select(EagerToGet.ENTITY, "pages>? and title = ?", 200, "t230").size());
		} finally {
			mappers.close();
		}
	}

	@Test
	public void rowsWithAReferenceRoundTripThroughTheGeneratedMapper() throws SQLException {
		ORMappers mappers = DefoORMappers.getInstance(new HSQLDB_1_8ConnectionProvider(
				BoneCPConnectionProviderImpFactory.getInstance(), "jdbc:hsqldb:mem:generatedmapper;username=sa"));
		DefaultTableCreator.create(mappers, Profile.class);
		DefaultTableCreator.create(mappers, Account.class);
		mappers.open();
		try {
			ORMapper<Profile> profiles = mappers.getMapper(Profile.class);
			ORMapper<Account> accounts = mappers.getMapper(Account.class);
			Profile ann = profile(profiles, "u1", "Ann", null);
			Profile bob = profile(profiles, "u2", "Bob", 40);
			Profile cy = profile(profiles, "u3", "Cy", 30);
			profiles.insert(ann, bob, cy);
			// a null wrapper property is written as SQL NULL and read back as null
			assertNull(profiles.selectOne(EagerToGet.NONE, "userid = ?", "u1").getAge());
			assertEquals(Integer.valueOf(40), profiles.selectOne(EagerToGet.NONE, "userid = ?", "u2").getAge());

			// query by example: the condition's operator applies to the property set through it
			ConditionObj<Profile> older = profiles.newCondition();
			older.If(OP.GREATER).setAge(35);
			List<Profile> found = profiles.select(false, EagerToGet.NONE, older);
			assertEquals(1, found.size());
			assertEquals("u2", found.get(0).getUserid());

			accounts.insert(account(accounts, "a1", ann, "a1@x"), account(accounts, "a2", bob, "a2@x"));

			List<Account> bobs = accounts.select(EagerToGet.ENTITY, "profile.name = ?", "Bob");
			assertEquals(1, bobs.size());
			assertEquals("a2", bobs.get(0).getAccountId());
			assertEquals("Bob", bobs.get(0).getProfile().getName());

			List<Account> paged = accounts.select(EagerToGet.NONE, "profile.userid like ?", new Object[] { "u%" }, 1);
			assertEquals(2, paged.size());
			assertTrue(!paged.get(0).getAccountId().equals(paged.get(1).getAccountId()));

			Account a1 = accounts.selectOne(EagerToGet.NONE, "accountId = ?", "a1");
			a1.setEmail("ann@x");
			assertTrue(accounts.update(true, a1));
			assertEquals(1, accounts.count("email = ?", "ann@x"));
			assertEquals(2, accounts.countAll());

			assertTrue(accounts.delete(true, bobs.get(0)));
			List<Account> left = accounts.selectAll(EagerToGet.ENTITY);
			assertEquals(1, left.size());
			assertEquals("a1", left.get(0).getAccountId());
			assertEquals("ann@x", left.get(0).getEmail());
			assertEquals("Ann", left.get(0).getProfile().getName());
		} finally {
			mappers.close();
		}
	}
}
