/*
 * Builds Tomcat JDBC pool data sources behind the DBConnectionProviderImp interface. Each source
 * sets a driver class name on its pool properties, taken from the provider or from the caller,
 * along with the URL and, when given, the username and password. The URL is used whole when it
 * starts with "jdbc:"; otherwise the provider's prefix and postfix are added. Connections come
 * from the data source until dispose closes it. The factory keeps no instance state and is shared
 * through one static instance.
 */
package com.eltabex.eva.orm.imp;

import com.eltabex.eva.orm.AbstractConnectionProvider;
import com.eltabex.eva.orm.DBConnectionProvider;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Savepoint;

import org.apache.tomcat.jdbc.pool.DataSource;
import org.apache.tomcat.jdbc.pool.PoolProperties;

public class TomcatJDBCConnectionProviderImpFactory implements DBConnectionProviderImpFactory {

    static final class TomcatJDBCConnectionProviderImp implements DBConnectionProviderImp {
        private final DataSource dataSource;

        private TomcatJDBCConnectionProviderImp(final AbstractConnectionProvider provider, final String urlPart, final String username, final String password) throws SQLException {
            // Rejects any null argument. The driver class comes from the provider, for example
            // "org.postgresql.Driver" for the PostgreSQL provider.
            if (urlPart == null || username == null || password == null) {
                throw new IllegalArgumentException("[oCIBr1001]");
            }
            // For the Sybase ASE provider, "dbhost:5000/sales" becomes
            // "jdbc:sybase:Tds:dbhost:5000/sales".
            final String jdbcUrl = urlPart.startsWith("jdbc:") ? urlPart
                    : new StringBuffer(provider.connectionStrPrifix()).append(urlPart).append(provider.connectionStrPostfix()).toString();
            final PoolProperties properties = new PoolProperties();
            properties.setDriverClassName(provider.driverClassName());
            properties.setUrl(jdbcUrl);
            properties.setUsername(username);
            properties.setPassword(password);
            dataSource = new DataSource();
            dataSource.setPoolProperties(properties);
        }

        /**
         * The factory calls this only for parts that already start with "jdbc:". No username or
         * password is set on the pool properties.
         */
        private TomcatJDBCConnectionProviderImp(final AbstractConnectionProvider provider, final String urlPart) throws SQLException {
            if (urlPart == null) {
                throw new IllegalArgumentException("[oCIBr1002]");
            }
            final PoolProperties properties = new PoolProperties();
            properties.setDriverClassName(provider.driverClassName());
            properties.setUrl(urlPart);
            dataSource = new DataSource();
            dataSource.setPoolProperties(properties);
        }

        /**
         * Takes the driver class from the caller instead of a provider. A null url is rejected,
         * but driverClassName is passed on without a check.
         */
        private TomcatJDBCConnectionProviderImp(final String url, final String driverClassName) throws SQLException {
            if (url == null) {
                throw new IllegalArgumentException("[oCIBr1003]");
            }
            final PoolProperties properties = new PoolProperties();
            properties.setDriverClassName(driverClassName);
            properties.setUrl(url);
            dataSource = new DataSource();
            dataSource.setPoolProperties(properties);
        }

        @Override
        public final Connection getConnection() throws SQLException {
            return dataSource.getConnection();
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
            // Closes the data source. The field is final, so a closed source cannot be reopened
            // here; get a new one from the factory.
            dataSource.close();
        }
    }

    private static final TomcatJDBCConnectionProviderImpFactory instance = new TomcatJDBCConnectionProviderImpFactory();

    @Override
    public DBConnectionProviderImp getInstance(final AbstractConnectionProvider provider, String urlPart, String username, String password) throws SQLException {
        return new TomcatJDBCConnectionProviderImp(provider, urlPart, username, password);
    }

    @Override
    public DBConnectionProviderImp getInstance(final AbstractConnectionProvider provider, final String urlPart) throws SQLException {
        // A null urlPart throws NullPointerException at startsWith. Parts that lack "jdbc:" log in
        // as "sa" with an empty password.
        return urlPart.startsWith("jdbc:") ? new TomcatJDBCConnectionProviderImp(provider, urlPart)
                : new TomcatJDBCConnectionProviderImp(provider, urlPart, "sa", "");
    }

    public static TomcatJDBCConnectionProviderImpFactory getInstance() {
        return instance;
    }

    @Override
    public DBConnectionProviderImp getInstance(final DBConnectionProvider provider, final String url, final String driverClassName) throws SQLException {
        // Adds no provider prefix: url has to be complete already, and driverClassName goes
        // straight into the pool properties.
        return new TomcatJDBCConnectionProviderImp(url, driverClassName);
    }
}
