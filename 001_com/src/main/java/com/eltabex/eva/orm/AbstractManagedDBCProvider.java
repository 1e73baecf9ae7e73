/*
 * Adapts the owner-taking ManagedDBCProvider calls to the owner-less DBConnectionProviderImp
 * methods. Every override drops the owner and calls the matching method that a subclass
 * implements, so all owners get the same behaviour.
 */
package com.eltabex.eva.orm;

import com.eltabex.eva.orm.imp.DBConnectionProviderImp;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Savepoint;

/**
 *  將帶Owner的{@link ManagedDBCProvider}呼叫轉給不帶Owner的{@link DBConnectionProviderImp}方法的Adaptor。
 */
public abstract class AbstractManagedDBCProvider implements ManagedDBCProvider,DBConnectionProviderImp{
	
	@Override
	public Connection getConnection(Object owner) throws SQLException {
		// In AbstractConnectionProvider this path also turns auto-commit off on the returned
		// connection.
		return getConnection();
	}

	@Override
	public boolean commit(Object owner, Connection conn) throws SQLException {
		return commit(conn);
	}

	@Override
	public boolean rollback(Object owner, Connection conn) throws SQLException {
		return rollback(conn);
	}

	@Override
	public boolean rollback(Object owner, Connection conn, Savepoint ser) throws SQLException {
		return rollback(conn,ser);
	}

	@Override
	public boolean releaseConnection(Object owner, Connection conn) throws SQLException {
		return releaseConnection(conn);
	}

}
