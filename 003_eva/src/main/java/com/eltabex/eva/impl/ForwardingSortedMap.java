/*
 * Passes each abstract Map and SortedMap method straight to whatever getDelegate returns at the
 * time of the call, adding no logic, so a subclass overrides only the calls it wants to change.
 * Default methods such as getOrDefault or putIfAbsent keep their interface bodies, and these call
 * back into the overrides below. The equals and hashCode methods are not forwarded here.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Collection;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

/**
 * Forward implementation of {@link SortedMap}.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public abstract class ForwardingSortedMap<K, V> extends DelegatingObject<SortedMap<K, V>> implements SortedMap<K, V> {

    @Override
    public Comparator<? super K> comparator() {
        // A null result means the delegate sorts its keys by their natural ordering, as SortedMap
        // defines it.
        return getDelegate().comparator();
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        // The views returned here and by keySet, values, headMap, subMap and tailMap belong to the
        // delegate. Writes through them reach the delegate directly and skip any override of put
        // or remove in a subclass.
        return getDelegate().entrySet();
    }

    @Override
    public K firstKey() {
        return getDelegate().firstKey();
    }

    @Override
    public SortedMap<K, V> headMap(K toKey) {
        return getDelegate().headMap(toKey);
    }

    @Override
    public Set<K> keySet() {
        return getDelegate().keySet();
    }

    @Override
    public K lastKey() {
        return getDelegate().lastKey();
    }

    @Override
    public SortedMap<K, V> subMap(K fromKey, K toKey) {
        return getDelegate().subMap(fromKey, toKey);
    }

    @Override
    public SortedMap<K, V> tailMap(K fromKey) {
        return getDelegate().tailMap(fromKey);
    }

    @Override
    public Collection<V> values() {
        return getDelegate().values();
    }

    @Override
    public void clear() {
        getDelegate().clear();
    }

    @Override
    public boolean containsKey(Object key) {
        return getDelegate().containsKey(key);
    }

    @Override
    public boolean containsValue(Object value) {
        return getDelegate().containsValue(value);
    }

    @Override
    public V get(Object key) {
        return getDelegate().get(key);
    }

    @Override
    public boolean isEmpty() {
        return getDelegate().isEmpty();
    }

    @Override
    public V put(K key, V value) {
        return getDelegate().put(key, value);
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> m) {
        getDelegate().putAll(m);
    }

    @Override
    public V remove(Object key) {
        return getDelegate().remove(key);
    }

    @Override
    public int size() {
        return getDelegate().size();
    }

}
