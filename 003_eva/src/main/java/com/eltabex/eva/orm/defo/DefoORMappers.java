/*
 * Static factories for the default ORMappers implementation, where each overload supplies defaults
 * for what it omits. The defaults are a table setting derived from the connection provider's
 * dialect and a synchronized LRU statement cache sized by ORMConfig.STMT_CACHE_SIZE.
 * CachedORMappers keeps only the statement cache itself and forwards settings, provider lookup,
 * commit, rollback, close and every open variant to the inherited metaDatas object, so connection
 * and transaction state live there. The result implements ORMappersImp, which DefaultTableCreator
 * requires of its argument.
 */
package com.eltabex.eva.orm.defo;

import com.eltabex.eva.accessor.imp.ORMAccessorFactory;
import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.cache.MapProvider;
import com.eltabex.eva.cache.defo.DefoSyncLRUCacheSpaceProvider;
import com.eltabex.eva.impl.ThreadLocalConnectionManager;
import com.eltabex.eva.orm.DBConnectionProvider;
import com.eltabex.eva.orm.JDBCSetting;
import com.eltabex.eva.orm.ORMConfig;
import com.eltabex.eva.orm.ORMSetting;
import com.eltabex.eva.orm.ORMappers;
import com.eltabex.eva.orm.TxReentrantConnection;
import com.eltabex.eva.orm.imp.ORMappersImp;
import com.eltabex.eva.util.WithSerialNumber;

@DontObfuscate(DontObfuscate.Reason.API)
public final class DefoORMappers {

	private DefoORMappers() {
	}

	/**
	 * Uses a thread-local connection manager, passed to the superclass instead of a
	 * DBConnectionProvider.
	 */
	public static ORMappers getInstance(ORMSetting orms, MapProvider<?, String> sqlCacheProvider, ThreadLocalConnectionManager mng) {
		return new CachedORMappers(orms, sqlCacheProvider, mng);
	}

	public static ORMappers getInstance(ORMSetting orms, MapProvider<?, String> sqlCacheProvider, DBConnectionProvider cp) {
		return new CachedORMappers(orms, sqlCacheProvider, cp);
	}

	public static ORMappers getInstance(ORMSetting orms, DBConnectionProvider cp) {
		return new CachedORMappers(orms, cp);
	}

	public static ORMappers getInstance(MapProvider<?, String> sqlCacheProvider, DBConnectionProvider cp) {
		return new CachedORMappers(sqlCacheProvider, cp);
	}

	public static ORMappers getInstance(DBConnectionProvider cp) {
		return new CachedORMappers(cp);
	}
	
	@Obfuscate(Obfuscate.Reason.IMP)
	static final class CachedORMappers extends ORMAccessorFactory implements ORMappersImp {

		/**
		 * Statement cache provider; it is never null after construction, because both base
		 * constructors reject null.
		 */
		protected final MapProvider<?, String> stmtCacheProvider;

		public CachedORMappers(ORMSetting orms, MapProvider<?, String> sqlCacheProvider, ThreadLocalConnectionManager mng) {
			super(orms, mng);
			// The check runs after super(...) because Java requires the superclass call first, so
			// a null cache fails only after the base part has been built.
			if (sqlCacheProvider == null) {
				throw new IllegalArgumentException("[dOMDs1001]");
			}
			this.stmtCacheProvider = sqlCacheProvider;
		}

		public CachedORMappers(ORMSetting orms, MapProvider<?, String> sqlCacheProvider, DBConnectionProvider cp) {
			super(orms, cp);
			if (sqlCacheProvider == null) {
				throw new IllegalArgumentException("[dOMDs1002]");
			}
			this.stmtCacheProvider = sqlCacheProvider;
		}

		public CachedORMappers(ORMSetting orms, DBConnectionProvider cp) {
			// A new cache is created for each instance, so two mappers built this way never share
			// cached statements.
			this(orms, new DefoSyncLRUCacheSpaceProvider<WithSerialNumber, String>(ORMConfig.STMT_CACHE_SIZE), cp);
		}

		public CachedORMappers(MapProvider<?, String> sqlCacheProvider, DBConnectionProvider cp) {
			// cp.getDialect() is evaluated while the arguments are built, so a null cp throws
			// NullPointerException before any check in the superclass runs.
			this(new ORMSetting(DefoTableSetting.newInstance(cp.getDialect())), sqlCacheProvider, cp);
		}

		public CachedORMappers(DBConnectionProvider cp) {
			// Both defaults are filled in here; for example, getInstance(cp) ends at the
			// three-argument constructor with a fresh ORMSetting for cp's dialect and a new LRU
			// cache of STMT_CACHE_SIZE entries.
			this(new ORMSetting(DefoTableSetting.newInstance(cp.getDialect())), new DefoSyncLRUCacheSpaceProvider<WithSerialNumber, String>(ORMConfig.STMT_CACHE_SIZE), cp);
		}

		/**
		 * @see com.eltabex.eva.orm.ORMappers#getStmtCacheProvider()
		 */
		@SuppressWarnings("unchecked")
		@Override
		public <T> MapProvider<?, String> getStmtCacheProvider() {
			return stmtCacheProvider;
		}

		@Override
		public ORMSetting setting() {
			// metaDatas is inherited from ORMAccessorFactory; setting() and connectionProvider()
			// report whatever the constructor handed to it.
			return metaDatas.setting();
		}

		@Override
		public DBConnectionProvider connectionProvider() {
			return metaDatas.connectionProvider();
		}

		@Override
		public void rollback() {
			this.metaDatas.rollback();
		}

		@Override
		public void commit() {
			this.metaDatas.commit();
		}

		@Override
		public void close() {
			// This only delegates; callers such as DefaultTableCreator pair each open() with a
			// close() in a finally block.
			this.metaDatas.close();
		}

		@Override
		public TxReentrantConnection open(Object lock) {
			return this.metaDatas.open(lock);
		}

		@Override
		public TxReentrantConnection open() {
			return this.metaDatas.open();
		}

		@Override
		public TxReentrantConnection open(JDBCSetting setting, Object lock) {
			return this.metaDatas.open(setting, lock);
		}

		@Override
		public TxReentrantConnection open(JDBCSetting setting) {
			return this.metaDatas.open(setting);
		}

		@Override
		public TxReentrantConnection open(int fetchSize, Object lock) {
			return this.metaDatas.open(fetchSize, lock);
		}

		@Override
		public TxReentrantConnection open(int fetchSize) {
			return this.metaDatas.open(fetchSize);
		}

		@Override
		public TxReentrantConnection currentConnection() {
			return this.metaDatas.currentConnection();
		}

	}
}
