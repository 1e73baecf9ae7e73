/*
 * A shared instance hands out a fresh concurrent map on each call: a ConcurrentSkipListMap for
 * sorted requests and a ConcurrentHashMap otherwise. The class argument is ignored, and dispose
 * does nothing.
 */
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
 * Default Thread Safe Cache Map Provider
 *
 */
@DontObfuscate(DontObfuscate.Reason.API)
public final class DefoSyncCacheSpaceProvider<K extends WithSerialNumber, V> implements MapProvider<Object, V>, SortedMapProvider<K, V> {

    private static final SortedMapProvider provider = new DefoSyncCacheSpaceProvider();

    private DefoSyncCacheSpaceProvider() {
    }

    public static SortedMapProvider getProvider() {
        return provider;
    }

    @Override
    public SortedMap<K, V> getSortedMap(Class<?> clz) {
        // The skip-list map orders keys by their natural order and rejects null keys.
        return new ConcurrentSkipListMap<K, V>();
    }

    @Override
    public Map<Object, V> getMap(Class<?> clz) {
        // Unlike the HashMap from the unsynchronized provider, this map throws
        // NullPointerException on null keys or values.
        return new ConcurrentHashMap<Object, V>();
    }

    @Override
    public void dispose() {
    }

}
