/*
 * Translates EvaORM statements into SQL for the HSQLDB 1.8 dialect through
 * ConditionSqlBuilder.appendBuffered. That call writes join clauses into one buffer and the rest
 * of the statement into another. translate then inserts the joins at the offset AliasContext
 * records, or appends them, and collapses whitespace so each result compares as one line. Table
 * and column names come from the default table setting, so the expectations are built with the
 * same naming rather than written literally.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.orm.Entity;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.orm.defo.DefoTableSetting;
import com.eltabex.eva.sort.UnknownPropertyException;
import com.eltabex.eva.sql.dialect.HSQLDB_1_8_Dialect;
import com.eltabex.eva.table.TableSetting;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Property paths of an EvaORM statement become columns, with a join for each reference the path
 * passes through; the tables come from the entity graph and table setting the mappers use.
 */
public class ConditionSqlBuilderTest {

	@Entity
	public static class Profile {
		private String userid;
		private String name;

		@Id
		public String getUserid() { return userid; }
		public void setUserid(String userid) { this.userid = userid; }
		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
	}

	@Entity
	public static class Account {
		private String accountId;
		private Profile profile;
		private String email;

		@Id
		public String getAccountId() { return accountId; }
		public void setAccountId(String accountId) { this.accountId = accountId; }
		public Profile getProfile() { return profile; }
		public void setProfile(Profile profile) { this.profile = profile; }
		public String getEmail() { return email; }
		public void setEmail(String email) { this.email = email; }
	}

	private static final TableSetting SETTING = DefoTableSetting.newInstance(HSQLDB_1_8_Dialect.INSTANCE);
	/**
	 * The Account table is built from a root entity type, and A, its name, is also the alias of
	 * the root table.
	 */
	private static final Table ACCOUNT = SETTING.tableManager().getTable(new EntityTypeBuilder().createRoot(Account.class));
	private static final String A = SETTING.columnNaming().getName(ACCOUNT);

	/** As SQLTranslator.translate joins the two buffers. */
	private static String translate(String evaSql) throws UnknownPropertyException {
		StringBuilder joins = new StringBuilder();
		StringBuilder stmt = new StringBuilder();
		AliasContext aliases = new AliasContext(ACCOUNT, A);
		ConditionSqlBuilder.appendBuffered(true, joins, stmt, JoinBuilder.mockPaths, ACCOUNT, SETTING, A, aliases, evaSql,
				ProxyArgument.EMPTY, HSQLDB_1_8_Dialect.INSTANCE);
		// getVersion holds the offset where joins go; a negative value means none was recorded, so
		// the joins go at the end.
		if (aliases.getVersion() >= 0)
			stmt.insert(aliases.getVersion(), joins);
		else
			stmt.append(joins);
		// Collapses whitespace runs to single spaces so the exact spacing of the buffers does not
		// matter.
		return stmt.toString().replaceAll("\\s+", " ").trim();
	}

	@Test
	public void pathThroughReferenceJoinsItsTableBeforeWhere() throws Exception {
		String sql = translate("select * from Account where profile.name like ? and email = ?");
		String profile = SETTING.columnNaming().getName(SETTING.tableManager().getTable(
				new EntityTypeBuilder().createRoot(Profile.class)));
		// profile.name crosses the profile reference, so Profile is joined as ALIAS_0 on
		// profile_userid = userid, while email stays on the root table.
		assertEquals("select * from " + A + " LEFT OUTER JOIN " + profile + " AS ALIAS_0 ON " + A
				+ ".profile_userid = ALIAS_0.userid where ALIAS_0.name like? and " + A + ".email =?", sql);
	}

	@Test
	public void keyOfReferenceIsReadFromTheForeignKeyColumn() throws Exception {
		// userid is Profile's key, already held in Account's profile_userid column, so no join is
		// needed.
		String sql = translate("profile.userid = ?");
		assertEquals(A + ".profile_userid =?", sql);
		assertTrue(!sql.contains("JOIN"));
	}

	@Test
	public void operatorJoinedToPlaceholderIsWrittenOnce() throws Exception {
		// "=?" written without a space still comes out with a single "=?".
		assertEquals(A + ".email =?", translate("email =?"));
	}

	@Test
	public void pathAfterOrderByJoinsItsTableBeforeOrderBy() throws Exception {
		String profile = SETTING.columnNaming().getName(SETTING.tableManager().getTable(
				new EntityTypeBuilder().createRoot(Profile.class)));
		// The join is inserted ahead of "order by", as it is ahead of "where".
		assertEquals("select * from " + A + " LEFT OUTER JOIN " + profile + " AS ALIAS_0 ON " + A
				+ ".profile_userid = ALIAS_0.userid order by ALIAS_0.name",
				translate("select * from Account order by profile.name"));
	}

	@Test
	public void pathThroughNonEntityPropertyIsRefused() {
		try {
			// email is a String, not an entity, so a path through it throws
			// UnknownPropertyException.
			translate("email.domain = ?");
			fail();
		} catch (UnknownPropertyException e) {
			assertTrue(e.getMessage().startsWith("[nOMCr1005]"));
		}
	}
}
