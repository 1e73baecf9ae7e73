/*
 * Describes how to reach a PostgreSQL server: the driver class name handed to the pooled
 * factories, the "jdbc:postgresql:" prefix and empty postfix that factories put around an address
 * part lacking "jdbc:", and the PostgreSQL dialect. Initializing the class loads the driver first,
 * so a missing jar keeps the class from loading at all. Each constructor hands its arguments
 * unchanged to the superclass.
 */
package com.eltabex.eva.orm.defo.conn;

import com.eltabex.eva.orm.AbstractConnectionProvider;
import com.eltabex.eva.orm.imp.DBConnectionProviderImpFactory;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.sql.dialect.PostgreSQLDialect;

import java.sql.SQLException;

/**
 * PostgreSQLConnectionProvider
 *
 */
public class PostgreSQLConnectionProvider extends AbstractConnectionProvider {
    static {
        try {
            // Runs once, before any constructor, so the driver is loaded before a factory needs
            // it. A ClassNotFoundException is rethrown unchecked, with its message after the code
            // tag, and the JVM wraps it in ExceptionInInitializerError.
            Class.forName("org.postgresql.Driver");
        } catch (final ClassNotFoundException e) {
            throw new IllegalStateException(
                    new StringBuilder("[cCIPr1001]").append(e.getMessage()).toString(), e);
        }
    }

    @Override
    public String driverClassName() {
        return "org.postgresql.Driver";
    }

    /**
     * @param ip
     * @param userName
     * @param password
     * @throws SQLException
     */
    public PostgreSQLConnectionProvider(final String ip, final String userName, final String password)
            throws SQLException {
        super(ip, userName, password);
    }

    /**
     * @param urlPart
     * @throws SQLException
     */
    public PostgreSQLConnectionProvider(final String urlPart) throws SQLException {
        super(urlPart);
    }

    /**
     * @param ip
     * @param userName
     * @param password
     * @throws SQLException
     */
    public PostgreSQLConnectionProvider(final DBConnectionProviderImpFactory factory, final String ip, final String userName, final String password)
            throws SQLException {
        super(factory, ip, userName, password);
    }

    /**
     * @param urlPart
     * @throws SQLException
     */
    public PostgreSQLConnectionProvider(final DBConnectionProviderImpFactory factory, final String urlPart) throws SQLException {
        super(factory, urlPart);
    }

    @Override
    public String connectionStrPostfix() {
        return "";
    }

    @Override
    public String connectionStrPrifix() {
        return "jdbc:postgresql:";
    }

    @Override
    public Dialect getDialect() {
        return PostgreSQLDialect.INSTANCE;
    }
}
