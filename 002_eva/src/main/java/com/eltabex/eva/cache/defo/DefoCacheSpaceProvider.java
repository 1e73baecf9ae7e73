/*
 * A shared instance hands out a fresh, unsynchronized map on each call. Sorted requests get a
 * TreeMap and others get a HashMap. The class argument is ignored, and dispose does nothing.
 */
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
 * Default Cache Map Provider
 *
 */
@DontObfuscate(DontObfuscate.Reason.API)
public final class DefoCacheSpaceProvider<K extends WithSerialNumber, V> implements MapProvider<Object, V>, SortedMapProvider<K, V> {

    /**
     * The raw type lets this one instance serve every key and value type, and callers reach it
     * only through getProvider.
     */
    private static final SortedMapProvider provider = new DefoCacheSpaceProvider();

    private DefoCacheSpaceProvider() {
    }

    public static SortedMapProvider getProvider() {
        return provider;
    }

    @Override
    public SortedMap<K, V> getSortedMap(Class<?> clz) {
        // With no comparator, keys are ordered by their own compareTo, so keys stored here must be
        // mutually Comparable.
        return new TreeMap<K, V>();
    }

    @Override
    public Map<Object, V> getMap(Class<?> clz) {
        return new HashMap<Object, V>();
    }

    @Override
    public void dispose() {
    }

}
