/*
 * Supplies the settings for SQL Anywhere connections: the driver class name, the
 * "jdbc:sqlanywhere:" prefix and empty postfix that factories put around an address part, and the
 * SybaseAnywhere dialect. Initializing the class loads the driver class first, so a missing jar
 * fails when the class is first used. The four constructors pass their arguments straight to the
 * superclass.
 */
package com.eltabex.eva.orm.defo.conn;

import com.eltabex.eva.orm.AbstractConnectionProvider;
import com.eltabex.eva.orm.imp.DBConnectionProviderImpFactory;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.sql.dialect.SybaseAnywhereDialect;

import java.sql.SQLException;

/**
 * SybaseAnywhere_11ConnectionProvider
 *
 */
public class SybaseAnywhere_11ConnectionProvider extends AbstractConnectionProvider {
    static {
        try {
            // Loading the driver here lets factories that rely on DriverManager reach it. A
            // ClassNotFoundException becomes IllegalStateException, which the JVM reports as
            // ExceptionInInitializerError.
            Class.forName("sybase.jdbc.sqlanywhere.IDriver");
        } catch (final ClassNotFoundException e) {
            throw new IllegalStateException(
                    new StringBuilder("[cCISr1001]").append(e.getMessage()).toString(), e);
        }
    }

    @Override
    public String driverClassName() {
        // Used by the Tomcat factory as the pool's driver class, so it has to match the class
        // loaded above.
        return "sybase.jdbc.sqlanywhere.IDriver";
    }

    /**
     * @param ip
     * @param userName
     * @param password
     * @throws SQLException
     */
    public SybaseAnywhere_11ConnectionProvider(final String ip, final String userName, final String password)
            throws SQLException {
        super(ip, userName, password);
    }

    /**
     * @param urlPart
     * @throws SQLException
     */
    public SybaseAnywhere_11ConnectionProvider(final String urlPart) throws SQLException {
        super(urlPart);
    }

    /**
     * @param ip
     * @param userName
     * @param password
     * @throws SQLException
     */
    public SybaseAnywhere_11ConnectionProvider(final DBConnectionProviderImpFactory factory, final String ip, final String userName, final String password)
            throws SQLException {
        super(factory, ip, userName, password);
    }

    /**
     * @param urlPart
     * @throws SQLException
     */
    public SybaseAnywhere_11ConnectionProvider(final DBConnectionProviderImpFactory factory, final String urlPart) throws SQLException {
        super(factory, urlPart);
    }

    @Override
    public String connectionStrPostfix() {
        return "";
    }

    @Override
    public String connectionStrPrifix() {
        // Example: an address part "X" becomes "jdbc:sqlanywhere:X". Parts that start with "jdbc:"
        // are left untouched by the factories.
        return "jdbc:sqlanywhere:";
    }


    @Override
    public Dialect getDialect() {
        return SybaseAnywhereDialect.INSTANCE;
    }
}
