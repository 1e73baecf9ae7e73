/*
 * Supplies the Oracle thin-driver settings that the connection factories read: the driver class
 * name, the URL prefix and empty postfix put around an address part, and the Oracle 10 dialect.
 * Initializing the class loads the driver first, so a missing driver jar fails when the class is
 * first used, not at first connect. The four constructors only forward their arguments to the
 * superclass.
 */
package com.eltabex.eva.orm.defo.conn;

import com.eltabex.eva.orm.AbstractConnectionProvider;
import com.eltabex.eva.orm.imp.DBConnectionProviderImpFactory;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.sql.dialect.Oracle_10_Dialect;

import java.sql.SQLException;

/**
 * Oracle_10ConnectionProvider
 *
 */
public class Oracle_10ConnectionProvider extends AbstractConnectionProvider {

    static {
        try {
            // Class.forName loads the driver, which by JDBC convention registers itself with
            // DriverManager. An exception thrown from this static block reaches callers as
            // ExceptionInInitializerError, and any later use of the class gives
            // NoClassDefFoundError.
            Class.forName("oracle.jdbc.OracleDriver");
        } catch (final ClassNotFoundException e) {
            throw new IllegalStateException(
                    new StringBuilder("[cCIOr1001]").append(e.getMessage()).toString(), e);
        }
    }

    @Override
    public String driverClassName() {
        return "oracle.jdbc.OracleDriver";
    }

    /**
     * @param ip
     * @param userName
     * @param password
     * @throws SQLException
     */
    public Oracle_10ConnectionProvider(final String ip, final String userName, final String password)
            throws SQLException {
        super(ip, userName, password);
    }

    /**
     * @param urlPart
     * @throws SQLException
     */
    public Oracle_10ConnectionProvider(final String urlPart) throws SQLException {
        super(urlPart);
    }

    /**
     * @param ip
     * @param userName
     * @param password
     * @throws SQLException
     */
    public Oracle_10ConnectionProvider(final DBConnectionProviderImpFactory factory, final String ip, final String userName, final String password)
            throws SQLException {
        super(factory, ip, userName, password);
    }

    /**
     * @param urlPart
     * @throws SQLException
     */
    public Oracle_10ConnectionProvider(final DBConnectionProviderImpFactory factory, final String urlPart) throws SQLException {
        super(factory, urlPart);
    }

    @Override
    public String connectionStrPostfix() {
        return "";
    }

    @Override
    public String connectionStrPrifix() {
        // With the empty postfix, an address part "@dbhost:1521:ORCL" becomes
        // "jdbc:oracle:thin:@dbhost:1521:ORCL" when a factory wraps it. A part already starting
        // with "jdbc:" is used as is.
        return "jdbc:oracle:thin:";
    }

    @Override
    public Dialect getDialect() {
        return Oracle_10_Dialect.INSTANCE;
    }
}
