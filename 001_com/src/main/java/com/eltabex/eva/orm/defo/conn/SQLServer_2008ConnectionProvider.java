/*
 * Reuses the SQL Server 2005 provider for 2008 servers. It inherits the driver loading, the driver
 * class name, the "jdbc:sqlserver:" prefix and the empty postfix, and changes only the dialect.
 * The superclass is initialized before this class, so its static driver check runs here as well.
 * The constructors forward to the 2005 constructors unchanged.
 */
package com.eltabex.eva.orm.defo.conn;

import com.eltabex.eva.orm.imp.DBConnectionProviderImpFactory;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.sql.dialect.SQLServer_2008_Dialect;

import java.sql.SQLException;

/**
 * SQLServer_2008ConnectionProvider
 *
 */
public class SQLServer_2008ConnectionProvider extends SQLServer_2005ConnectionProvider {

    /**
     * @param ip
     * @param userName
     * @param password
     * @throws SQLException
     */
    public SQLServer_2008ConnectionProvider(final String ip, final String userName, final String password)
            throws SQLException {
        super(ip, userName, password);
    }

    /**
     * @param urlPart
     * @throws SQLException
     */
    public SQLServer_2008ConnectionProvider(final String urlPart) throws SQLException {
        super(urlPart);
    }

    /**
     * @param ip
     * @param userName
     * @param password
     * @throws SQLException
     */
    public SQLServer_2008ConnectionProvider(final DBConnectionProviderImpFactory factory, final String ip, final String userName, final String password)
            throws SQLException {
        super(factory, ip, userName, password);
    }

    /**
     * @param urlPart
     * @throws SQLException
     */
    public SQLServer_2008ConnectionProvider(final DBConnectionProviderImpFactory factory, final String urlPart) throws SQLException {
        super(factory, urlPart);
    }

    @Override
    public Dialect getDialect() {
        // Overrides only this method. Connection URLs are built exactly as for 2005, so the only
        // difference a caller sees is which dialect object is returned.
        return SQLServer_2008_Dialect.INSTANCE;
    }
}
