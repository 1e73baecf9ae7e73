/*
 * Plugs the HSQLDB 1.8 driver into AbstractConnectionProvider. It loads the driver at class
 * initialization and reports its name, the connection-string parts and HSQLDB_1_8_Dialect.
 */
package com.eltabex.eva.orm.defo.conn;

import com.eltabex.eva.orm.AbstractConnectionProvider;
import com.eltabex.eva.orm.imp.DBConnectionProviderImpFactory;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.sql.dialect.HSQLDB_1_8_Dialect;

import java.sql.SQLException;

/**
 * HSQL資料庫ConnectionProvider。
 */
public class HSQLDB_1_8ConnectionProvider extends AbstractConnectionProvider {
	static{
		// Failure to find the driver aborts class initialization, so no HSQLDB provider can be
		// made.
		try {
			Class.forName("org.hsqldb.jdbcDriver");
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("[cCIHr1001]"+e.getMessage(),e);
		}
	}

	@Override
	public String driverClassName() {
		return "org.hsqldb.jdbcDriver";
	}


	public HSQLDB_1_8ConnectionProvider(String database, String user, String password)
			throws SQLException {
		super(database, user, password);
	}


	/**
	 * Uses the default factory and passes only the database; how credentials are then chosen is up
	 * to that factory.
	 */
	public HSQLDB_1_8ConnectionProvider(String database)
			throws SQLException {
		super(database);
	}


	public HSQLDB_1_8ConnectionProvider(DBConnectionProviderImpFactory factory, String database, String user, String password)
			throws SQLException {
		super(factory, database, user, password);
	}


	public HSQLDB_1_8ConnectionProvider(DBConnectionProviderImpFactory factory, String database)
			throws SQLException {
		super(factory, database);
	}


	@Override
	public Dialect getDialect() {
		return HSQLDB_1_8_Dialect.INSTANCE;
	}

	@Override
	public String connectionStrPostfix() {
		/*	加入此後置條件使 HSQL 嚴格作各欄位允許儲存資料長度檢查。
		 */
		return ";sql.enforce_strict_size=true";
	}

	@Override
	public String connectionStrPrifix() {
		// File mode under a relative Hsqldb folder, so the data is kept on disk rather than only
		// in memory.
		return "jdbc:hsqldb:file:Hsqldb/";
	}
}
