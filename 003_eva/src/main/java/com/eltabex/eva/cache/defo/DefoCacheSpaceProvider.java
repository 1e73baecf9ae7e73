package com.eltabex.eva.cache.defo;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.cache.MapProvider;
import com.eltabex.eva.cache.SortedMapProvider;
import com.eltabex.eva.util.WithSerialNumber;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A provider to provide objects for cache.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public final class DefoCacheSpaceProvider<K extends WithSerialNumber, V>
    implements
    MapProvider<Object, V>, SortedMapProvider<K, V>
{
    /**
     * Because no member in this object, just define the only object.
     */
    private final static SortedMapProvider INSTANCE = new DefoCacheSpaceProvider<>();
    
    /**
     * Avoid the outside from invoking this constructor.
     */
    private DefoCacheSpaceProvider()
    {
        
    }
    
    /**
     * Get the internal object to provide map.
     * @return the provider object, a fixed object is always returned.
     */
    public static SortedMapProvider getProvider()
    {
        // It has no fields, so this one instance serves every caller and the type arguments do not
        // matter.
        return INSTANCE;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public SortedMap<K, V> getSortedMap(Class<?> clz)
    {
        // Each call returns a new TreeMap, so no two callers share a map; clz is not used. Keys
        // are ordered by their natural ordering.
        return new TreeMap<K, V>();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<Object, V> getMap(Class<?> clz)
    {
        // Each call returns a new HashMap. Unlike the sync provider's map, it allows null keys and
        // values and has no locking.
        return new HashMap<Object, V>();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void dispose()
    {

    }
}
