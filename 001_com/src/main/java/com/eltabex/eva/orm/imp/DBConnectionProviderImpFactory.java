/*
 * Creates connection sources in three ways: from a provider with an address part and credentials;
 * from a provider with an address part or a full "jdbc:" URL; or from a complete URL together with
 * an explicit driver class name.
 */
package com.eltabex.eva.orm.imp;

import com.eltabex.eva.orm.AbstractConnectionProvider;
import com.eltabex.eva.orm.DBConnectionProvider;

import java.sql.SQLException;

public interface DBConnectionProviderImpFactory {
    DBConnectionProviderImp getInstance(AbstractConnectionProvider provider, String urlPart, String userName, String password) throws SQLException;

    DBConnectionProviderImp getInstance(AbstractConnectionProvider provider, String urlPart) throws SQLException;

    DBConnectionProviderImp getInstance(final DBConnectionProvider provider, String url, String driverClassName) throws SQLException;
}
