/*
 * Provides a DBConnectionProvider that never connects. One shared instance rejects every
 * connection, transaction and dialect call with UnsupportedOperationException and does nothing on
 * dispose.
 */
package com.eltabex.eva.orm.defo.conn;

import com.eltabex.eva.orm.DBConnectionProvider;
import com.eltabex.eva.sql.dialect.Dialect;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Savepoint;

/**
 * 不提供任何連線的DBConnectionProvider，除dispose外的方法皆拋出UnsupportedOperationException。
 * 若作單元測試，或不使用Eva的ORM機制，可注入本類別作為DBConnectionProvider。
 */
public final class MockConnectionProvider implements DBConnectionProvider {
	
	/**
	 * Built eagerly when the class loads; getInstance always returns this same object.
	 */
	private static final MockConnectionProvider INSTANCE = new MockConnectionProvider();
	
	public static MockConnectionProvider getInstance(){
		return INSTANCE;
	}

	/**
	 * Each method throws at once with its own bracketed tag, so the tag in a stack trace shows
	 * which call reached the provider.
	 */
	@Override
	public final Connection getConnection() throws SQLException {
		throw new UnsupportedOperationException("[cDtMr1001]");
	}

	@Override
	public final boolean commit(Connection conn) throws SQLException {
		throw new UnsupportedOperationException("[cDtMr1002]");
	}

	@Override
	public final boolean rollback(Connection conn) throws SQLException {
		throw new UnsupportedOperationException("[cDtMr1003]");
	}

	@Override
	public final boolean rollback(Connection conn, Savepoint ser) throws SQLException {
		throw new UnsupportedOperationException("[cDtMr1004]");
	}

	@Override
	public final boolean releaseConnection(Connection conn) throws SQLException {
		throw new UnsupportedOperationException("[cDtMr1005]");
	}

	/**
	 * The owner-taking overloads are written out here because this class implements
	 * DBConnectionProvider directly and does not extend the adapter that forwards them.
	 */
	@Override
	public final Connection getConnection(Object owner) throws SQLException {
		throw new UnsupportedOperationException("[cDtMr1006]");
	}

	@Override
	public final boolean commit(Object owner, Connection conn) throws SQLException {
		throw new UnsupportedOperationException("[cDtMr1007]");
	}

	@Override
	public final boolean rollback(Object owner, Connection conn) throws SQLException {
		throw new UnsupportedOperationException("[cDtMr1008]");
	}

	@Override
	public final boolean rollback(Object owner, Connection conn, Savepoint ser) throws SQLException {
		throw new UnsupportedOperationException("[cDtMr1009]");
	}

	@Override
	public final boolean releaseConnection(Object owner, Connection conn) throws SQLException {
		throw new UnsupportedOperationException("[cDtMr1010]");
	}
	
	/**
	 * Even the dialect is unavailable, so callers get an exception rather than null.
	 */
	@Override
	public final Dialect getDialect() {
		throw new UnsupportedOperationException("[cDtMr1011]");
	}
	
	/**
	 * The only method that does not throw, so shutdown code can dispose of this provider like any
	 * other.
	 */
	@Override
	public final void dispose() {/*DO NOTHING*/}
}
