/*
 * Supplies the settings for Microsoft SQL Server connections: the driver class name, the
 * "jdbc:sqlserver:" prefix and empty postfix that factories put around an address part, and the
 * SQL Server 2005 dialect. Initializing the class loads the driver first, so a missing jar fails
 * when the class is first used. The SQL Server 2008 provider extends this class and inherits
 * everything here except the dialect. The constructors only forward to the superclass.
 */
package com.eltabex.eva.orm.defo.conn;

import com.eltabex.eva.orm.AbstractConnectionProvider;
import com.eltabex.eva.orm.imp.DBConnectionProviderImpFactory;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.sql.dialect.SQLServer_2005_Dialect;

import java.sql.SQLException;

/**
 * SQLServer_2005ConnectionProvider
 *
 */
public class SQLServer_2005ConnectionProvider extends AbstractConnectionProvider {

    static {
        try {
            // Loads the driver, which registers with DriverManager. A failure is rethrown as
            // IllegalStateException carrying the original message, and it surfaces as
            // ExceptionInInitializerError.
            Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
        } catch (final ClassNotFoundException e) {
            throw new IllegalStateException(
                    new StringBuilder("[cCISr1001]").append(e.getMessage()).toString(), e);
        }
    }

    @Override
    public String driverClassName() {
        // The Tomcat factory puts this name into its pool properties, so it has to name the same
        // class that the static block loads.
        return "com.microsoft.sqlserver.jdbc.SQLServerDriver";
    }

    /**
     * @param ip
     * @param userName
     * @param password
     * @throws SQLException
     */
    public SQLServer_2005ConnectionProvider(final String ip, final String userName, final String password)
            throws SQLException {
        super(ip, userName, password);
    }

    /**
     * @param urlPart
     * @throws SQLException
     */
    public SQLServer_2005ConnectionProvider(final String urlPart) throws SQLException {
        super(urlPart);
    }

    /**
     * @param ip
     * @param userName
     * @param password
     * @throws SQLException
     */
    public SQLServer_2005ConnectionProvider(final DBConnectionProviderImpFactory factory, final String ip, final String userName, final String password)
            throws SQLException {
        super(factory, ip, userName, password);
    }

    /**
     * @param urlPart
     * @throws SQLException
     */
    public SQLServer_2005ConnectionProvider(final DBConnectionProviderImpFactory factory, final String urlPart) throws SQLException {
        super(factory, urlPart);
    }

    @Override
    public String connectionStrPostfix() {
        return "";
    }

    @Override
    public String connectionStrPrifix() {
        return "jdbc:sqlserver:";
    }

    @Override
    public Dialect getDialect() {
        return SQLServer_2005_Dialect.INSTANCE;
    }
}
