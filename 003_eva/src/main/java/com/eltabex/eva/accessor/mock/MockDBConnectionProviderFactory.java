/*
 * Provides a JDBC-shaped connection provider that answers entirely in memory from a TableSetting.
 * Each provider hands out Connection proxies. SingletonCache and GeneratorFactory7 generate them
 * with OverrideMode.ALL_ABSTRACT, backed by a handler object such as MockConnection. A statement
 * is picked by matching table names in the SQL text. Each table gets one MockTableStatement, which
 * acts as both prepared statement and result set: values written through set or update methods are
 * read back by get methods, and next yields a single row. Table statements sit in a static map and
 * are never evicted, so their state outlives any single connection or provider.
 */
package com.eltabex.eva.accessor.mock;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.ArrayListEx;
import com.eltabex.eva.impl.GeneratorFactory7;
import com.eltabex.eva.impl.EntityLoader;
import com.eltabex.eva.impl.IdentityStore;
import com.eltabex.eva.impl.Intercept;
import com.eltabex.eva.impl.OverrideMode;
import com.eltabex.eva.impl.ColumnRef;
import com.eltabex.eva.impl.PropertyLink;
import com.eltabex.eva.impl.Link;
import com.eltabex.eva.impl.SingletonCache;
import com.eltabex.eva.impl.SuperCallHandler;
import com.eltabex.eva.impl.ReferenceInfo;
import com.eltabex.eva.impl.Table;
import com.eltabex.eva.jdbc.JDBCClazz;
import com.eltabex.eva.orm.DBConnectionProvider;
import com.eltabex.eva.orm.ORMSetting;
import com.eltabex.eva.orm.imp.DBConnectionProviderEx;
import com.eltabex.eva.orm.relation.ORMException;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.table.TableSetting;
import com.eltabex.eva.table.naming.TableColumnNaming;
import com.eltabex.eva.table.setting.MockSettingSource;
import com.eltabex.eva.util.tuple.Tuple3;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

@Obfuscate(Obfuscate.Reason.IMP)
public final class MockDBConnectionProviderFactory{
	/**
	 * Shared across all providers and connections. The first statement built for a table is reused
	 * for every later query on that table, whatever setting or collectionField it was built with.
	 */
	private static final ConcurrentMap<Table,MockPreparedResultSet> mockProviders = new ConcurrentHashMap<>();
	private MockDBConnectionProviderFactory() {
	}

	protected static ResultSetMetaDataEx createMetaData(final Table table, final boolean collectionField,
			final TableSetting setting) {
		// The handler is wrapped in a generated ResultSetMetaDataEx, so the extra interface
		// methods reach the handler's intercepts.
		final ResultSetMetaDataEx r = (ResultSetMetaDataEx) SingletonCache
				.getOrCreate(GeneratorFactory7.getShared(), ResultSetMetaDataEx.class,
						MockResultSetMetaData.class, OverrideMode.ALL_ABSTRACT)
				.getInstance(new MockResultSetMetaData(table, collectionField, setting));
		// Calls getEntity through the generated proxy and compares the result with the table's
		// entity, failing fast if the call did not reach this handler.
		if (r.getEntity() != table.node().getEntity())
			throw new IllegalStateException("[mOMMy1001]");
		return r;
	}

	public static <T> DBConnectionProvider createProvider(final TableSetting setting, final boolean collectionField) {
		return new DBConnectionProviderEx() {

			@Override
			public Connection getConnection() throws SQLException {
				return (Connection) SingletonCache.getOrCreate(GeneratorFactory7.getShared(), Connection.class,
						MockConnection.class, OverrideMode.ALL_ABSTRACT)
						.getInstance(new MockConnection(setting, collectionField));
			}

			@Override
			public boolean commit(Connection connection) throws SQLException {
				// Commit and release do nothing and report success. The rollbacks and every keyed
				// variant below throw UnsupportedOperationException.
				return true;
			}

			@Override
			public boolean rollback(Connection connection) throws SQLException {
				throw new UnsupportedOperationException("[mOMMy1009]");
			}

			@Override
			public boolean rollback(Connection connection, Savepoint savePoint) throws SQLException {
				throw new UnsupportedOperationException("[mOMMy1010]");
			}

			@Override
			public boolean releaseConnection(Connection connection) throws SQLException {
				return true;
			}

			@Override
			public Dialect getDialect() {
				return MockSettingSource.DIALECT;
			}

			@Override
			public Connection getConnection(Object key) throws SQLException {
				throw new UnsupportedOperationException("[mOMMy1011]");
			}

			@Override
			public boolean commit(Object key, Connection connection) throws SQLException {
				throw new UnsupportedOperationException("[mOMMy1012]");
			}

			@Override
			public boolean rollback(Object key, Connection connection) throws SQLException {
				throw new UnsupportedOperationException("[mOMMy1013]");
			}

			@Override
			public boolean rollback(Object key, Connection connection, Savepoint savePoint) throws SQLException {
				throw new UnsupportedOperationException("[mOMMy1014]");
			}

			@Override
			public boolean releaseConnection(Object key, Connection connection) throws SQLException {
				throw new UnsupportedOperationException("[mOMMy1015]");
			}

			public void dispose() {

			}

			@Override
			public Connection getTmpConnection() {
				throw new UnsupportedOperationException("[mOMMy1016]");
			}

			@Override
			public void closeTmpConnection() throws SQLException {
				throw new UnsupportedOperationException("[mOMMy1017]");
			}

			@Override
			public IdentityStore getObjCache(EntityLoader mapper) {
				// The object cache and the proxy cache both come from the same mapper.mockCache(),
				// whatever the value of accessed.
				return mapper.mockCache();
			}

			@Override
			public IdentityStore getProxyCache(EntityLoader mapper, boolean accessed) {
				return mapper.mockCache();
			}

			// The write operations below are no-ops: nothing is stored, so later queries see only
			// the shared statement parameters.
			@Override
			public void update(EntityLoader ti, boolean rtn, Object inp) {
			}

			@Override
			public void update(EntityLoader ti, boolean[] rtn, Object... inp) {
			}

			@Override
			public void updateOrDeleteByCondition() {
			}

			@Override
			public void delete(Object inp) {
			}

			@Override
			public void delete(Object... inp) {
			}

			@Override
			public void delete(Collection inp) {
			}

			@Override
			public void insert(EntityLoader mapper, Object obj) {
			}

			@Override
			public void insert(EntityLoader mapper, boolean[] rtn, Object... objs) {
			}

			@Override
			public void insert(EntityLoader mapper, boolean[] rtn, Collection objs) {
			}

			@Override
			public void update(EntityLoader ti, boolean[] rtn, Collection inp) {
			}

		};
	}
	/**
	 * Joins both interfaces so that one generated object can serve as the prepared statement and
	 * as its own result set.
	 */
	public static interface MockPreparedResultSet extends PreparedStatement,ResultSet{
		
	}
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	public static interface ResultSetMetaDataEx extends ResultSetMetaData {
		MockResultSetMetaData<?> getListener();

		Class<?> getEntity();

		int getColumnIndex(String name);
	}
	public static <T> DBConnectionProvider createProvider(final ORMSetting setting, final boolean collectionField) {
		return createProvider(setting.tableSetting(), collectionField);
	}
	public static <T> DBConnectionProvider createProvider(final TableSetting setting) {
		return createProvider(setting, false);
	}
	public static <T> DBConnectionProvider createProvider(final ORMSetting setting) {
		return createProvider(setting.tableSetting(), false);
	}
	public static class MockConnection<T> extends SuperCallHandler {
		private final TableSetting setting;
		private final boolean collectionField;

		public MockConnection(final TableSetting setting, final boolean collectionField) {
			if (setting == null) {
				throw new IllegalArgumentException("[mOMMy1006]parameter null.");
			}
			this.setting = setting;
			this.collectionField = collectionField;
		}

		@Intercept(pattern = "close", priority = 10)
		public void close() {
		}

		@Intercept(pattern = "setSavepoint", priority = 10)
		public Savepoint setSavepoint() throws SQLException {
			// Savepoints are refused, which matches the provider's rollback-to-savepoint throwing.
			throw new SQLException("[mOMMy1007]");
		}

		@Intercept(pattern = "commit", priority = 10)
		public void commit() {

		}

		@Intercept(pattern = "createStatement", priority = 10)
		public Statement createStatement() {
			// A fresh statement proxy is made on each call; unlike table statements, it is not
			// cached.
			return (Statement) SingletonCache.getOrCreate(GeneratorFactory7.getShared(), Statement.class,
					MockStatement.class, OverrideMode.ALL_ABSTRACT).getInstance(new MockStatement(setting, collectionField));
		}

		@Intercept(pattern = "prepareStatement", priority = 10)
		public PreparedStatement prepareStatement(String sql, int[] autoGeneratedKeys) {
			// The requested generated-key columns are ignored, and the SQL is routed as a plain
			// prepare.
			return prepareStatement(sql);
		}

		@Intercept(pattern = "prepareStatement", priority = 10)
		public PreparedStatement prepareStatement(String sql) {
			// The first table in getTables order whose name matches wins. For a table named USERS,
			// the SQL matches if it contains "FROM USERS\r\n", "INTO USERS(" or "TABLE USERS\r\n",
			// so "FROM USERS WHERE" on one line does not match.
			for (Table table : setting.tableManager().getTables()) {
				boolean contains = sql.contains(new StringBuilder("FROM ")
						.append(setting.columnNaming().getName(table)).append("\r\n").toString());
				if (!contains) {
					contains = sql.contains(
							new StringBuilder("INTO ").append(setting.columnNaming().getName(table)).append("(").toString());
				}
				if (!contains) {
					contains = sql.contains(new StringBuilder("TABLE ")
							.append(setting.columnNaming().getName(table)).append("\r\n").toString());
				}
				if (contains) {
					MockPreparedResultSet stmt = mockProviders.get(table);
					if (stmt != null)
						return stmt;
					stmt = (MockPreparedResultSet) SingletonCache.getOrCreate(GeneratorFactory7.getShared(), MockPreparedResultSet.class,
							MockTableStatement.class, OverrideMode.ALL_ABSTRACT)
							.getInstance(new MockTableStatement(table, setting, collectionField));
					// If two threads build a statement for the same table at once, putIfAbsent
					// keeps the first one stored and the other thread returns it, discarding its
					// own.
					PreparedStatement exist = mockProviders.putIfAbsent(table, stmt);
					return exist == null ? stmt : exist;
				}
			}
			// SQL that names no known table in one of the three forms is rejected with its text in
			// the message.
			throw new ORMException(new StringBuilder("[mOMMy1008]unknown statement:").append(sql).toString());
		}

	}

	public static class MockStatement<T> extends SuperCallHandler {
		protected final TableSetting setting;
		protected final boolean collectionField;
		private ResultSet resultSet;

		public MockStatement(TableSetting setting, boolean collectionField) {
			if (setting == null) {
				throw new IllegalArgumentException("[mOMMy1004]parameter null.");
			}
			this.setting = setting;
			this.collectionField = collectionField;
		}

		@Intercept(pattern = "executeQuery", priority = 10)
		public ResultSet executeQuery(String sql) {
			// Uses the same table-name matching and the same shared per-table cache as
			// prepareStatement, so a query returns the very object that a prepared statement on
			// that table would.
			for (Table table : setting.tableManager().getTables()) {
				boolean contains = sql.contains(new StringBuilder("FROM ")
						.append(setting.columnNaming().getName(table)).append("\r\n").toString());
				if (!contains) {
					contains = sql.contains(
							new StringBuilder("INTO ").append(setting.columnNaming().getName(table)).append("(").toString());
				}
				if (!contains) {
					contains = sql.contains(new StringBuilder("TABLE ")
							.append(setting.columnNaming().getName(table)).append("\r\n").toString());
				}
				if (contains) {
					MockPreparedResultSet stmt = mockProviders.get(table);
					if (stmt != null)
						return stmt;
					stmt = (MockPreparedResultSet) SingletonCache.getOrCreate(GeneratorFactory7.getShared(), MockPreparedResultSet.class,
							MockTableStatement.class, OverrideMode.ALL_ABSTRACT)
							.getInstance(new MockTableStatement(table, setting, collectionField));
					MockPreparedResultSet exist = mockProviders.putIfAbsent(table, stmt);
					return exist == null ? stmt : exist;
				}
			}
			throw new ORMException(new StringBuilder("[mOMMy1005]unknown statement:").append(sql).toString());
		}

		@Intercept(pattern = "execute", priority = 10)
		public boolean execute(String sql) {
			// The matched table statement is kept so that getResultSet returns it after execute.
			resultSet = executeQuery(sql);
			return resultSet != null;
		}

		@Intercept(pattern = "execute", priority = 10)
		public boolean execute() {
			return true;
		}

		@Intercept(pattern = "executeUpdate", priority = 10)
		public int executeUpdate() {
			// Always reports one affected row, without looking at parameters.
			return 1;
		}

		@Intercept(pattern = "getResultSet", priority = 10)
		public ResultSet getResultSet() {
			return resultSet;
		}

		@Intercept(pattern = "close", priority = 10)
		public void close() {

		}
	}

	public static class MockTableStatement<T> extends MockStatement<T> {
		protected final Table table;

		/**
		 * Column values indexed from zero. The set, update and get intercepts share this list, so
		 * a value passed in as a parameter is what the result set returns for that column.
		 */
		protected final ArrayListEx<Object> parameters = new ArrayListEx<>(2);
		protected final ResultSetMetaDataEx metaData;
		/**
		 * True means the next call to next still has its single row to yield.
		 */
		private boolean pending = true;

		public MockTableStatement(Table table, TableSetting setting, boolean collectionField) {
			super(setting, collectionField);
			if (table == null) {
				throw new IllegalArgumentException("[mOMMy1003]parameter null.");
			}
			this.table = table;
			this.metaData = MockDBConnectionProviderFactory.createMetaData(table, collectionField, setting);
		}

		@Override
		@Intercept(pattern = "close", priority = 10)
		public void close() {
			// Resets the cursor so that the next query on this shared statement again yields one
			// row.
			pending = true;
		}

		@Intercept(pattern = "next", priority = 10)
		public boolean next() {
			// Yields true once and then false. For example, after creation or close the calls
			// return true, false, false.
			final boolean next = pending;
			pending = false;
			return next;
		}

		@Intercept(pattern = "getMetaData", priority = 10)
		public ResultSetMetaData getMetaData() {
			return metaData;
		}

		@Intercept(pattern = "set\\w*", priority = 10)
		public void setParameter(int column, Object o) throws SQLException {
			// JDBC column numbers start at 1, so column 1 maps to list index 0.
			parameters.set(column - 1, o);
		}

		@Intercept(pattern = "update\\w*", priority = 10)
		public void updateParameter(int column, Object o) throws SQLException {
			parameters.set(column - 1, o);
		}

		@Intercept(pattern = "get\\w*", priority = 10)
		public Object getParameter(int column) throws SQLException {
			return parameters.get(column - 1);
		}

		@Intercept(pattern = "set\\w*", priority = 10)
		public void setParameter(String string, Object o) throws SQLException {
			// getColumnIndex returns 0 for an unknown name, so -1 is then passed to the list.
			parameters.set(metaData.getColumnIndex(string) - 1, o);
		}

		@Intercept(pattern = "update\\w*", priority = 10)
		public void updateParameter(String string, Object o) throws SQLException {
			parameters.set(metaData.getColumnIndex(string) - 1, o);
		}

		@Intercept(pattern = "get\\w*", priority = 10)
		public Object getParameter(String column) throws SQLException {
			return parameters.get(metaData.getColumnIndex(column) - 1);
		}
	}

	public static class MockResultSetMetaData<T> extends SuperCallHandler {
		private static Tuple3<String, Integer, Boolean> columnTuple(ReferenceInfo column, TableColumnNaming naming) {
			// The JDBC type comes from the first JDBCClazz mapped for the referenced property's
			// type. Types with no mapping fall back to BINARY. The third tuple element records
			// whether the referer is a key.
			final JDBCClazz[] clazzs = JDBCClazz.forClz(column.getReferedKeyRef().getNode().getProperty().getType());
			if (clazzs == null) {
				return new Tuple3<String, Integer, Boolean>(naming.getName(column), JDBCClazz.BINARY.TYPE_CODE, column.getReferer().isKey());
			}
			return new Tuple3<String, Integer, Boolean>(naming.getName(column), clazzs[0].TYPE_CODE, column.getReferer().isKey());
		}

		private final List<Tuple3<String, Integer, Boolean>> columns = new ArrayList<>();

		protected final Table table;

		@SuppressWarnings("rawtypes")
		public MockResultSetMetaData(Table table, boolean collectionField, TableSetting setting) {
			if (table == null) {
				throw new IllegalArgumentException("[mOMMy1002]parameter null.");
			}
			this.table = table;
			// For a collection field, the columns are the table's index columns; otherwise they
			// come from the node's edges.
			if (collectionField) {
				for (ReferenceInfo column : table.getIndexColumns()) {
					columns.add(columnTuple(column,setting.columnNaming()));
				}
			} else {
				for (Link rel : table.node().getEdges()) {
					// Every edge is cast to PropertyLink, so any other Link type would throw
					// ClassCastException here.
					PropertyLink r = (PropertyLink) rel;
					// Edges whose second target is a ColumnRef add no columns.
					if (r.getTarget2() instanceof ColumnRef)
						continue;
					for (ReferenceInfo column : table.getFieldColumnsSorted(r)) {
						columns.add(columnTuple(column,setting.columnNaming()));
					}
				}
			}
		}

		@Intercept(pattern = "getColumnCount", priority = 10)
		public int getColumnCount() {
			return columns.size();
		}

		@Intercept(pattern = "getColumnName", priority = 10)
		public String getColumnName(int column) {
			// Column numbers start at 1, so getColumnName(1) reads the first tuple.
			return columns.get(column - 1).t1;
		}

		@Intercept(pattern = "getColumnType", priority = 10)
		public int getColumnType(int column) {
			return columns.get(column - 1).t2;
		}

		@Intercept(pattern = "getScale", priority = 10)
		public int getScale(int column) {
			// Reports a scale of -1 for every column.
			return -1;
		}

		@Intercept(pattern = "getListener", priority = 10)
		public MockResultSetMetaData<?> getListener() {
			// Returns the handler itself, giving callers of the proxy access to the underlying
			// object.
			return this;
		}

		@Intercept(pattern = "getEntity", priority = 10)
		public Class<?> getEntity() {
			return table.node().getEntity();
		}

		@Intercept(pattern = "getColumnIndex", priority = 10)
		public int getColumnIndex(String name) {
			final int count = columns.size();
			for (int i = 0; i < count; i++) {
				// Linear search that returns the first match numbered from 1, so a duplicated name
				// resolves to its earliest column; a name that is absent returns 0.
				if (name.equals(columns.get(i).t1))
					return i + 1;
			}
			return 0;
		}
	}
}
