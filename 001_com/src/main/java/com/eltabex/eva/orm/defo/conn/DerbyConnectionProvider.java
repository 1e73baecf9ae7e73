/*
 * Plugs the embedded Derby driver into AbstractConnectionProvider. It loads the driver at class
 * initialization and reports its name, the connection-string parts and DerbyDialect.
 */
package com.eltabex.eva.orm.defo.conn;

import com.eltabex.eva.orm.AbstractConnectionProvider;
import com.eltabex.eva.orm.imp.DBConnectionProviderImpFactory;
import com.eltabex.eva.sql.dialect.DerbyDialect;
import com.eltabex.eva.sql.dialect.Dialect;

import java.sql.SQLException;

/**
 * Derby資料庫ConnectionProvider。
 */
public class DerbyConnectionProvider extends AbstractConnectionProvider {
	
	static{
		// Failure to find the driver aborts class initialization, so no Derby provider can be
		// made.
		try {
			Class.forName("org.apache.derby.jdbc.EmbeddedDriver");
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("[cCIAr1001]"+e.getMessage(),e);
		}
	}

	@Override
	public String driverClassName() {
		return "org.apache.derby.jdbc.EmbeddedDriver";
	}
	
	public DerbyConnectionProvider(String database, String user, String password)
			throws SQLException {
		super(database, user, password);
	}

	public DerbyConnectionProvider(String database)
			throws SQLException {
		super(database);
	}

	public DerbyConnectionProvider(DBConnectionProviderImpFactory factory, String database, String user, String password)
			throws SQLException {
		super(factory, database, user, password);
	}

	public DerbyConnectionProvider(DBConnectionProviderImpFactory factory, String database)
			throws SQLException {
		super(factory, database);
	}

	@Override
	public String connectionStrPostfix() {
		// ;create=true asks Derby to create the database when it does not yet exist, so a first
		// connection to a new name succeeds.
		return ";create=true";
	}

	@Override
	public String connectionStrPrifix() {
		// A relative location under a derby folder; being a constant, it holds even when read
		// inside the superclass constructor.
		return "jdbc:derby:derby/";
	}
	
	@Override
	public Dialect getDialect() {
		return DerbyDialect.INSTANCE; 
	}
}
