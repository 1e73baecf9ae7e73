/*
 * Runs the SQL that the ORM builders produce for the Profile and Account entities against
 * in-memory HSQLDB through plain JDBC. Each test builds an entity graph with EntityTypeBuilder and
 * gets its tables from a default TableSetting for the HSQLDB 1.8 dialect. It then creates both
 * tables, inserts rows and runs one select built by SelectSqlBuilder or SelectSqlBuilder2. Rows
 * are maps from column name to string value, and every value, including the select's parameters,
 * is bound with setString. Each test ends with SHUTDOWN so its named in-memory database is
 * discarded.
 */
package com.eltabex.eva.orm.imp;

import com.eltabex.eva.impl.ColumnScope;
import com.eltabex.eva.impl.ConditionSqlBuilderTest.Account;
import com.eltabex.eva.impl.ConditionSqlBuilderTest.Profile;
import com.eltabex.eva.impl.CreateTableSqlBuilder;
import com.eltabex.eva.impl.EntityNode;
import com.eltabex.eva.impl.EntityTypeBuilder;
import com.eltabex.eva.impl.InsertSqlBuilder;
import com.eltabex.eva.impl.ProxyArgument;
import com.eltabex.eva.impl.ReferenceInfo;
import com.eltabex.eva.impl.SelectMode;
import com.eltabex.eva.impl.SelectSqlBuilder;
import com.eltabex.eva.impl.SelectSqlBuilder2;
import com.eltabex.eva.impl.Table;
import com.eltabex.eva.orm.defo.DefoTableSetting;
import com.eltabex.eva.sql.dialect.HSQLDB_1_8_Dialect;
import com.eltabex.eva.table.TableSetting;
import org.junit.Test;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;

/**
 * The statements an ORMapper runs for an entity with a reference (CREATE TABLE, INSERT, paged
 * SELECT by a path through the reference) work on in-memory HSQLDB, values given as parameters.
 */
public class OrmStatementsHsqldbTest {

	private static final HSQLDB_1_8_Dialect DIALECT = HSQLDB_1_8_Dialect.INSTANCE;

	/**
	 * Binds parameters from 1 upward in the order ColumnScope.columnsOf yields the occupied
	 * columns. Each value is looked up in the map by the name the table setting's column naming
	 * gives that column, and a name missing from the map binds null. Exactly one row must be
	 * inserted.
	 */
	private static void insert(Connection cn, Table table, TableSetting ts, Map<String, String> row) throws Exception {
		try (PreparedStatement ps = cn.prepareStatement(InsertSqlBuilder.buildInsert(table, ts))) {
			int i = 0;
			for (ReferenceInfo c : ColumnScope.columnsOf(table, ColumnScope.AllOccupiedColumns))
				ps.setString(++i, row.get(ts.columnNaming().getName(c)));
			assertEquals(1, ps.executeUpdate());
		}
	}

	/**
	 * Arguments alternate key and value. For example, row("userid", "u1", "name", "Ann") gives
	 * {name=Ann, userid=u1}.
	 */
	private static Map<String, String> row(String... kv) {
		Map<String, String> m = new TreeMap<String, String>();
		for (int i = 0; i < kv.length; i += 2)
			m.put(kv[i], kv[i + 1]);
		return m;
	}

	@Test
	public void createInsertAndSelectPageByPath() throws Exception {
		// Loads the HSQLDB JDBC driver class so DriverManager can find it for the URL below.
		Class.forName("org.hsqldb.jdbcDriver");
		TableSetting ts = DefoTableSetting.newInstance(DIALECT);
		EntityTypeBuilder graph = new EntityTypeBuilder();
		EntityNode profile = graph.createRoot(Profile.class);
		EntityNode account = graph.createRoot(Account.class);
		Table profiles = ts.tableManager().getTable(profile);
		Table accounts = ts.tableManager().getTable(account);

		try (Connection cn = DriverManager.getConnection("jdbc:hsqldb:mem:ormstatements", "sa", "")) {
			// Profile's table is created before Account's, whose profile_userid column holds a
			// Profile key.
			cn.createStatement().execute(CreateTableSqlBuilder.buildCreateTable(profile, ts, DIALECT));
			cn.createStatement().execute(CreateTableSqlBuilder.buildCreateTable(account, ts, DIALECT));
			insert(cn, profiles, ts, row("userid", "u1", "name", "Ann"));
			insert(cn, profiles, ts, row("userid", "u2", "name", "Bob"));
			// profile_userid holds the userid of the account's profile: u1 has a1, and u2 (Bob)
			// has a2 and a3.
			insert(cn, accounts, ts, row("accountId", "a1", "profile_userid", "u1", "email", "a1@x"));
			insert(cn, accounts, ts, row("accountId", "a2", "profile_userid", "u2", "email", "a2@x"));
			insert(cn, accounts, ts, row("accountId", "a3", "profile_userid", "u2", "email", "a3@x"));

			// page 1 (second page) of size 1 of the accounts whose profile is named Bob
			String sql = SelectSqlBuilder.buildSelectWithOptions(true, SelectMode.NONE, ColumnScope.AllColumnsButCFKs,
					"profile.name = ?", new com.eltabex.eva.accessor.ORMAccessor[0], account, ts, DIALECT, ProxyArgument.EMPTY);
			List<String> ids = new ArrayList<String>();
			try (PreparedStatement ps = cn.prepareStatement(sql)) {
				int shift = 0;
				// With a dialect that binds limit parameters before the others,
				// writeLimitParameters binds page 1 with size 1 first and returns the shift. The
				// name parameter is then placed after that shift.
				if (DIALECT.bindLimitParametersFirst())
					shift = AbstractORMAccessor.writeLimitParameters(ps, shift, 1, 1, DIALECT);
				ps.setString(shift + 1, "Bob");
				try (ResultSet rs = ps.executeQuery()) {
					while (rs.next())
						// by name: the column order follows the property order, which comes from
						// Class.getMethods() and is not fixed from one run to the next
						ids.add(rs.getString("accountId"));
				}
			}
			// Bob has two accounts, and a page of size 1 holds exactly one of them. The test
			// accepts either a2 or a3.
			assertEquals(1, ids.size());
			assertEquals(true, ids.get(0).equals("a2") || ids.get(0).equals("a3"));
			cn.createStatement().execute("SHUTDOWN");
		}
	}

	/** A select by key with the related columns joined in runs and finds the one row. */
	@Test
	public void selectByKeyWithRelatedColumns() throws Exception {
		Class.forName("org.hsqldb.jdbcDriver");
		TableSetting ts = DefoTableSetting.newInstance(DIALECT);
		EntityTypeBuilder graph = new EntityTypeBuilder();
		EntityNode profile = graph.createRoot(Profile.class);
		EntityNode account = graph.createRoot(Account.class);

		try (Connection cn = DriverManager.getConnection("jdbc:hsqldb:mem:ormselectwhere", "sa", "")) {
			cn.createStatement().execute(CreateTableSqlBuilder.buildCreateTable(profile, ts, DIALECT));
			cn.createStatement().execute(CreateTableSqlBuilder.buildCreateTable(account, ts, DIALECT));
			insert(cn, ts.tableManager().getTable(profile), ts, row("userid", "u1", "name", "Ann"));
			insert(cn, ts.tableManager().getTable(account), ts, row("accountId", "a1", "profile_userid", "u1", "email", "a1@x"));

			// Selects an Account by key with its related columns included. The single placeholder
			// takes the key value.
			String sql = SelectSqlBuilder2.buildSelectWhere(true, ColumnScope.AllReleatedColumns, account, ts, DIALECT);
			try (PreparedStatement ps = cn.prepareStatement(sql)) {
				ps.setString(1, "a1");
				try (ResultSet rs = ps.executeQuery()) {
					assertEquals(true, rs.next());
					assertEquals("a1@x", rs.getString("email"));
					// Exactly one row comes back for key a1, carrying the email inserted for it.
					assertEquals(false, rs.next());
				}
			}
			cn.createStatement().execute("SHUTDOWN");
		}
	}
}
