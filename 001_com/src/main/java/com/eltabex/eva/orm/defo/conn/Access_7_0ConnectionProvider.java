/*
 * Plugs the JDBC-ODBC bridge driver into AbstractConnectionProvider for Access 7.0 files. The
 * driver is loaded once, when the class initializes, and the overrides supply its name, the
 * connection-string parts and Access_7_0_Dialect.
 */
package com.eltabex.eva.orm.defo.conn;

import com.eltabex.eva.orm.AbstractConnectionProvider;
import com.eltabex.eva.orm.imp.DBConnectionProviderImpFactory;
import com.eltabex.eva.sql.dialect.Access_7_0_Dialect;
import com.eltabex.eva.sql.dialect.Dialect;

import java.sql.SQLException;

/**
 * 7.0版的Access資料庫連線Connection Provider
 */
public class Access_7_0ConnectionProvider extends AbstractConnectionProvider {

	static{
		// Loading the class registers the driver with DriverManager. If it is absent, class
		// initialization fails and the provider cannot be used.
		try {
			Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("[cCIAr1001]"+e.getMessage(),e);
		}
	}

	@Override
	public String driverClassName() {
		return "sun.jdbc.odbc.JdbcOdbcDriver";
	}

	/**
	 * Builds the connection layer through the default factory.
	 */
	public Access_7_0ConnectionProvider(String database,
										String user,
										String password)
								   throws SQLException {
		super(database,user,password);
	}

	public Access_7_0ConnectionProvider(String database)
								   throws SQLException {
		super(database);
	}

	public Access_7_0ConnectionProvider(DBConnectionProviderImpFactory factory,
										String database,
										String user,
										String password)
								   throws SQLException {
		super(factory,database,user,password);
	}

	public Access_7_0ConnectionProvider(DBConnectionProviderImpFactory factory,
										String database)
								   throws SQLException {
		super(factory,database);
	}

	@Override
	public String connectionStrPostfix() {
		return "";
	}

	/**
	 * A constant, so it holds even if read during the superclass constructor, which hands this
	 * object to the factory.
	 */
	@Override
	public String connectionStrPrifix() {
		return "jdbc:odbc:Driver={MicroSoft Access Driver (*.mdb)};DBQ=";
	}

	@Override
	public Dialect getDialect() {
		return Access_7_0_Dialect.INSTANCE;
	}
	
}
