package com.eltabex.eva.collection;

import com.eltabex.eva.anno.DontObfuscate;

import java.util.Map;

/**
 * Thread safe {@link LRUMap}: every access locks the map, as an access also reorders it.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public class SyncLRUMap<K, V> extends LRUMap<K, V> {

    private static final long serialVersionUID = 1L;

    public SyncLRUMap(int maxSize) {
        super(maxSize);
    }

    @Override public synchronized V get(Object key) { return super.get(key); }
    @Override public synchronized V getOrDefault(Object key, V def) { return super.getOrDefault(key, def); }
    @Override public synchronized V put(K key, V value) { return super.put(key, value); }
    @Override public synchronized V putIfAbsent(K key, V value) { return super.putIfAbsent(key, value); }
    @Override public synchronized void putAll(Map<? extends K, ? extends V> m) { super.putAll(m); }
    @Override public synchronized V remove(Object key) { return super.remove(key); }
    @Override public synchronized boolean containsKey(Object key) { return super.containsKey(key); }
    @Override public synchronized boolean containsValue(Object value) { return super.containsValue(value); }
    @Override public synchronized int size() { return super.size(); }
    @Override public synchronized void clear() { super.clear(); }
}
