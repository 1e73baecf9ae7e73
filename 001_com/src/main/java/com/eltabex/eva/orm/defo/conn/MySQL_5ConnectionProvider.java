/*
 * Plugs the MySQL driver into AbstractConnectionProvider. It loads the driver at class
 * initialization and reports its name, the connection-string parts and MySQL_5_Dialect.
 */
package com.eltabex.eva.orm.defo.conn;

import com.eltabex.eva.orm.AbstractConnectionProvider;
import com.eltabex.eva.orm.imp.DBConnectionProviderImpFactory;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.sql.dialect.MySQL_5_Dialect;

import java.sql.SQLException;

/**
 * MySQL 5 資料庫ConnectionProvider
 */
public class MySQL_5ConnectionProvider extends AbstractConnectionProvider {
	static{
		// Failure to find the driver aborts class initialization, so no MySQL provider can be
		// made.
		try {
			Class.forName("com.mysql.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("[cCIMr1001]"+e.getMessage(),e);
		}
	}

	@Override
	public String driverClassName() {
		return "com.mysql.jdbc.Driver";
	}

	/**
	 * Default-factory constructor; user and password are forwarded unchanged.
	 */
	public MySQL_5ConnectionProvider(String database, String user, String password)
			throws SQLException {
		super(database, user, password);
	}

	public MySQL_5ConnectionProvider(String database)
			throws SQLException {
		super(database);
	}

	public MySQL_5ConnectionProvider(DBConnectionProviderImpFactory factory, String database, String user, String password)
			throws SQLException {
		super(factory, database, user, password);
	}

	public MySQL_5ConnectionProvider(DBConnectionProviderImpFactory factory, String database)
			throws SQLException {
		super(factory, database);
	}

	@Override
	public String connectionStrPostfix() {
		return "";
	}

	@Override
	public String connectionStrPrifix() {
		// A constant like the other overrides, so it holds even if read while the superclass
		// constructor runs.
		return "jdbc:mysql:";
	}

	@Override
	public Dialect getDialect() {
		return MySQL_5_Dialect.INSTANCE;
	}
}
