/*
 * Declares where Level1Cache instances come from for each ORMSpec: one cache for plain objects and
 * one for proxies, the latter also keyed by whether the objects are collection elements. It also
 * declares insert, update and delete notifications for a single object, for varargs and for a
 * collection.
 */
package com.eltabex.eva.accessor;

import com.eltabex.eva.bitstruct.impl.Level1Cache;
import com.eltabex.eva.bitstruct.impl.ORMSpec;

import java.util.Collection;

public interface Level1CacheProvider {
    public Level1Cache getObjCache(ORMSpec ormp);
    public Level1Cache getProxyCache(ORMSpec ormp, boolean collectionElement);
    void insert(ORMSpec maker, Object obj);
    void insert(ORMSpec maker, boolean[] insertionOfCascading, Object... obj);
    void insert( ORMSpec maker,boolean[] insertionOfCascading,Collection _cachedObjs);
    void update(ORMSpec maker,boolean isCollectionElement, Object obj);
    void update(ORMSpec maker,boolean[] collectionElement,Object... obj);
    void update(ORMSpec maker, boolean[] collectionElement,Collection collection);
    void delete(Object obj);
    void delete(Object... obj);
    void delete(Collection _cachedObjs);
    void updateOrDeleteByCondition();
}
