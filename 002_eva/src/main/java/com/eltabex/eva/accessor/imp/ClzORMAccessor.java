/*
 * Builds entities and proxies of type T from a ResultSet row. Each getter asks the ObjectCreator's
 * initializer for a fresh ArrayInf store, has the generator produce an instance around it through
 * a RawObjectSpec or RawProxySpec, fills that store through the offset-0 forwarders, and then
 * resolves the instance against the Level1Cache. Entities are filled with eagerFill and resolved
 * with putIfAbsentOrProxy; proxies are filled with fillLocal and resolved with getTheOnlyObj.
 * Every setEntity and setProxy variant throws UnsupportedOperationException.
 */
package com.eltabex.eva.accessor.imp;

import com.eltabex.eva.accessor.EntityConverter;
import com.eltabex.eva.accessor.Level1CacheHelper;
import com.eltabex.eva.accessor.ObjectConverter;
import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.WithArrayInf;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.bitstruct.impl.Level1Cache;
import com.eltabex.eva.bitstruct.impl.ObjectCreator;
import com.eltabex.eva.bitstruct.impl.ObjectGenerator;
import com.eltabex.eva.bitstruct.impl.ORMSpec;
import com.eltabex.eva.bitstruct.impl.PropertiesInitializer;
import com.eltabex.eva.bitstruct.impl.RawObjectSpec;
import com.eltabex.eva.bitstruct.impl.RawProxySpec;
import com.eltabex.eva.orm.EagerToGet;

import java.sql.ResultSet;

/**
 * @param <T> 目标实体类型。
 */
@DontObfuscate(DontObfuscate.Reason.CGIMP)
public abstract class ClzORMAccessor<T> extends ClzEntityAccessor<T> implements EntityConverter<T>,ObjectConverter<T>,ORMSpec<T>{
    /**
     * Used by every getter as the source of both the property store and the generated instance;
     * the constructor rejects null, so it is never null afterwards.
     */
    protected final ObjectCreator<T> objCreator;
    public ClzORMAccessor(ObjectCreator<T> _objCreator){
        // Failing here at construction matters because every method below dereferences objCreator
        // without a check.
        if(_objCreator==null) throw new IllegalArgumentException("[iOMCr1001]parameter null.");
        this.objCreator=_objCreator;
    }
    
    @Override
    public final T getEntity(Level1Cache<T> myCache,Object actualParent, ResultSet rs, MarkerFactory<T> markerFactory, EagerToGet spec) {
        ArrayInf<T> storeImp=objCreator.initializer().getPropertiesStore();
        T accessibleObj= getRawObject(markerFactory,storeImp);
        // This overload passes the caller's actualParent on, whereas the overload without a parent
        // passes accessibleObj itself as the parent.
        eagerFill(myCache,actualParent,storeImp,rs,spec);
        T retEntity=Level1CacheHelper.putIfAbsentOrProxy(myCache, accessibleObj);
        return accessibleObj==retEntity ? accessibleObj : retEntity;
    }
    
    @Override
    public final void setEntity(Object owner,ResultSet rs, T obj) {
        throw new UnsupportedOperationException("[iOMCr1002]");
    }

    @Override
    public final T getProxy(Level1Cache<T> myCache,Object actualParent, ResultSet rs, MarkerFactory<T> markerFactory, EagerToGet spec) {
        ArrayInf<T> storeImp=objCreator.initializer().getPropertiesStore();
        // The cache is passed in because RawProxySpec is built with cache.forOwner(this).
        T proxyObj= getRawProxy(myCache,markerFactory,storeImp);
        fillLocal(myCache, actualParent, storeImp, rs, spec);
        return Level1CacheHelper.getTheOnlyObj(myCache, proxyObj);
    }

    @Override
    public final void setProxy(Object owner,ResultSet rs,T obj) {
        throw new UnsupportedOperationException("[iOMCr1003]");
    }

    @Override
    public final T getEntity(Level1Cache<T> myCache, ResultSet rs, MarkerFactory<T> markerFactory, EagerToGet spec) {
        ArrayInf<T> storeImp=objCreator.initializer().getPropertiesStore();
        T accessibleObj= getRawObject(markerFactory,storeImp);
        eagerFill(myCache,accessibleObj,storeImp,rs,spec);
        T retEntity=Level1CacheHelper.putIfAbsentOrProxy(myCache, accessibleObj);
        // Collections are loaded only when the new object is the one kept in the cache, so an
        // entity that was already cached is not loaded again. spec is dereferenced here, so it
        // must not be null.
        if(accessibleObj==retEntity && spec.eagerToGetCollection()){
            eagerToGetCollection(storeImp);
        }
        return accessibleObj==retEntity ? accessibleObj : retEntity;
    }

    @Override
    public final void setEntity(ResultSet rs, T obj) {
        throw new UnsupportedOperationException("[iOMCr1004]");
    }

    @Override
    public final T getProxy(Level1Cache<T> myCache, ResultSet rs, MarkerFactory<T> markerFactory, EagerToGet spec) {
        ArrayInf<T> storeImp=objCreator.initializer().getPropertiesStore();
        T proxyObj= getRawProxy(myCache,markerFactory,storeImp);
        // Here the proxy itself is passed as actualParent.
        fillLocal(myCache, proxyObj, storeImp, rs, spec);
        return Level1CacheHelper.getTheOnlyObj(myCache, proxyObj);
    }

    @Override
    public final void setProxy(ResultSet rs, T obj) {
        throw new UnsupportedOperationException("[iOMCr1005]");
    }

    @Override
    public final ArrayInf<T> getStoreImp(T t) {
        return t==null ? null : ((WithArrayInf)t).$glimpseArrayInf();
    }

    @Override
    public T getRawObject(MarkerFactory<T> markerFactory) {
        final ObjectCreator<T> _objCreator=this.objCreator;
        final ArrayInf<T> storeImp=(ArrayInf) ((PropertiesInitializer)_objCreator.initializer()).getPropertiesStore();
        return (T) ((ObjectGenerator) _objCreator.generator()).getInstance(
                new RawObjectSpec(_objCreator,storeImp,markerFactory.getInstance(storeImp,storeImp)));
    }
    
    @Override
    public T getRawObject(MarkerFactory<T> markerFactory,ArrayInf<T> storeImp) {
        final ObjectCreator<T> _objCreator=this.objCreator;
        return (T) ((ObjectGenerator) _objCreator.generator()).getInstance(
                new RawObjectSpec(_objCreator,storeImp,markerFactory.getInstance(storeImp,storeImp)));
    }

    @Override
    public final ArrayInf<T> getProxyStoreImp(T t) {
        return t==null ? null : ((WithArrayInf)t).$glimpseArrayInf();
    }

    @Override
    public T getRawProxy(Level1Cache<T> cache, MarkerFactory<T> markerFactory) {
        final ObjectCreator<T> _objCreator=this.objCreator;
        final ArrayInf<T> storeImp=(ArrayInf) ((PropertiesInitializer)_objCreator.initializer()).getPropertiesStore();
        return (T) ((ObjectGenerator) _objCreator.generator()).getInstance(
                new RawProxySpec(_objCreator,storeImp,markerFactory.getInstance(storeImp,storeImp),cache.forOwner(this)));
    }
    
    @Override
    public T getRawProxy(Level1Cache<T> cache, MarkerFactory<T> markerFactory,ArrayInf<T> storeImp) {
        final ObjectCreator<T> _objCreator=this.objCreator;
        return (T) ((ObjectGenerator) _objCreator.generator()).getInstance(
                new RawProxySpec(_objCreator,storeImp,markerFactory.getInstance(storeImp,storeImp),cache.forOwner(this)));
    }

}
