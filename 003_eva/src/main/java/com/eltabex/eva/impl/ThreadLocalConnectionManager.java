/*
 * Manages JDBC connections one thread at a time for an ORM. For each thread it keeps a
 * TxCacheState that tracks one open connection, how deeply it has been reopened, the savepoints
 * taken for the nested levels and a cache of entities for the transaction. Calls on the manager,
 * and on the provider adapter it hands out, find the calling thread's state through a ThreadLocal
 * and delegate to it, rethrowing SQLException as DBRuntimeException. Opening again with the same
 * overload and arguments nests: a savepoint is taken and the depth rises, while close, commit and
 * rollback reach the real connection only at the outermost level. The connection wrappers pass
 * every new statement through applyOptions and keep the entity cache in step with inserts, updates
 * and deletes.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.accessor.Level1CacheProvider;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.ThreadSafe;
import com.eltabex.eva.collection.CollectionsEx;
import com.eltabex.eva.orm.ConnectionManager;
import com.eltabex.eva.orm.DBConnectionProvider;
import com.eltabex.eva.orm.DBRuntimeException;
import com.eltabex.eva.orm.JDBCSetting;
import com.eltabex.eva.orm.ORMConfig;
import com.eltabex.eva.orm.ORMSetting;
import com.eltabex.eva.orm.SyncObj;
import com.eltabex.eva.orm.TxReentrantConnection;
import com.eltabex.eva.orm.imp.DBConnectionProviderEx;
import com.eltabex.eva.sql.dialect.Dialect;
import com.eltabex.eva.util.EqualityUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Savepoint;
import java.sql.Statement;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

@Obfuscate(Obfuscate.Reason.IMP)
@ThreadSafe(false)
public final class ThreadLocalConnectionManager implements ConnectionManager {

    private final ORMSetting ormSetting;
    private final DBConnectionProvider provider;
    private final DBConnectionProviderEx providerEx;


    public ThreadLocalConnectionManager(
            DBConnectionProvider connectionProvider,
            ORMSetting ormSetting) {
        // Both arguments are required; if either is null, construction fails before any field is
        // assigned.
        if (ormSetting == null || connectionProvider == null)
            throw new IllegalArgumentException("[sOMRe1005]");

        this.ormSetting = ormSetting;
        this.provider = connectionProvider;
        // Adapter returned by getProviderEx. Plain getConnection, temporary connections, cache
        // lookups and change notifications go to the calling thread's TxCacheState, and getDialect
        // goes to the wrapped provider. Every commit, rollback, release and keyed getConnection
        // method, and dispose, throws, so transaction control goes only through this manager and
        // its connection wrappers.
        providerEx = new DBConnectionProviderEx() {

            @Override
            public Connection getConnection() {
                // Returns the wrapper the current thread last opened. The result is null if that
                // thread has not opened anything yet, because a new TxCacheState starts with no
                // connection.
                return txStates.get().getCurrentConnection();
            }

            @Override
            public boolean commit(Connection cn) throws SQLException {
                throw new UnsupportedOperationException("[sOMRe1006]");
            }


            @Override
            public boolean rollback(Connection connection) throws SQLException {
                throw new UnsupportedOperationException("[sOMRe1007]");
            }

            @Override
            public boolean rollback(Connection connection, Savepoint savepoint) throws SQLException {
                throw new UnsupportedOperationException("[sOMRe1008]");
            }

            @Override
            public boolean releaseConnection(Connection cn) throws SQLException {
                throw new UnsupportedOperationException("[sOMRe1009]");
            }

            @Override
            public Dialect getDialect() {
                return connectionProvider.getDialect();
            }

            // Always throws, so a holder of the adapter cannot dispose of the provider the manager
            // still uses.
            public void dispose() {
                throw new IllegalStateException("[sOMRe1010]");
            }

            @Override
            public Connection getTmpConnection() throws SQLException {
                // Shares the thread's open connection when one is open; otherwise it wraps a fresh
                // plain one. See acquireTmpConnection for how the depth counter changes.
                return txStates.get().acquireTmpConnection();
            }

            @Override
            public void closeTmpConnection() throws SQLException {
                txStates.get().releaseTmpConnection();
            }

            @Override
            public Connection getConnection(Object key) {
                throw new UnsupportedOperationException("[sOMRe1011]");
            }

            @Override
            public boolean commit(Object key, Connection connection) throws SQLException {
                throw new UnsupportedOperationException("[sOMRe1012]");
            }

            @Override
            public boolean rollback(Object key, Connection connection) throws SQLException {
                throw new UnsupportedOperationException("[sOMRe1013]");
            }

            @Override
            public boolean rollback(Object key, Connection connection, Savepoint savepoint) throws SQLException {
                throw new UnsupportedOperationException("[sOMRe1014]");
            }

            @Override
            public boolean releaseConnection(Object key, Connection connection) throws SQLException {
                throw new UnsupportedOperationException("[sOMRe1015]");
            }

            @Override
            public IdentityStore getObjCache(EntityLoader rm) {
                return txStates.get().getObjCache(rm);
            }

            @Override
            public IdentityStore getProxyCache(EntityLoader rm, boolean pk) {
                return txStates.get().getProxyCache(rm, pk);
            }

            // These notifications only update the thread's transaction cache through the current
            // wrapper; none of the shown code sends SQL for them.
            @Override
            public void updateOrDeleteByCondition() {
                txStates.get().updateOrDeleteByCondition();
            }

            @Override
            public void delete(Object o) {
                txStates.get().delete(o);
            }

            @Override
            public void delete(Object... os) {
                txStates.get().delete(os);
            }

            @Override
            public void delete(Collection os) {
                txStates.get().delete(os);
            }

            @Override
            public void update(EntityLoader rm, boolean effective, Object o) {
                txStates.get().update(rm, effective, o);
            }

            @Override
            public void update(EntityLoader rm, boolean[] effective, Object... os) {
                txStates.get().update(rm, effective, os);
            }

            @Override
            public void update(EntityLoader rm, boolean[] effective, Collection os) {
                txStates.get().update(rm, effective, os);
            }

            @Override
            public void insert(EntityLoader rm, Object o) {
                txStates.get().insert(rm, o);
            }

            @Override
            public void insert(EntityLoader rm, boolean[] effective, Object... o) {
                txStates.get().insert(rm, effective, o);
            }

            @Override
            public void insert(EntityLoader rm, boolean[] effective, Collection o) {
                txStates.get().insert(rm, effective, o);
            }

        };

    }

    public ORMSetting setting() {
        return ormSetting;
    }

    /**
     * Resolves the table to its entity node and takes the same path as the EntityNode overload.
     */
    public MetaDataResource getSession(Table mc) throws SQLException {
        return getSession(mc.node());
    }

    public MetaDataResource getSession(EntityNode e) throws SQLException {
        return QueryHelper.openQuery(this, e);
    }


    /**
     * Same as getSession, except that it goes through QueryHelper.openQueryOrNull instead of
     * openQuery.
     */
    public MetaDataResource getSessionFor(Table mc) throws SQLException {
        return getSessionFor(mc.node());
    }

    public MetaDataResource getSessionFor(EntityNode e) throws SQLException {
        return QueryHelper.openQueryOrNull(this, e);
    }


    /**
     * Each thread gets its own TxCacheState, built lazily on that thread's first get. By then the
     * constructor has already set provider, so every state shares the manager's provider.
     */
    private final ThreadLocal<TxCacheState> txStates = new ThreadLocal<TxCacheState>() {
        @Override
        protected TxCacheState initialValue() {
            return new TxCacheState(provider);
        }
    };


    @Override
    public void close() {
        // Ends one nesting level of this thread's connection; only the outermost close gives the
        // raw connection back. A driver error is rethrown unchecked, with a coded prefix followed
        // by the driver's message.
        try {
            txStates.get().close();
        } catch (SQLException e) {
            throw new DBRuntimeException(new StringBuilder("[sOMRe1016]").append(e.getMessage()).toString(), e);
        }
    }


    @Override
    public void commit() {
        try {
            // Commits only at the outermost level; a commit made while nested returns without
            // doing anything.
            txStates.get().commit();
        } catch (SQLException e) {
            throw new DBRuntimeException(new StringBuilder("[sOMRe1017]").append(e.getMessage()).toString(), e);
        }
    }

    @Override
    public void rollback() {
        try {
            // At the outermost level the whole transaction is rolled back; when nested, only the
            // work since the current level's savepoint is undone.
            txStates.get().rollback();
        } catch (SQLException e) {
            throw new DBRuntimeException(new StringBuilder("[sOMRe1018]").append(e.getMessage()).toString(), e);
        }
    }

    @Override
    public TxReentrantConnection open(Object key) {
        try {
            // Reuses the thread's connection if it was opened by this same keyed overload with an
            // equal key; otherwise it replaces it.
            return txStates.get().open(key);
        } catch (SQLException e) {
            throw new DBRuntimeException(new StringBuilder("[sOMRe1019]").append(e.getMessage()).toString(), e);
        }
    }

    @Override
    public TxReentrantConnection open() {
        try {
            return txStates.get().open();
        } catch (SQLException e) {
            throw new DBRuntimeException(new StringBuilder("[sOMRe1020]").append(e.getMessage()).toString(), e);
        }
    }

    public DBConnectionProviderEx getProviderEx() {
        return providerEx;
    }

    public DBConnectionProvider connectionProvider() {
        return provider;
    }

    @Override
    public TxReentrantConnection open(JDBCSetting setting, Object key) {
        try {
            return txStates.get().open(setting, key);
        } catch (SQLException e) {
            throw new DBRuntimeException(new StringBuilder("[sOMRe1021]").append(e.getMessage()).toString(), e);
        }
    }

    @Override
    public TxReentrantConnection open(JDBCSetting setting) {
        try {
            return txStates.get().open(setting);
        } catch (SQLException e) {
            throw new DBRuntimeException(new StringBuilder("[sOMRe1022]").append(e.getMessage()).toString(), e);
        }
    }

    @Override
    public TxReentrantConnection open(int fetchSize, Object key) {
        try {
            return txStates.get().open(fetchSize, key);
        } catch (SQLException e) {
            throw new DBRuntimeException(new StringBuilder("[sOMRe1023]").append(e.getMessage()).toString(), e);
        }
    }

    @Override
    public TxReentrantConnection open(int fetchSize) {
        try {
            return txStates.get().open(fetchSize);
        } catch (SQLException e) {
            throw new DBRuntimeException(new StringBuilder("[sOMRe1024]").append(e.getMessage()).toString(), e);
        }
    }

    @Override
    public TxReentrantConnection currentConnection() {
        // Does not open anything. The result is null before the thread's first open, and after a
        // final close it is still the last wrapper used.
        return txStates.get().getCurrentConnection();
    }


    /**
     * Per-thread transaction state. It holds the one current connection wrapper, the nesting
     * depth, the overload and key that produced the connection, and the savepoints for nested
     * levels. It also lends out the cache that keeps one copy of each entity for the transaction.
     * Instances are not synchronised; each is reached only through its owning thread's ThreadLocal
     * slot or through the wrappers it created.
     */
    public static final class TxCacheState implements Level1CacheProvider {

        /**
         * Root of the transaction-wide entity cache. It stays null until the first cacheFor and is
         * set back to null by releaseCache when the outermost level closes.
         */
        private IdentityStore.RootStore objCache = null;

        /**
         * The first call creates a concurrent root store for that loader, and later calls derive a
         * store for each loader from the same root. So every entity type in one transaction shares
         * a single root.
         */
        public IdentityStore cacheFor(EntityLoader loader) {
            if (objCache == null) {
                objCache = IdentityStore.newConcurrentRootStore(loader);
                return objCache;
            } else return objCache.derive(loader);
        }

        /**
         * Returns the root itself, or null when no cacheFor has happened since the last release;
         * delete and condition updates skip cache work in that case.
         */
        public IdentityStore currentCache() {
            return objCache;
        }

        public void clearCache() {
            if (objCache != null) {
                objCache.clear();
            }
        }

        /**
         * Locking is enabled on the store before the reference is dropped, and the next cacheFor
         * then starts a new root.
         */
        public void releaseCache() {
            if (objCache != null) {
                objCache.enableLocking();
                objCache = null;
            }
        }


        /**
         * The current wrapper. It is always one of the three reused instances below and is
         * rewrapped on each fresh open, so a reference returned by an earlier open is the same
         * object after a later open rewraps it.
         */
        private BaseConnection connection;
        private final PlainConnection plainConnection = new PlainConnection();
        private final FetchSizeConnection fetchSizeConnection = new FetchSizeConnection();
        private final SettingConnection settingConnection = new SettingConnection();


        public BaseConnection getCurrentConnection() {
            return connection;
        }

        private final DBConnectionProvider provider;
        /**
         * Nesting depth: 1 after a fresh open, plus 1 for each reentrant open, minus 1 for each
         * close.
         */
        private int counter;
        /**
         * Which open overload produced the current connection (see the mode constants); 0 once the
         * outermost level closes. The field also starts at 0, before anything is opened.
         */
        private int openMode;
        private boolean keyed;

        private Object key;
        /**
         * Savepoints for the nested levels, oldest first; savepoint i belongs to depth i + 2. A
         * null value means the driver refused a savepoint, and no shown code ever sets the list
         * again, so partial rollback stays off for this thread's state.
         */
        private LinkedList<Savepoint> savepoints = CollectionsEx.EMPTY_LINKEDLIST;

        public TxCacheState(DBConnectionProvider provider) {
            this.provider = provider;
        }


        /**
         * Called on every reentrant open, before counter rises, so the list length stays one less
         * than the depth.
         */
        private void recordSavepoint() {
            try {
                if (savepoints != null)
                    savepoints = CollectionsEx.tryAdd(savepoints, connection.setSavepoint());
            } catch (SQLException e) {
                // Savepoints are unavailable; partial rollback is disabled from here on.
                savepoints = null;
            }
        }

        /**
         * Gives back the raw connection of a still-open transaction before it is replaced, and
         * drops the savepoints taken on it.
         */
        private void releaseReplaced() throws SQLException {
            // Gives a connection back only while a level is open. After the outermost close,
            // counter is 0 and openMode is 0, so a new open does not release the same connection
            // twice.
            if (counter >= 1 && openMode != 0) {
                Connection c = connection.getInnerConnection();
                if (c != null)
                    giveBack(c);
            }
            // Only a list that is not null is reset; a null list stays null, so a driver that once
            // refused savepoints is not asked again.
            if (savepoints != null)
                savepoints = CollectionsEx.EMPTY_LINKEDLIST;
        }

        /**
         * Hands the raw connection back to the provider; a true result means this class must
         * close it itself.
         */
        private void giveBack(Connection c) throws SQLException {
            // A keyed connection is released with the key it was obtained under, so a later open
            // with a different key must release before this.key is overwritten. The open methods
            // keep that order.
            if (keyed ? provider.releaseConnection(key, c) : provider.releaseConnection(c)) {
                c.close();
            }
        }

        /**
         * Values 1 to 6 name the overload that produced the current connection. Reentry needs the
         * same mode, so mixing overloads always replaces the connection; for example, open()
         * followed by open(5) does not nest.
         */
        private static final int PLAIN_MODE = 1;
        private static final int KEYED_PLAIN_MODE = 2;
        private static final int FETCH_SIZE_MODE = 3;
        private static final int KEYED_FETCH_SIZE_MODE = 4;
        private static final int SETTING_MODE = 5;
        private static final int KEYED_SETTING_MODE = 6;


        public void close() throws SQLException {
            // Outermost level: the raw connection goes back to the provider, the transaction cache
            // is released and the mode is reset. That makes the next open fresh, even with the
            // same arguments.
            if (counter <= 1) {
                Connection c = connection.getInnerConnection();
                if (c == null)
                    throw new IllegalStateException("[sOMRe1003]No open connection.");
                giveBack(c);


                releaseCache();

                openMode = 0;
            } else if (savepoints != null) {
                // Drops the savepoint taken when this level was opened, which keeps the list
                // length at one less than the depth.
                savepoints.removeLast();
            }


            // Runs in both branches; after the outermost close, counter is 0.
            counter--;
        }


        public void commit() throws SQLException {
            // Nested commits do nothing, so only the outermost caller commits. When the provider
            // returns true, the raw connection is committed here; otherwise the provider is left
            // to handle the commit.
            if (counter <= 1) {
                if (keyed ? provider.commit(key, connection) : provider.commit(connection)) {
                    connection.getInnerConnection().commit();
                }
            }
        }

        public void rollback() throws SQLException {
            // Outermost rollback: the provider decides whether this class rolls back the raw
            // connection.
            if (counter <= 1) {
                if (keyed ? provider.rollback(key, connection) : provider.rollback(connection)) {
                    connection.getInnerConnection().rollback();
                }
                // Cached entities may hold values from writes that were just undone, so the cache
                // is emptied but kept for further use.
                clearCache();
            } else {
                if (savepoints != null) {
                    // Depth d uses the savepoint taken when that level opened, at index d - 2. For
                    // example, after three plain opens the list holds two savepoints; rollback at
                    // depth 3 uses index 1, and at depth 2 it uses index 0.
                    rollback(savepoints.get(counter - 2));
                } else {
                    throw new DBRuntimeException("[sOMRe1004]This database doesn't support 'setSavepoint()', ant cannot do partial rollback.");
                }
            }
        }

        public void rollback(Savepoint px) throws SQLException {
            // Rolls back to the given savepoint, either through the provider or directly on the
            // raw connection when the provider returns true.
            if (keyed ? provider.rollback(key, connection, px) : provider.rollback(connection, px)) {
                connection.getInnerConnection().rollback(px);
            }
            // Clears the whole cache, including entries cached before the savepoint.
            clearCache();
        }

        public TxReentrantConnection open(JDBCSetting setting, Object key) throws SQLException {
            // Nests only when the current connection came from this overload, the key matches and
            // the JDBCSetting matches, both compared with EqualityUtil.eq.
            if (keyed && openMode == KEYED_SETTING_MODE && EqualityUtil.eq(this.key, key) && EqualityUtil.eq(settingConnection.getSetting(), setting)) {
                recordSavepoint();
                counter++;
            } else {
                // On a fresh open, the old connection is given back first, while keyed and key
                // still describe it, and then the new one is obtained, wrapped and recorded.
                releaseReplaced();
                // The setting is stored on the reused SettingConnection; it is read for each
                // statement in applyOptions and for the cache sync choices.
                connection = settingConnection.wrap(provider.getConnection(key)).withSetting(setting);
                keyed = true;
                openMode = KEYED_SETTING_MODE;
                counter = 1;
                this.key = key;
            }
            return connection;
        }

        public TxReentrantConnection open(JDBCSetting setting) throws SQLException {
            if (!keyed && openMode == SETTING_MODE && EqualityUtil.eq(settingConnection.getSetting(), setting)) {
                recordSavepoint();
                counter++;
            } else {
                releaseReplaced();
                connection = settingConnection.wrap(provider.getConnection()).withSetting(setting);
                keyed = false;
                openMode = SETTING_MODE;
                counter = 1;
            }
            return connection;
        }

        public TxReentrantConnection open(int fetchSize, Object key) throws SQLException {
            // Fetch sizes are compared as ints, so a different size for the same key replaces the
            // connection instead of nesting.
            if (keyed && openMode == KEYED_FETCH_SIZE_MODE && EqualityUtil.eq(this.key, key) && fetchSizeConnection.getFetchSize() == fetchSize) {
                recordSavepoint();
                counter++;
            } else {
                releaseReplaced();
                connection = fetchSizeConnection.wrap(provider.getConnection(key)).withFetchSize(fetchSize);
                keyed = true;
                openMode = KEYED_FETCH_SIZE_MODE;
                counter = 1;
                this.key = key;
            }
            return connection;
        }

        public TxReentrantConnection open(int fetchSize) throws SQLException {
            // Nests only after an unkeyed fetch-size open with the same size.
            if (!keyed && openMode == FETCH_SIZE_MODE && fetchSizeConnection.getFetchSize() == fetchSize) {
                recordSavepoint();
                counter++;
            } else {
                releaseReplaced();
                connection = fetchSizeConnection.wrap(provider.getConnection()).withFetchSize(fetchSize);
                keyed = false;
                openMode = FETCH_SIZE_MODE;
                counter = 1;
            }
            return connection;
        }


        public TxReentrantConnection open(Object key) throws SQLException {
            // Nests only after a keyed plain open whose key matches by EqualityUtil.eq.
            if (keyed && openMode == KEYED_PLAIN_MODE && EqualityUtil.eq(this.key, key)) {
                recordSavepoint();
                counter++;
            } else {
                releaseReplaced();
                connection = plainConnection.wrap(provider.getConnection(key));
                keyed = true;
                openMode = KEYED_PLAIN_MODE;
                counter = 1;
                this.key = key;
            }
            return connection;
        }

        public TxReentrantConnection open() throws SQLException {
            // Any earlier plain, unkeyed open still in progress is reused, whatever state its
            // connection is in.
            if (!keyed && openMode == PLAIN_MODE) {

                recordSavepoint();

                counter++;
            } else {
                releaseReplaced();
                connection = plainConnection.wrap(provider.getConnection());
                keyed = false;
                openMode = PLAIN_MODE;
                counter = 1;
            }
            return connection;
        }


        /**
         * When nothing is open, this wraps a fresh plain connection without changing counter or
         * openMode. Otherwise it shares the current connection and deepens the nesting by one,
         * without taking a savepoint.
         */
        public TxReentrantConnection acquireTmpConnection() throws SQLException {
            if (counter < 1) {
                connection = plainConnection.wrap(provider.getConnection());
            } else {
                counter++;
            }
            return connection;
        }


        /**
         * At depth 1 or below, this closes the raw connection directly instead of giving it back
         * through the provider, and counter is left unchanged. Deeper, it only lowers the depth.
         */
        public void releaseTmpConnection() throws SQLException {
            if (counter <= 1) {
                connection.getInnerConnection().close();
            } else counter--;
        }


        /**
         * Cache and change calls go through the current wrapper, so a SettingConnection applies
         * its own sync choices instead of the ORMConfig ones.
         */
        @Override
        public IdentityStore getObjCache(EntityLoader rm) {
            return connection.getObjCache(rm);
        }

        @Override
        public IdentityStore getProxyCache(EntityLoader rm, boolean onlyOne) {
            return connection.getProxyCache(rm, onlyOne);
        }

        @Override
        public void delete(Object o) {
            connection.delete(o);
        }

        @Override
        public void updateOrDeleteByCondition() {
            connection.updateOrDeleteByCondition();
        }

        @Override
        public void delete(Object... os) {
            connection.delete(os);
        }

        @Override
        public void delete(Collection os) {
            connection.delete(os);
        }

        @Override
        public void update(EntityLoader rm, boolean effective, Object o) {
            connection.update(rm, effective, o);
        }

        @Override
        public void update(EntityLoader rm, boolean[] effective, Object... os) {
            connection.update(rm, effective, os);
        }

        @Override
        public void update(EntityLoader rm, boolean[] effective, Collection os) {
            connection.update(rm, effective, os);
        }

        @Override
        public void insert(EntityLoader rm, Object o) {
            connection.insert(rm, o);
        }

        @Override
        public void insert(EntityLoader rm, boolean[] effective, Object... os) {
            connection.insert(rm, effective, os);
        }

        @Override
        public void insert(EntityLoader rm, boolean[] effective, Collection os) {
            connection.insert(rm, effective, os);
        }


        @Obfuscate(Obfuscate.Reason.IMP)
        public abstract class BaseConnection<T extends BaseConnection<T>> extends DelegatingConnection<T> implements Level1CacheProvider, TxReentrantConnection {

            /**
             * The constructor is private, so the only subclasses are the three declared in
             * TxCacheState.
             */
            private BaseConnection() {
            }

            /**
             * Hook applied to every statement before it is returned; subclasses set options on the
             * statement and return it.
             */
            protected abstract <S extends Statement> S applyOptions(S s) throws SQLException;

            @Override
            public Statement createStatement() throws SQLException {
                return applyOptions(connection.createStatement());
            }

            @Override
            public Statement createStatement(int resultSetType, int resultSetConcurrency)
                    throws SQLException
            {
                return applyOptions(connection.createStatement(resultSetType, resultSetConcurrency));
            }

            @Override
            public Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability)
                    throws SQLException
            {
                return applyOptions(connection.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability));
            }

            @Override
            public PreparedStatement prepareStatement(String sql) throws SQLException {
                return applyOptions(connection.prepareStatement(sql));
            }

            @Override
            public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys)
                    throws SQLException
            {
                return applyOptions(connection.prepareStatement(sql, autoGeneratedKeys));
            }

            @Override
            public PreparedStatement prepareStatement(String sql, int[] columnIndexes)
                    throws SQLException
            {
                return applyOptions(connection.prepareStatement(sql, columnIndexes));
            }

            @Override
            public PreparedStatement prepareStatement(String sql, String[] columnNames)
                    throws SQLException
            {
                return applyOptions(connection.prepareStatement(sql, columnNames));
            }

            @Override
            public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
                    throws SQLException
            {
                return applyOptions(connection.prepareStatement(sql, resultSetType, resultSetConcurrency));
            }

            @Override
            public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability)
                    throws SQLException
            {
                return applyOptions(connection.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability));
            }

            @Override
            public CallableStatement prepareCall(String sql)
                    throws SQLException
            {
                return applyOptions(connection.prepareCall(sql));
            }

            @Override
            public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency)
                    throws SQLException
            {
                return applyOptions(connection.prepareCall(sql, resultSetType, resultSetConcurrency));
            }

            @Override
            public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
                return applyOptions(connection.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability));
            }

            @Override
            public final void close() throws SQLException {
                TxCacheState.this.close();
            }

            @Override
            public final void commit() throws SQLException {
                TxCacheState.this.commit();
            }

            @Override
            public void rollback() throws SQLException {
                TxCacheState.this.rollback();
            }

            @Override
            public void rollback(Savepoint t) throws SQLException {
                TxCacheState.this.rollback(t);
            }

            @Override
            public int getTransactionDepth() {
                return counter;
            }

            /**
             * Chooses the entity store by sync mode; psync is not used here. ALL_DIFFERENT gives
             * the loader's mock cache, so nothing is shared. Per-query mode gives a new store on
             * each call, or the mock cache when the loader has no entitySubIndexs. Per-transaction
             * mode gives the shared store from cacheFor. Any other value throws.
             */
            protected IdentityStore resolveObjCache(SyncObj sync, SyncObj psync, EntityLoader rm) {
                if (sync == SyncObj.ALL_DIFFERENT)
                    return rm.mockCache();
                else if (sync == SyncObj.ONLY_ONE_EQUIVALENT_OBJ_IN_ONE_QUERIED_RESULT)
                    return rm.entitySubIndexs().length == 0 ? rm.mockCache() : IdentityStore.newStore(rm);
                else if (sync == SyncObj.ONLY_ONE_EQUIVALENT_OBJ_IN_ONE_TRANSACTION)
                    return TxCacheState.this.cacheFor(rm);
                else throw new IllegalStateException("[sOMRe1001]");
            }

            /**
             * Same choice as resolveObjCache, but driven by psync. In per-query mode, useIdentity
             * selects a plain store, and false selects a concurrent store.
             */
            protected IdentityStore resolveProxyCache(SyncObj sync, SyncObj psync, EntityLoader rm, boolean useIdentity) {
                if (psync == SyncObj.ALL_DIFFERENT)
                    return rm.mockCache();
                else if (psync == SyncObj.ONLY_ONE_EQUIVALENT_OBJ_IN_ONE_QUERIED_RESULT)
                    return rm.entitySubIndexs().length == 0 ? rm.mockCache() : (useIdentity ? IdentityStore.newStore(rm) : IdentityStore.newConcurrentStore(rm));
                else if (psync == SyncObj.ONLY_ONE_EQUIVALENT_OBJ_IN_ONE_TRANSACTION)
                    return TxCacheState.this.cacheFor(rm);
                else throw new IllegalStateException("[sOMRe1002]");
            }

            @Override
            public IdentityStore getObjCache(EntityLoader rm) {
                // Plain and fetch-size wrappers use the global ORMConfig sync modes;
                // SettingConnection overrides this.
                return resolveObjCache(ORMConfig.SYNC_OBJ, ORMConfig.SYNC_PROXY, rm);
            }

            @Override
            public IdentityStore getProxyCache(EntityLoader rm, boolean useIdentity) {
                return resolveProxyCache(ORMConfig.SYNC_OBJ, ORMConfig.SYNC_PROXY, rm, useIdentity);
            }

            @Override
            public void updateOrDeleteByCondition() {
                IdentityStore intermediate = TxCacheState.this.currentCache();
                if (intermediate == null) return;
                intermediate.clear();
            }

            /**
             * New objects are cached only when the object or the proxy mode keeps one copy per
             * transaction; otherwise no store could later return them.
             */
            protected void recordInsert(SyncObj sync, SyncObj psync, EntityLoader rm, Object select) {
                if (sync != SyncObj.ONLY_ONE_EQUIVALENT_OBJ_IN_ONE_TRANSACTION
                        && psync != SyncObj.ONLY_ONE_EQUIVALENT_OBJ_IN_ONE_TRANSACTION) {
                    return;
                }
                IdentityStore cache = TxCacheState.this.cacheFor(rm);
                cache.store(select);
            }

            /**
             * Iterates over effective.length, so select must hold at least that many items. Only
             * positions flagged true are cached; for example, effective {true,false,true} stores
             * select[0] and select[2].
             */
            protected void recordInserts(SyncObj sync, SyncObj psync, EntityLoader rm, boolean[] effective, Object... select) {
                if (sync != SyncObj.ONLY_ONE_EQUIVALENT_OBJ_IN_ONE_TRANSACTION
                        && psync != SyncObj.ONLY_ONE_EQUIVALENT_OBJ_IN_ONE_TRANSACTION) {
                    return;
                }
                IdentityStore cache = TxCacheState.this.cacheFor(rm);
                int l = effective.length;
                for (int i = 0; i < l; i++) {
                    if (!effective[i]) continue;
                    cache.store(select[i]);
                }
            }

            protected void recordInserts(SyncObj sync, SyncObj psync, EntityLoader rm, boolean[] effective, Collection select) {
                if (sync != SyncObj.ONLY_ONE_EQUIVALENT_OBJ_IN_ONE_TRANSACTION
                        && psync != SyncObj.ONLY_ONE_EQUIVALENT_OBJ_IN_ONE_TRANSACTION) {
                    return;
                }
                IdentityStore cache = TxCacheState.this.cacheFor(rm);
                int l = effective.length;
                Iterator it = select.iterator();
                // The iterator advances for every position, flagged or not, so each flag stays
                // paired with the object at the same position.
                for (int i = 0; i < l; i++) {
                    Object t = it.next();
                    if (!effective[i]) continue;
                    cache.store(t);
                }
            }

            @Override
            public void insert(EntityLoader rm, Object select) {
                recordInsert(ORMConfig.SYNC_OBJ, ORMConfig.SYNC_PROXY, rm, select);
            }

            @Override
            public void insert(EntityLoader rm, boolean[] effective, Object... select) {
                recordInserts(ORMConfig.SYNC_OBJ, ORMConfig.SYNC_PROXY, rm, effective, select);
            }

            @Override
            public void insert(EntityLoader rm, boolean[] effective, Collection select) {
                recordInserts(ORMConfig.SYNC_OBJ, ORMConfig.SYNC_PROXY, rm, effective, select);
            }

            @Override
            public void delete(Object select) {
                IdentityStore cache = TxCacheState.this.currentCache();
                if (cache == null) return;
                cache.remove(select);
            }


            @Override
            public void delete(Object... selects) {
                IdentityStore cache = TxCacheState.this.currentCache();
                if (cache == null) return;
                for (Object t : selects) cache.remove(t);

            }

            @Override
            public void delete(Collection selects) {
                IdentityStore cache = TxCacheState.this.currentCache();
                if (cache == null) return;
                for (Object t : selects) cache.remove(t);
            }

            /**
             * When the sync settings keep one copy per transaction, the entry under the object's
             * original content, read from its marker, is removed first, so a changed key leaves no
             * stale entry. The object is then stored again if the update was effective. Objects
             * must be MarkedEventBean, or the cast throws.
             */
            protected void refreshEntry(SyncObj sync, SyncObj psync, EntityLoader rm, boolean effective, Object select) {
                if (sync != SyncObj.ONLY_ONE_EQUIVALENT_OBJ_IN_ONE_TRANSACTION
                        && psync != SyncObj.ONLY_ONE_EQUIVALENT_OBJ_IN_ONE_TRANSACTION) {
                    return;
                }
                IdentityStore cache = TxCacheState.this.cacheFor(rm);
                cache.remove(((MarkedEventBean) select).$getMarker().$originalContent().getConcreteFAndMSourceSource());
                if (effective) cache.store(select);
            }

            /**
             * The old entry is removed for every position, but only positions flagged effective
             * are cached again.
             */
            protected void refreshEntries(SyncObj sync, SyncObj psync, EntityLoader rm, boolean[] effective, Object... select) {
                if (sync != SyncObj.ONLY_ONE_EQUIVALENT_OBJ_IN_ONE_TRANSACTION
                        && psync != SyncObj.ONLY_ONE_EQUIVALENT_OBJ_IN_ONE_TRANSACTION) {
                    return;
                }
                IdentityStore cache = TxCacheState.this.cacheFor(rm);
                int l = effective.length;
                for (int i = 0; i < l; i++) {
                    Object t = select[i];
                    cache.remove(((MarkedEventBean) t).$getMarker().$originalContent().getConcreteFAndMSourceSource());
                    if (effective[i]) {
                        cache.store(t);
                    }
                }
            }

            protected void refreshEntries(SyncObj sync, SyncObj psync, EntityLoader rm, boolean[] effective, Collection select) {
                if (sync != SyncObj.ONLY_ONE_EQUIVALENT_OBJ_IN_ONE_TRANSACTION
                        && psync != SyncObj.ONLY_ONE_EQUIVALENT_OBJ_IN_ONE_TRANSACTION) {
                    return;
                }
                IdentityStore cache = TxCacheState.this.cacheFor(rm);
                int l = effective.length;
                Iterator it = select.iterator();
                // As in recordInserts, the iterator advances once per flag so that positions stay
                // aligned.
                for (int i = 0; i < l; i++) {
                    Object t = it.next();
                    cache.remove(((MarkedEventBean) t).$getMarker().$originalContent().getConcreteFAndMSourceSource());
                    if (effective[i]) {
                        cache.store(t);
                    }
                }
            }

            @Override
            public void update(EntityLoader rm, boolean effective, Object select) {
                refreshEntry(ORMConfig.SYNC_OBJ, ORMConfig.SYNC_PROXY, rm, effective, select);
            }

            @Override
            public void update(EntityLoader rm, boolean[] effective, Object... select) {
                refreshEntries(ORMConfig.SYNC_OBJ, ORMConfig.SYNC_PROXY, rm, effective, select);
            }

            @Override
            public void update(EntityLoader rm, boolean[] effective, Collection select) {
                refreshEntries(ORMConfig.SYNC_OBJ, ORMConfig.SYNC_PROXY, rm, effective, select);
            }

        }


        @Obfuscate(Obfuscate.Reason.IMP)
        final class PlainConnection extends BaseConnection<PlainConnection> {

            private PlainConnection() {
                super();
            }

            @Override
            protected <S extends Statement> S applyOptions(S s) throws SQLException {
                return s;
            }
        }

        @Obfuscate(Obfuscate.Reason.IMP)
        final class FetchSizeConnection extends BaseConnection<FetchSizeConnection> {

            private int fetchSize;

            private FetchSizeConnection() {
                super();
            }

            public FetchSizeConnection withFetchSize(int fetchSize) {
                this.fetchSize = fetchSize;
                return this;
            }

            public int getFetchSize() {
                return fetchSize;
            }

            @Override
            protected <S extends Statement> S applyOptions(S s) throws SQLException {
                s.setFetchSize(fetchSize);
                return s;
            }
        }

        @Obfuscate(Obfuscate.Reason.IMP)
        final class SettingConnection extends BaseConnection<SettingConnection> {

            private JDBCSetting setting;

            private SettingConnection() {
                super();
            }


            public SettingConnection withSetting(JDBCSetting setting) {
                this.setting = setting;
                return this;
            }

            public JDBCSetting getSetting() {
                return setting;
            }

            @Override
            protected <S extends Statement> S applyOptions(S s) throws SQLException {
                // A null property leaves the driver's value in place, so only the options set in
                // the JDBCSetting are changed on the statement.
                if (setting.getFetchSize() != null) s.setFetchSize(setting.getFetchSize());
                if (setting.getQueryTimeout() != null) s.setQueryTimeout(setting.getQueryTimeout());
                if (setting.getFetchDirection() != null) s.setFetchDirection(setting.getFetchDirection());
                if (setting.getMaxRows() != null) s.setMaxRows(setting.getMaxRows());
                if (setting.getMaxFieldSize() != null) s.setMaxFieldSize(setting.getMaxFieldSize());
                if (setting.getEscapeProcessing() != null) s.setEscapeProcessing(setting.getEscapeProcessing());
                if (setting.getPoolable() != null) s.setPoolable(setting.getPoolable());
                return s;
            }

            @Override
            public IdentityStore getObjCache(EntityLoader rm) {
                return resolveObjCache(setting.getSyncObjSetting(), setting.getSyncProxySetting(), rm);
            }

            @Override
            public IdentityStore getProxyCache(EntityLoader rm, boolean useIdentity) {
                return resolveProxyCache(setting.getSyncObjSetting(), setting.getSyncProxySetting(), rm, useIdentity);
            }

            @Override
            public void insert(EntityLoader rm, Object select) {
                recordInsert(setting.getSyncObjSetting(), setting.getSyncProxySetting(), rm, select);
            }

            @Override
            public void insert(EntityLoader rm, boolean[] effective, Object... select) {
                recordInserts(setting.getSyncObjSetting(), setting.getSyncProxySetting(), rm, effective, select);
            }

            @Override
            public void insert(EntityLoader rm, boolean[] effective, Collection select) {
                recordInserts(setting.getSyncObjSetting(), setting.getSyncProxySetting(), rm, effective, select);
            }

            @Override
            public void update(EntityLoader rm, boolean effective, Object select) {
                refreshEntry(setting.getSyncObjSetting(), setting.getSyncProxySetting(), rm, effective, select);
            }

            @Override
            public void update(EntityLoader rm, boolean[] effective, Object... select) {
                refreshEntries(setting.getSyncObjSetting(), setting.getSyncProxySetting(), rm, effective, select);
            }

            @Override
            public void update(EntityLoader rm, boolean[] effective, Collection select) {
                refreshEntries(setting.getSyncObjSetting(), setting.getSyncProxySetting(), rm, effective, select);
            }
        }

    }

}
