/*
 * Plugs the Informix driver into AbstractConnectionProvider. It loads the driver at class
 * initialization and reports its name, the connection-string parts and Informix_Dialect.
 */
package com.eltabex.eva.orm.defo.conn;

import com.eltabex.eva.orm.AbstractConnectionProvider;
import com.eltabex.eva.orm.imp.DBConnectionProviderImpFactory;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.sql.dialect.Informix_Dialect;

import java.sql.SQLException;

/**
 * Informix資料庫ConnectionProvider
 */
public class InformixConnectionProvider extends AbstractConnectionProvider {
	static{
		// Failure to find the driver aborts class initialization, so no Informix provider can be
		// made.
		try {
			Class.forName("com.informix.jdbc.IfxDriver");
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("[cCIIr1001]"+e.getMessage(),e);
		}
	}

	@Override
	public String driverClassName() {
		return "com.informix.jdbc.IfxDriver";
	}
	
	public InformixConnectionProvider(String database, String user, String password)
			throws SQLException {
		super(database, user, password);
	}

	public InformixConnectionProvider(String database)
			throws SQLException {
		super(database);
	}

	public InformixConnectionProvider(DBConnectionProviderImpFactory factory, String database, String user, String password)
			throws SQLException {
		super(factory, database, user, password);
	}

	public InformixConnectionProvider(DBConnectionProviderImpFactory factory, String database)
			throws SQLException {
		super(factory, database);
	}

	@Override
	public String connectionStrPostfix() {
		// Unlike most providers here, the postfix is not empty: it carries driver properties for
		// locale and code set, and it ends with a semicolon.
		return "NEWLOCALE=en_us,zh_tw;NEWCODESET=Big5,8859-1,819;";
	}

	@Override
	public String connectionStrPrifix() {
		// A constant, valid even when read during the superclass constructor.
		return "jdbc:informix-sqli:";
	}
	
	@Override
	public Dialect getDialect() {
		return Informix_Dialect.INSTANCE;
	}
}
