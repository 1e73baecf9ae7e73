/*
 * Abstract accessor that turns a ResultSet row into an entity or a lazy proxy of T and reconciles
 * it with an identity store. Each get method takes a properties store from objCreator's
 * initializer, builds a raw instance on that store, fills the store from the row, and then
 * consults the cache. An entity goes through putIfAbsentOrProxy, which keeps an object already in
 * the cache unless that object's store is a LazyBeanStore. A proxy goes through getTheOnlyObj,
 * which returns whatever intern reports as cached. All four set methods throw
 * UnsupportedOperationException. Instances come from objCreator's generator, wrapped around an
 * EntityBeanStore for entities or a KeyEventLazyStore for proxies.
 */
package com.eltabex.eva.accessor.imp;

import com.eltabex.eva.accessor.EntityConverter;
import com.eltabex.eva.accessor.Level1CacheHelper;
import com.eltabex.eva.accessor.ObjectConverter;
import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.WithArrayInf;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.impl.BeanGenerator;
import com.eltabex.eva.impl.PropertiesInfo;
import com.eltabex.eva.impl.EntityLoader;
import com.eltabex.eva.impl.IdentityStore;
import com.eltabex.eva.impl.KeyEventLazyStore;
import com.eltabex.eva.impl.EntityBeanStore;
import com.eltabex.eva.impl.GeneratedResult;
import com.eltabex.eva.orm.EagerToGet;

import java.sql.ResultSet;

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public abstract class ClzORMAccessor<T> extends ClzEntityAccessor<T> implements EntityConverter<T>, ObjectConverter<T>, EntityLoader<T>{
	/**
	 * Supplies both the initializer that yields property stores and the generator that makes
	 * instances; the constructor rejects null, so the methods use it without checking.
	 */
	protected final GeneratedResult<T> objCreator;

	public ClzORMAccessor(final GeneratedResult<T> objCreator){
		if(objCreator == null ){
			throw new IllegalArgumentException("[iOMCr1001]parameter null.");
		}
		this.objCreator = objCreator;
	}

	@Override
	public final T getEntity(IdentityStore<T> cache, Object relation, ResultSet resultSet, MarkerFactory<T> markerFactory, EagerToGet eagerToGet) {
		// The store is obtained first so the same one can back the new object and then be filled
		// by eagerFill, which loads the row into that object.
		final ArrayInf<T> arrayInf = objCreator.initializer().getPropertiesStore();
		T t = getRawObject(markerFactory, arrayInf);
		eagerFill(cache, relation, arrayInf, resultSet, eagerToGet);
		final T oFromCache = Level1CacheHelper.putIfAbsentOrProxy(cache, t);
		return (oFromCache == t)? t : oFromCache;
	}

	@Override
	public final void setEntity(Object relation, ResultSet resultSet, T t) {
		throw new UnsupportedOperationException("[iOMCr1002]");
	}
	
	@Override
	public final T getProxy(IdentityStore<T> cache, Object relation, ResultSet resultSet, MarkerFactory<T> markerFactory, EagerToGet eagerToGet) {
		final ArrayInf<T> arrayInf = objCreator.initializer().getPropertiesStore();
		// A proxy is filled only by fillLocal, not eagerFill, and getTheOnlyObj returns the cached
		// object whenever intern finds one, discarding t.
		T t = getRawProxy(cache, markerFactory, arrayInf);
		fillLocal(cache, relation, arrayInf, resultSet, eagerToGet);
		return Level1CacheHelper.getTheOnlyObj(cache, t );
	}

	@Override
	public final void setProxy(Object relation, ResultSet resultSet, T t) {
		throw new UnsupportedOperationException("[iOMCr1003]");
	}

	@Override
	public final T getEntity(IdentityStore<T> cache, ResultSet resultSet, MarkerFactory<T> markerFactory, EagerToGet eagerToGet) {
		final ArrayInf<T> arrayInf = objCreator.initializer().getPropertiesStore();
		T t = getRawObject(markerFactory, arrayInf);
		// Here the new object itself serves as the relation. Collections are loaded only when t is
		// what the cache kept and eagerToGetCollection is true, so an object already cached is
		// returned without more loading.
		eagerFill(cache, t, arrayInf, resultSet, eagerToGet);
		final T oFromCache = Level1CacheHelper.putIfAbsentOrProxy(cache, t);
		if(oFromCache == t){
			if(eagerToGet.eagerToGetCollection())
				eagerToGetCollection(arrayInf);
		} else {
			t = oFromCache;
		}
		return t;
	}

	@Override
	public final void setEntity(ResultSet resultSet, T t) {
		throw new UnsupportedOperationException("[iOMCr1004]");
	}

	@Override
	public final T getProxy(IdentityStore<T> cache, ResultSet resultSet, MarkerFactory<T> markerFactory, EagerToGet eagerToGet) {
		final ArrayInf<T> arrayInf = objCreator.initializer().getPropertiesStore();
		T t = getRawProxy(cache, markerFactory, arrayInf);
		// As in the entity form without a relation, the proxy itself serves as the relation for
		// fillLocal.
		fillLocal(cache, t, arrayInf, resultSet, eagerToGet);
		return Level1CacheHelper.getTheOnlyObj(cache, t );
	}

	
	@Override
	public final void setProxy(ResultSet resultSet, T t) {
		throw new UnsupportedOperationException("[iOMCr1005]");
	}

	@Override
	public final ArrayInf<T> getStoreImp(T t) {
		// Null maps to null; any other value must implement WithArrayInf, or the cast throws
		// ClassCastException.
		return (t == null)? null : ((WithArrayInf)t).$glimpseArrayInf();
	}
		
	@Override
	public T getRawObject(final MarkerFactory<T> markerFactory) {
		final GeneratedResult<T> orgObjCreator = objCreator;
		// This form casts the initializer to PropertiesInfo and uses its store. The two-argument form
		// takes the store from the caller instead. Either way the marker is built with the store
		// passed twice.
		final ArrayInf arrayInf = ((PropertiesInfo) orgObjCreator.initializer()).getPropertiesStore();
		return (T) ((BeanGenerator) orgObjCreator.generator())
				.getInstance( new EntityBeanStore(orgObjCreator, arrayInf, markerFactory.getInstance(arrayInf, arrayInf)) );
	}

	
	@Override
	public T getRawObject(final MarkerFactory<T> markerFactory, final ArrayInf<T> arrayInf) {
		final GeneratedResult<T> orgObjCreator = objCreator;
		// Builds the same object as the one-argument form but on the caller's store, which is what
		// lets getEntity fill that store after the object exists.
		return (T) ((BeanGenerator) orgObjCreator.generator())
				.getInstance( new EntityBeanStore(orgObjCreator, arrayInf, markerFactory.getInstance(arrayInf, arrayInf)) );
	}

	@Override
	public final ArrayInf<T> getProxyStoreImp(T t) {
		return (t == null)? null : ((WithArrayInf)t).$glimpseArrayInf();
	}
	
	@Override
	public T getRawProxy(final IdentityStore<T> cache, final MarkerFactory<T> markerFactory) {
		final GeneratedResult<T> orgObjCreator = objCreator;
		final ArrayInf arrayInf = ((PropertiesInfo) orgObjCreator.initializer()).getPropertiesStore();
		// A proxy gets a KeyEventLazyStore bound to cache.derive(this), so this accessor
		// travels with the proxy.
		return (T) ((BeanGenerator) orgObjCreator.generator())
				.getInstance( new KeyEventLazyStore(orgObjCreator, arrayInf, markerFactory.getInstance(arrayInf, arrayInf),
						cache.derive( this )) );
	}

	@Override
	public T getRawProxy(final IdentityStore<T> cache, final MarkerFactory<T> markerFactory, final ArrayInf<T> arrayInf) {
		final GeneratedResult<T> orgObjCreator = objCreator;
		// Built on the caller's store, so getProxy can fill the proxy's data afterwards through
		// fillLocal.
		return (T) ((BeanGenerator) orgObjCreator.generator())
				.getInstance( new KeyEventLazyStore(orgObjCreator, arrayInf, markerFactory.getInstance(arrayInf, arrayInf),
						cache.derive( this )) );
	}
}
