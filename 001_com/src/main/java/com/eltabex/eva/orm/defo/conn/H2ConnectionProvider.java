/*
 * Plugs the H2 driver into AbstractConnectionProvider. It loads the driver at class initialization
 * and reports its name, the connection-string parts and H2Dialect.
 */
package com.eltabex.eva.orm.defo.conn;

import com.eltabex.eva.orm.AbstractConnectionProvider;
import com.eltabex.eva.orm.imp.DBConnectionProviderImpFactory;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.sql.dialect.H2Dialect;

import java.sql.SQLException;

/**
 * H2資料庫ConnectionProvider
 */
public class H2ConnectionProvider extends AbstractConnectionProvider {
	static{
		// Failure to find the driver aborts class initialization, so no H2 provider can be made.
		try {
			Class.forName("org.h2.Driver");
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("[cCIHr1001]"+e.getMessage(),e);
		}
	}

	@Override
	public String driverClassName() {
		return "org.h2.Driver";
	}

	public H2ConnectionProvider(String database, String user, String password)
			throws SQLException {
		super(database, user, password);
	}

	public H2ConnectionProvider(String database)
			throws SQLException {
		super(database);
	}

	public H2ConnectionProvider(DBConnectionProviderImpFactory factory, String database, String user, String password)
			throws SQLException {
		super(factory, database, user, password);
	}

	public H2ConnectionProvider(DBConnectionProviderImpFactory factory, String database)
			throws SQLException {
		super(factory, database);
	}

	@Override
	public String connectionStrPostfix() {
		// Empty, so no connection options are appended.
		return "";
	}

	@Override
	public String connectionStrPrifix() {
		// A relative location under an h2 folder; returned as a constant, so it holds even when
		// read inside the superclass constructor.
		return "jdbc:h2:h2/";
	}
	
	@Override
	public Dialect getDialect() {
		return H2Dialect.INSTANCE; 
	}
}
