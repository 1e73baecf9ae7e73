package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Collection;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

/**
 * Each SortedMap method forwards to get2(). The headMap, subMap and tailMap views and the key,
 * value and entry views are the target's own, so they keep its ordering and range checks. Writes
 * to them reach the target.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public abstract class DelegatingSortedMap<K, V> extends Delegating<SortedMap<K, V>>
        implements SortedMap<K, V> {

    @Override
    public Comparator<? super K> comparator() {
        // A null result means the keys use natural ordering.
        return get2().comparator();
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return get2().entrySet();
    }

    @Override
    public K firstKey() {
        // On an empty target this throws NoSuchElementException, per the SortedMap contract;
        // lastKey does the same.
        return get2().firstKey();
    }

    @Override
    public SortedMap<K, V> headMap(final K k) {
        return get2().headMap(k);
    }

    @Override
    public Set<K> keySet() {
        return get2().keySet();
    }

    @Override
    public K lastKey() {
        return get2().lastKey();
    }

    @Override
    public SortedMap<K, V> subMap(final K k, final K k1) {
        // k is inclusive and k1 is exclusive.
        return get2().subMap(k, k1);
    }

    @Override
    public SortedMap<K, V> tailMap(final K k) {
        return get2().tailMap(k);
    }

    @Override
    public Collection<V> values() {
        return get2().values();
    }

    @Override
    public void clear() {
        get2().clear();
    }

    @Override
    public boolean containsKey(final Object o) {
        return get2().containsKey(o);
    }

    @Override
    public boolean containsValue(final Object o) {
        return get2().containsValue(o);
    }

    @Override
    public V get(final Object o) {
        return get2().get(o);
    }

    @Override
    public boolean isEmpty() {
        return get2().isEmpty();
    }

    @Override
    public V put(final K k, final V v) {
        return get2().put(k, v);
    }

    @Override
    public void putAll(final Map<? extends K, ? extends V> map) {
        get2().putAll(map);
    }

    @Override
    public V remove(final Object o) {
        return get2().remove(o);
    }

    @Override
    public int size() {
        return get2().size();
    }
}
