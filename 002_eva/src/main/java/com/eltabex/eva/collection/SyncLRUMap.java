/*
 * Overrides LinkedHashMap's access and update methods as synchronized delegates, so each call runs
 * under this map's monitor. Eviction happens through the inherited removeEldestEntry during a put,
 * and so inside the same lock hold. The entrySet, keySet and values views are not overridden and
 * take no lock.
 */
package com.eltabex.eva.collection;

import com.eltabex.eva.anno.DontObfuscate;

import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * Thread safe {@link LRUMap}: every access locks the map, as an access also reorders it.
 * Iterating a view of the map must be done while synchronized on the map.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public class SyncLRUMap<K, V> extends LRUMap<K, V> {

    private static final long serialVersionUID = 1L;

    public SyncLRUMap(int maxSize) {
        super(maxSize);
    }

    /**
     * Locked even though it only reads: in an access-ordered LinkedHashMap, get moves the entry to
     * the end of the order.
     */
    @Override public synchronized V get(Object key) { return super.get(key); }
    /**
     * getOrDefault also records the access and reorders, so it needs the lock for the same reason.
     */
    @Override public synchronized V getOrDefault(Object key, V def) { return super.getOrDefault(key, def); }
    @Override public synchronized V put(K key, V value) { return super.put(key, value); }
    @Override public synchronized V putIfAbsent(K key, V value) { return super.putIfAbsent(key, value); }
    /**
     * All entries go in under one lock hold. Other threads see the map before or after the whole
     * batch, with every eviction it caused already done.
     */
    @Override public synchronized void putAll(Map<? extends K, ? extends V> m) { super.putAll(m); }
    @Override public synchronized V remove(Object key) { return super.remove(key); }
    @Override public synchronized boolean containsKey(Object key) { return super.containsKey(key); }
    @Override public synchronized boolean containsValue(Object value) { return super.containsValue(value); }
    @Override public synchronized int size() { return super.size(); }
    @Override public synchronized void clear() { super.clear(); }
    @Override public synchronized boolean isEmpty() { return super.isEmpty(); }
    @Override public synchronized boolean remove(Object key, Object value) { return super.remove(key, value); }
    @Override public synchronized V replace(K key, V value) { return super.replace(key, value); }
    @Override public synchronized boolean replace(K key, V oldValue, V newValue) { return super.replace(key, oldValue, newValue); }
    /**
     * The mapping function runs while the lock is held, so a slow function delays every other
     * caller.
     */
    @Override public synchronized V computeIfAbsent(K key, Function<? super K, ? extends V> f) { return super.computeIfAbsent(key, f); }
    @Override public synchronized V computeIfPresent(K key, BiFunction<? super K, ? super V, ? extends V> f) { return super.computeIfPresent(key, f); }
    @Override public synchronized V compute(K key, BiFunction<? super K, ? super V, ? extends V> f) { return super.compute(key, f); }
    @Override public synchronized V merge(K key, V value, BiFunction<? super V, ? super V, ? extends V> f) { return super.merge(key, value, f); }
    /**
     * The lock is held for the whole traversal, so no other thread can change the map while the
     * action runs.
     */
    @Override public synchronized void forEach(BiConsumer<? super K, ? super V> action) { super.forEach(action); }
    @Override public synchronized void replaceAll(BiFunction<? super K, ? super V, ? extends V> f) { super.replaceAll(f); }
}
