/*
 * Builds BoneCP connection pools behind the DBConnectionProviderImp interface. A database provider
 * supplies the URL prefix and postfix. The factory decides how the JDBC URL and credentials are
 * formed and constructs one new pool per call. The returned object hands out pooled connections
 * until dispose shuts its pool down. The factory has no instance fields, so one shared instance
 * serves every provider.
 */
package com.eltabex.eva.orm.imp;

import com.jolbox.bonecp.BoneCP;
import com.jolbox.bonecp.BoneCPConfig;
import com.eltabex.eva.orm.AbstractConnectionProvider;
import com.eltabex.eva.orm.DBConnectionProvider;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Savepoint;

public final class BoneCPConnectionProviderImpFactory implements DBConnectionProviderImpFactory {

    static final class BoneCPConnectionProviderImp implements DBConnectionProviderImp {
        private final BoneCP pool;

        private BoneCPConnectionProviderImp(final AbstractConnectionProvider provider,
                final String urlPart, final String username, final String password) throws SQLException {
            // A null argument is rejected before any pool is created, so nothing needs cleaning up
            // on this path.
            if (urlPart == null || username == null || password == null) {
                throw new IllegalArgumentException("[oCIBr1001]");
            }
            final String jdbcUrl = urlPart.startsWith("jdbc:") ? urlPart
                    : new StringBuffer(provider.connectionStrPrifix()).append(urlPart)
                    .append(provider.connectionStrPostfix()).toString();
            final BoneCPConfig config = new BoneCPConfig();
            config.setJdbcUrl(jdbcUrl);
            config.setUsername(username);
            config.setPassword(password);
            // Creating the pool can throw SQLException, which propagates out of the factory call.
            // Unlike the Tomcat variant, no driver class name is set on the config.
            pool = new BoneCP(config);
        }

        /**
         * Used for a caller-supplied complete URL. No username or password is set on the config,
         * so only credentials carried inside the URL reach the driver.
         */
        private BoneCPConnectionProviderImp(final String url) throws SQLException {
            if (url == null) {
                throw new IllegalArgumentException("[oCIBr1002]");
            }
            final BoneCPConfig config = new BoneCPConfig();
            config.setJdbcUrl(url);
            pool = new BoneCP(config);
        }

        @Override
        public final Connection getConnection() throws SQLException {
            return pool.getConnection();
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
            // Shuts the pool down. The pool field is final, so a disposed source cannot be
            // restarted; a new one has to come from the factory.
            pool.shutdown();
        }
    }

    private static final BoneCPConnectionProviderImpFactory instance = new BoneCPConnectionProviderImpFactory();

    @Override
    public final DBConnectionProviderImp getInstance(final AbstractConnectionProvider provider,
            final String ip, final String userName, final String password) throws SQLException {
        return new BoneCPConnectionProviderImp(provider, ip, userName, password);
    }

    @Override
    public final DBConnectionProviderImp getInstance(final AbstractConnectionProvider provider,
            final String urlPart) throws SQLException {
        // A "jdbc:" URL goes to the constructor that takes no credentials. Any other part is
        // wrapped with the prefix and logs in as "sa" with an empty password. A null urlPart
        // throws NullPointerException here, before the constructor's own check.
        return urlPart.startsWith("jdbc:") ? new BoneCPConnectionProviderImp(urlPart)
                : new BoneCPConnectionProviderImp(provider, urlPart, "sa", "");
    }

    public static BoneCPConnectionProviderImpFactory getInstance() {
        return instance;
    }

    @Override
    public final DBConnectionProviderImp getInstance(final DBConnectionProvider provider, final String url, final String driverClassName) throws SQLException {
        // Builds the pool from url only, through the constructor that takes no credentials, so a
        // null url gives IllegalArgumentException.
        return new BoneCPConnectionProviderImp(url);
    }
}
