package com.eltabex.eva.cache.defo;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.cache.MapProvider;
import com.eltabex.eva.cache.SortedMapProvider;
import com.eltabex.eva.util.WithSerialNumber;

import java.util.Map;
import java.util.SortedMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * It is the default provider for the cache space to provide the thread safe collection or maps.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public final class DefoSyncCacheSpaceProvider<K extends WithSerialNumber, V>
    implements
    MapProvider<Object, V>, SortedMapProvider<K, V>
{
    /**
     * Because no member in this object, just define the only object.
     */
    private final static SortedMapProvider INSTANCE = new DefoSyncCacheSpaceProvider<>();
    
    /**
     * Avoid the outside from invoking this constructor.
     */
    private DefoSyncCacheSpaceProvider()
    {
        
    }
    
    /**
     * Get the internal object to provide map.
     * @return the provider object, a fixed object is always returned.
     */
    public static SortedMapProvider getProvider()
    {
        // It has no fields, so this one instance is shared by every caller.
        return INSTANCE;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public SortedMap<K, V> getSortedMap(Class<?> clz)
    {
        // The map is sorted like a TreeMap but needs no outside locking. It rejects null keys and
        // values with a NullPointerException.
        return new ConcurrentSkipListMap<K, V>();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<Object, V> getMap(Class<?> clz)
    {
        // Unlike the HashMap from DefoCacheSpaceProvider, this map rejects null keys and values. A
        // cache that stores null works there but throws here.
        return new ConcurrentHashMap<Object, V>();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dispose()
    {

    }
}
