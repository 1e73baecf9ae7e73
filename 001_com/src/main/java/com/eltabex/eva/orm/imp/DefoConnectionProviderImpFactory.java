/*
 * Opens connections straight through DriverManager, with no pooling. There are two source types:
 * one keeps a URL plus username and password and passes all three on each getConnection, and the
 * other keeps only a full URL. The factory chooses between them by whether the address part
 * already starts with "jdbc:". Each getConnection opens a new connection, so dispose has nothing
 * to release. The factory holds no instance state and is shared through one static instance.
 */
package com.eltabex.eva.orm.imp;

import com.eltabex.eva.orm.AbstractConnectionProvider;
import com.eltabex.eva.orm.DBConnectionProvider;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Savepoint;

public final class DefoConnectionProviderImpFactory implements DBConnectionProviderImpFactory {

    /**
     * Source for a complete URL. DriverManager.getConnection(url) is called without a username or
     * password, so only credentials written into the URL reach the driver.
     */
    static final class DefoConnectionProviderImp2 implements DBConnectionProviderImp {
        private final String url;

        private DefoConnectionProviderImp2(final String url) {
            if (url == null) {
                throw new IllegalArgumentException("[oCIAr1002]");
            }
            this.url = url;
        }

        @Override
        public final Connection getConnection() throws SQLException {
            // DriverManager picks a registered driver that accepts the URL. A provider class's
            // static block loads its driver once that class is initialized.
            return DriverManager.getConnection(url);
        }

        @Override
        public final boolean commit(Connection connection) throws SQLException {
            return true;
        }

        @Override
        public final boolean rollback(Connection connection) throws SQLException {
            return true;
        }

        @Override
        public final boolean rollback(Connection connection, Savepoint savepoint) throws SQLException {
            return true;
        }

        @Override
        public final boolean releaseConnection(Connection connection) throws SQLException {
            return true;
        }

        @Override
        public final void dispose() {
        }
    }

    /**
     * All three fields are fixed at construction, and null is rejected for each, so getConnection
     * never passes null to DriverManager.
     */
    static final class DefoConnectionProviderImp implements DBConnectionProviderImp {
        private final String url;
        private final String username;
        private final String password;

        private DefoConnectionProviderImp(final AbstractConnectionProvider provider,
                final String urlPart, final String username, final String password) {
            if (urlPart == null || username == null || password == null) {
                throw new IllegalArgumentException("[oCIAr1001]");
            }
            // Example with the Oracle provider: "@dbhost:1521:ORCL" becomes
            // "jdbc:oracle:thin:@dbhost:1521:ORCL". A part that already starts with "jdbc:" is
            // stored unchanged.
            this.url = urlPart.startsWith("jdbc:") ? urlPart
                    : new StringBuffer(provider.connectionStrPrifix()).append(urlPart)
                    .append(provider.connectionStrPostfix()).toString();
            this.username = username;
            this.password = password;
        }

        private DefoConnectionProviderImp(final AbstractConnectionProvider provider, final String urlPart) {
            // Falls back to user "sa" with an empty password. It is reached from the two-argument
            // factory method only when the part lacks "jdbc:".
            this(provider, urlPart, "sa", "");
        }

        @Override
        public final Connection getConnection() throws SQLException {
            // Opens a new connection on every call; this class keeps no reference to it.
            return DriverManager.getConnection(url, username, password);
        }

        @Override
        public final boolean commit(Connection connection) throws SQLException {
            return true;
        }

        @Override
        public final boolean rollback(Connection connection) throws SQLException {
            return true;
        }

        @Override
        public final boolean rollback(Connection connection, Savepoint savepoint) throws SQLException {
            return true;
        }

        @Override
        public final boolean releaseConnection(Connection connection) throws SQLException {
            return true;
        }

        @Override
        public final void dispose() {
        }
    }

    private static final DefoConnectionProviderImpFactory instance = new DefoConnectionProviderImpFactory();

    @Override
    public final DBConnectionProviderImp getInstance(final AbstractConnectionProvider provider,
            final String ip, final String userName, final String password) {
        // Goes straight to the four-argument constructor, so a null address part or null
        // credentials give IllegalArgumentException rather than NullPointerException.
        return new DefoConnectionProviderImp(provider, ip, userName, password);
    }

    @Override
    public final DBConnectionProviderImp getInstance(final AbstractConnectionProvider provider,
            final String urlPart) {
        return urlPart.startsWith("jdbc:") ? new DefoConnectionProviderImp2(urlPart)
                : new DefoConnectionProviderImp(provider, urlPart);
    }

    public static DefoConnectionProviderImpFactory getInstance() {
        return instance;
    }

    @Override
    public final DBConnectionProviderImp getInstance(final DBConnectionProvider provider, final String url, final String driverClassName) throws SQLException {
        // Builds the URL-only source, so url has to be complete; a null url gives
        // IllegalArgumentException.
        return new DefoConnectionProviderImp2(url);
    }
}
