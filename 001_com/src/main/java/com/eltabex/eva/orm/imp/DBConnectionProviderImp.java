/*
 * Contract for a connection source built by a factory. getConnection hands out connections;
 * commit, rollback and releaseConnection each report success as a boolean for a given connection;
 * and dispose ends the source.
 */
package com.eltabex.eva.orm.imp;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Savepoint;

public interface DBConnectionProviderImp {
    Connection getConnection() throws SQLException;

    boolean commit(Connection connection) throws SQLException;

    boolean rollback(Connection connection) throws SQLException;

    boolean rollback(Connection connection, Savepoint savepoint) throws SQLException;

    boolean releaseConnection(Connection connection) throws SQLException;

    void dispose();
}
