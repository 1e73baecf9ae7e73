/*
 * Caches one ORM accessor per entity node and one mapper per entity class, and builds each on its
 * first request. getMapper makes a root node for the class and hands it to getAccessor.
 * getAccessor combines the generated bean result, a condition proxy factory and the connection
 * manager into an accessor through newImp and AccessorBuilder. Both caches follow the same
 * pattern: a lookup under a read lock, then a re-check and build under the write lock. After each
 * build, a cached table set is made read-only.
 */
package com.eltabex.eva.accessor.imp;

import com.eltabex.eva.accessor.ORMAccessor;
import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.orm.Id;
import com.eltabex.eva.bean.orm.CachedORMBeanGeneratorCreator;
import com.eltabex.eva.impl.CachedTableSet;
import com.eltabex.eva.impl.ConditionGetter;
import com.eltabex.eva.impl.ConditionProxyFactory;
import com.eltabex.eva.impl.EntityNode;
import com.eltabex.eva.impl.GeneratedResult;
import com.eltabex.eva.impl.AccessorBuilder;
import com.eltabex.eva.impl.SingletonCache;
import com.eltabex.eva.impl.TableSet;
import com.eltabex.eva.impl.ThreadLocalConnectionManager;
import com.eltabex.eva.impl.EntityBeanHandler;
import com.eltabex.eva.orm.DBConnectionProvider;
import com.eltabex.eva.orm.DBRuntimeException;
import com.eltabex.eva.orm.ORMSetting;
import com.eltabex.eva.orm.ORMapper;
import com.eltabex.eva.orm.imp.AbstractORMappers;
import com.eltabex.eva.orm.imp.ORMappersImp;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public abstract class ORMAccessorFactory extends AbstractORMappers implements ORMappersImp{
	protected final ThreadLocalConnectionManager metaDatas;
	/**
	 * Static, so this one lock guards the maps of every factory instance, and builds in different
	 * factories wait on each other.
	 */
	private static final ReentrantReadWriteLock lock=new ReentrantReadWriteLock();
	private final Map<EntityNode, ORMAccessor> accessors=new HashMap<>();
	/**
	 * Keyed by Class identity. Each value is also stored in accessors under the root node that was
	 * built for that class.
	 */
	private final Map<Class<?>, ORMapper> mappers=new IdentityHashMap<>();
	public ORMAccessorFactory(ORMSetting setting,ThreadLocalConnectionManager metaDatas) {
		if (setting == null || metaDatas == null) {
			throw new IllegalArgumentException("[iOMOy1001]parameter null.");
		}
		this.metaDatas = metaDatas;
	}
	public ORMAccessorFactory(ORMSetting setting,DBConnectionProvider provider) {
		this(setting,new ThreadLocalConnectionManager(provider,setting));
	}
	@Override
	public <T> ORMapper<T> getMapper(Class<T> entityType) {
		try{
			lock.readLock().lock();
			// Fast path: an entry that is already cached is returned while only the shared read
			// lock is held.
			ORMapper t=mappers.get(entityType);
			if(t!=null)return t;
		}finally{
			lock.readLock().unlock();
		}
		// The read lock is released before the write lock is taken, because ReentrantReadWriteLock
		// cannot upgrade a held read lock; locking for write while still reading would block
		// forever.
		try{
			lock.writeLock().lock();
			// Checked again, because another thread may have stored a mapper between the read
			// unlock and the write lock.
			ORMapper t=mappers.get(entityType);
			if(t!=null)return t;
			// getAccessor takes the write lock again; this works because the lock is reentrant for
			// the thread that already holds it.
			ORMapper accessor=(ORMapper) getAccessor(metaDatas.setting().nodeFactory().createRoot(entityType));
			mappers.put(entityType, accessor);
			return accessor;
		}finally{
			lock.writeLock().unlock();
		}
	}
	@Override
	public <T> ORMAccessor<T> getAccessor(EntityNode that) {
		try{
			lock.readLock().lock();
			ORMAccessor t=accessors.get(that);
			if(t!=null)return t;
		}finally{
			lock.readLock().unlock();
		}
		try{
			lock.writeLock().lock();
			ORMAccessor t=accessors.get(that);
			if(t!=null)return t;
			Class c = that.getEntity();
			ORMAccessor accessor=newImp(
					(GeneratedResult) SingletonCache.getOrCreate(
							CachedORMBeanGeneratorCreator.getInstance(c),c,
							EntityBeanHandler.class,Id.class),
					ConditionProxyFactory.forType(c,Id.class),
					metaDatas,
					that
			);
			// Cached before the table set is frozen, so later calls with an equal node return this
			// same instance.
			accessors.put(that, accessor);
			TableSet fd=metaDatas.setting().tableSetting().tableManager();
			// Only a CachedTableSet is switched to read-only; any other TableSet kind is left as
			// it is.
			if(fd instanceof CachedTableSet){
				CachedTableSet idd=(CachedTableSet)fd;
				idd.makeReadonly();
			}
			return accessor;
		} catch (SQLException e) {
			// newImp reports failures as SQLException; they are rethrown unchecked, with a code
			// prefixed to the message.
			throw new DBRuntimeException("[iOMOy1002]"+e.getMessage(), e);
		}finally{
			lock.writeLock().unlock();
		}
	}
	@Override
	public <T> void putAccessor(EntityNode that,ORMAccessor<T> mapper){
		try{
			lock.writeLock().lock();
			accessors.put(that, mapper);
		}finally{
			lock.writeLock().unlock();
		}
	}
	<T> ORMAccessor<T> newImp(GeneratedResult<T>  objCreator, ConditionGetter<T> conditionObjGenerator, ThreadLocalConnectionManager metaDatas, EntityNode node)throws SQLException {
		// The builder receives this factory and the manager's setting, and then creates the
		// accessor against the same connection manager.
		return new AccessorBuilder<T>(this,metaDatas.setting(),objCreator,conditionObjGenerator,node).createAccessor(metaDatas);
	}
}
