/*
 * Each call builds a new concurrent-backed LRUSortedMap or SyncLRUMap bounded by the configured
 * maxSize and ignores the class argument. dispose does nothing.
 */
package com.eltabex.eva.cache.defo;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.cache.MapProvider;
import com.eltabex.eva.cache.SortedMapProvider;
import com.eltabex.eva.collection.LRUSortedMap;
import com.eltabex.eva.collection.SyncLRUMap;
import com.eltabex.eva.util.WithSerialNumber;

import java.util.Map;
import java.util.SortedMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * Default Thread Safe LRU Map Provider
 *
 */
@DontObfuscate(DontObfuscate.Reason.API)
public class DefoSyncLRUCacheSpaceProvider<K extends WithSerialNumber, V> implements MapProvider<Object, V>, SortedMapProvider<K, V> {

    // Configurations
    protected final int maxSize;

    /**
     * @param maxSize max size
     */
    public DefoSyncLRUCacheSpaceProvider(int maxSize) {
        // A limit below 1 is rejected, so every map built here receives a size of at least 1.
        if (maxSize < 1) {
            throw new IllegalArgumentException("[dCIDr1001]");
        }
        this.maxSize = maxSize;
    }

    @Override
    public SortedMap<K, V> getSortedMap(Class<?> clz) {
        // The key set follows WithSerialNumber.SN_COMPARATOR while the backing skip-list map uses
        // natural key order, and both reject null keys.
        return new LRUSortedMap<K, V>(this.maxSize,
                new ConcurrentSkipListSet<K>(WithSerialNumber.SN_COMPARATOR),
                new ConcurrentSkipListMap<K, V>());
    }

    @Override
    public Map<Object, V> getMap(Class<?> clz) {
        return new SyncLRUMap<Object, V>(this.maxSize);
    }

    @Override
    public void dispose() {
    }

}
