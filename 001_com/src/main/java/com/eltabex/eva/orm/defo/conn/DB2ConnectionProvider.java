/*
 * Plugs the DB2 app driver into AbstractConnectionProvider. It loads the driver once at class
 * initialization and reports its name, the jdbc:db2: prefix, an empty postfix and DB2_Dialect.
 */
package com.eltabex.eva.orm.defo.conn;

import com.eltabex.eva.orm.AbstractConnectionProvider;
import com.eltabex.eva.orm.imp.DBConnectionProviderImpFactory;
import com.eltabex.eva.sql.dialect.DB2_Dialect;
import com.eltabex.eva.sql.dialect.Dialect;

import java.sql.SQLException;

/**
 * IBM DB2資料庫ConnectionProvider
 */
public class DB2ConnectionProvider extends AbstractConnectionProvider {
	static{
		// A missing driver makes class initialization fail, with the IllegalStateException as
		// cause, so every later use of the class fails too.
		try {
			Class.forName("com.ibm.db2.jdbc.app.DB2Driver");
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("[cCIDr1001]"+e.getMessage(),e);
		}
	}

	@Override
	public String driverClassName() {
		return "com.ibm.db2.jdbc.app.DB2Driver";
	}
	
	public DB2ConnectionProvider(String database,String user,String password)
		   throws SQLException{
		super(database,user,password);
	}

	public DB2ConnectionProvider(String database)
		   throws SQLException{
		super(database);
	}

	/**
	 * Takes an injected factory in place of the default one; user and password are forwarded
	 * unchanged.
	 */
	public DB2ConnectionProvider(DBConnectionProviderImpFactory factory,String database,String user,String password)
		   throws SQLException{
		super(factory,database,user,password);
	}

	public DB2ConnectionProvider(DBConnectionProviderImpFactory factory,String database)
		   throws SQLException{
		super(factory,database);
	}

	@Override
	public String connectionStrPostfix() {
		return "";
	}

	@Override
	public String connectionStrPrifix() {
		return "jdbc:db2:" ;
	}
	
	@Override
	public Dialect getDialect() {
		return DB2_Dialect.INSTANCE;
	}
}
