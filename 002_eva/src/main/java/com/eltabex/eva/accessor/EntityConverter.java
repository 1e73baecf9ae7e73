/*
 * Declares how a ResultSet row becomes an entity or a proxy of type T, using a Level1Cache, a
 * MarkerFactory and an EagerToGet spec. Each getter and setter comes in two forms, one taking an
 * extra owner or parent object and one without it.
 */
package com.eltabex.eva.accessor;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.marker.MarkerFactory;
import com.eltabex.eva.bitstruct.impl.Level1Cache;
import com.eltabex.eva.orm.EagerToGet;

import java.sql.ResultSet;

/**
 * 获得实体的方法
 */
@DontObfuscate(DontObfuscate.Reason.CGIMP)
public interface EntityConverter<T>{
    /**
     * 获得实体。
     */
    T getEntity(Level1Cache<T> myCache, Object cachedObj, ResultSet rs, MarkerFactory<T> markerFactory, EagerToGet spec);
    /**
     * In ClzORMAccessor every setEntity and setProxy variant throws UnsupportedOperationException,
     * so only the getters can be used there.
     */
    void setEntity(Object owner,ResultSet rs,T obj);
    T getProxy(Level1Cache<T> myCache, Object cachedObj, ResultSet rs, MarkerFactory<T> markerFactory, EagerToGet spec);
    void setProxy(Object owner,ResultSet rs,T obj);
    T getEntity(Level1Cache<T> myCache,ResultSet rs, MarkerFactory<T> markerFactory, EagerToGet spec);
    void setEntity(ResultSet rs,T obj);
    T getProxy(Level1Cache<T> myCache,ResultSet rs, MarkerFactory<T> markerFactory, EagerToGet spec);
    void setProxy(ResultSet rs,T obj);
}
