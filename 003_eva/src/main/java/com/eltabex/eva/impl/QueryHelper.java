package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.jdbc.JDBCClazz;
import com.eltabex.eva.orm.ORMConfig;
import com.eltabex.eva.orm.imp.DBConnectionProviderEx;
import com.eltabex.eva.util.tuple.Tuple2;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Reads the columns of an entity's table as the database reports them, for checking a mapping
 * against the real table.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class QueryHelper {
	private QueryHelper() {
	}

	/**
	 * Opens the column metadata of the node's table; fails with SQLException when the table does
	 * not exist. The result must be disposed.
	 */
	public static MetaDataResource openQuery(ThreadLocalConnectionManager tconn, EntityNode node) throws SQLException {
		DBConnectionProviderEx provider = tconn.getProviderEx();
		String table = tableName(tconn, node);
		Connection c = provider.getTmpConnection();
		try {
			return query(provider, c, table);
		} catch (SQLException e) {
			provider.closeTmpConnection();
			throw e;
		}
	}

	/**
	 * Like openQuery, but returns null when the database has no table of that name.
	 */
	public static MetaDataResource openQueryOrNull(ThreadLocalConnectionManager tconn, EntityNode node) throws SQLException {
		DBConnectionProviderEx provider = tconn.getProviderEx();
		String table = tableName(tconn, node);
		Connection c = provider.getTmpConnection();
		try {
			if (!tableExists(c.getMetaData(), table)) {
				provider.closeTmpConnection();
				return null;
			}
			return query(provider, c, table);
		} catch (SQLException e) {
			provider.closeTmpConnection();
			throw e;
		}
	}

	/**
	 * The JDBC (1-based) position and JDBC type of the named column, or null when the table has no such
	 * column. Names are compared ignoring case, as unquoted SQL names are.
	 */
	public static Tuple2<Integer, JDBCClazz> findColumn(String columnName, MetaDataResource meta) throws SQLException {
		ResultSetMetaData md = meta.getMetaData();
		for (int i = 1, n = md.getColumnCount(); i <= n; i++) {
			if (md.getColumnName(i).equalsIgnoreCase(columnName)) {
				return new Tuple2<Integer, JDBCClazz>(i, JDBCClazz.forCode(md.getColumnType(i)));
			}
		}
		return null;
	}

	private static String tableName(ThreadLocalConnectionManager tconn, EntityNode node) {
		return tconn.setting().tableSetting().columnNaming().getName(tconn.setting().tableSetting().tableManager().getTable(node));
	}

	private static boolean tableExists(DatabaseMetaData dm, String table) throws SQLException {
		// Databases store unquoted names in upper or lower case, so all three spellings are tried.
		for (String name : new String[] { table, table.toUpperCase(), table.toLowerCase() }) {
			ResultSet rs = dm.getTables(null, null, name, null);
			try {
				if (rs.next())
					return true;
			} finally {
				rs.close();
			}
		}
		return false;
	}

	private static MetaDataResource query(DBConnectionProviderEx provider, Connection c, String table) throws SQLException {
		String sql = new StringBuilder("SELECT * FROM ").append(table).append(" WHERE 1 = 0").toString();
		Statement st = c.createStatement();
		try {
			if (ORMConfig.SHOW_SQL) {
				ORMConfig.SQL_LOGGER.onSQLLog(st, sql);
			}
			return new MetaDataResource(provider, st, st.executeQuery(sql));
		} catch (SQLException e) {
			st.close();
			throw e;
		}
	}
}
