/*
 * Each call builds a new LRUMap or LRUSortedMap bounded by the configured maxSize and ignores the
 * class argument. dispose does nothing.
 */
package com.eltabex.eva.cache.defo;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.cache.MapProvider;
import com.eltabex.eva.cache.SortedMapProvider;
import com.eltabex.eva.collection.LRUMap;
import com.eltabex.eva.collection.LRUSortedMap;
import com.eltabex.eva.util.WithSerialNumber;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Default LRU Map Provider
 *
 */
@DontObfuscate(DontObfuscate.Reason.API)
public class DefoLRUCacheSpaceProvider<K extends WithSerialNumber, V> implements MapProvider<Object, V>, SortedMapProvider<K, V> {

    // Configurations
    protected final int maxSize;

    /**
     * @param maxSize max size
     */
    public DefoLRUCacheSpaceProvider(int maxSize) {
        // A limit below 1 is rejected, so every map built here receives a size of at least 1.
        if (maxSize < 1) {
            throw new IllegalArgumentException("[dCIDr1001]");
        }
        this.maxSize = maxSize;
    }

    @Override
    public SortedMap<K, V> getSortedMap(Class<?> clz) {
        // The key set is ordered by WithSerialNumber.SN_COMPARATOR while the backing TreeMap uses
        // the keys' natural order, so the two structures may sort the same keys differently.
        return new LRUSortedMap<K, V>(this.maxSize,
                new TreeSet<K>(WithSerialNumber.SN_COMPARATOR),
                new TreeMap<K, V>());
    }

    @Override
    public Map<Object, V> getMap(Class<?> clz) {
        return new LRUMap<Object, V>(this.maxSize);
    }

    @Override
    public void dispose() {
    }

}
