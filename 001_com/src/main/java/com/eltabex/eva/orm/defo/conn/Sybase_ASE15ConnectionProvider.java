/*
 * Supplies the settings for Sybase ASE connections over the jConnect TDS URL form: the driver
 * class name, the "jdbc:sybase:Tds:" prefix and empty postfix that factories put around an address
 * part, and the ASE 15 dialect. Initializing the class loads the driver first, so a missing jar
 * fails when the class is first used. The constructors forward everything to the superclass.
 */
package com.eltabex.eva.orm.defo.conn;

import com.eltabex.eva.orm.AbstractConnectionProvider;
import com.eltabex.eva.orm.imp.DBConnectionProviderImpFactory;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.sql.dialect.Sybase_ASE15_Dialect;

import java.sql.SQLException;

/**
 * Sybase_ASE15ConnectionProvider
 *
 */
public class Sybase_ASE15ConnectionProvider extends AbstractConnectionProvider {
    static {
        try {
            // Runs before any constructor. A missing driver class is rethrown as
            // IllegalStateException with the original message and surfaces as
            // ExceptionInInitializerError.
            Class.forName("com.sybase.jdbc2.jdbc.SybDriver");
        } catch (final ClassNotFoundException e) {
            throw new IllegalStateException(
                    new StringBuilder("[cCISr1001]").append(e.getMessage()).toString(), e);
        }
    }

    @Override
    public String driverClassName() {
        // Has to match the class loaded by the static block, because the Tomcat factory puts this
        // name into its pool properties.
        return "com.sybase.jdbc2.jdbc.SybDriver";
    }

    /**
     * @param ip
     * @param userName
     * @param password
     * @throws SQLException
     */
    public Sybase_ASE15ConnectionProvider(final String ip, final String userName, final String password)
            throws SQLException {
        super(ip, userName, password);
    }

    /**
     * @param urlPart
     * @throws SQLException
     */
    public Sybase_ASE15ConnectionProvider(final String urlPart) throws SQLException {
        super(urlPart);
    }

    /**
     * @param ip
     * @param userName
     * @param password
     * @throws SQLException
     */
    public Sybase_ASE15ConnectionProvider(final DBConnectionProviderImpFactory factory, final String ip, final String userName, final String password)
            throws SQLException {
        super(factory, ip, userName, password);
    }

    /**
     * @param urlPart
     * @throws SQLException
     */
    public Sybase_ASE15ConnectionProvider(final DBConnectionProviderImpFactory factory, final String urlPart) throws SQLException {
        super(factory, urlPart);
    }

    @Override
    public String connectionStrPostfix() {
        return "";
    }

    @Override
    public String connectionStrPrifix() {
        // Example: the address part "dbhost:5000/sales" becomes
        // "jdbc:sybase:Tds:dbhost:5000/sales" when a factory adds the prefix and the empty
        // postfix.
        return "jdbc:sybase:Tds:";
    }


    @Override
    public Dialect getDialect() {
        return Sybase_ASE15_Dialect.INSTANCE;
    }
}
