/*
 * The target comes from the DelegatingObject base, and each call fetches it again through
 * getDelegate(). The wrapper keeps no state of its own. Every result, exception and null comes
 * straight from the target, including its ordering rule for keys.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Collection;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

/**
 * Each SortedMap method forwards to getDelegate(). The headMap, subMap and tailMap views and the key,
 * value and entry views are the target's own, so they keep its ordering and range checks. Writes
 * to them reach the target.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public abstract class DelegatingSortedMap<K, V> extends DelegatingObject<SortedMap<K, V>>
        implements SortedMap<K, V> {

    @Override
    public Comparator<? super K> comparator() {
        // Returns null when the target orders keys by their natural ordering rather than by a
        // comparator.
        return getDelegate().comparator();
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return getDelegate().entrySet();
    }

    @Override
    public K firstKey() {
        // Throws NoSuchElementException when the map is empty, as does lastKey.
        return getDelegate().firstKey();
    }

    @Override
    public SortedMap<K, V> headMap(final K k) {
        // The view holds only keys strictly less than k. With keys 1, 3 and 5, headMap(3) holds
        // just 1.
        return getDelegate().headMap(k);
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
    public SortedMap<K, V> subMap(final K k, final K k1) {
        // The lower bound is inclusive and the upper bound exclusive. With keys 1, 3 and 5,
        // subMap(1, 5) holds 1 and 3. A k greater than k1 throws IllegalArgumentException.
        return getDelegate().subMap(k, k1);
    }

    @Override
    public SortedMap<K, V> tailMap(final K k) {
        // The view holds keys greater than or equal to k. With keys 1, 3 and 5, tailMap(3) holds 3
        // and 5.
        return getDelegate().tailMap(k);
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
    public boolean containsKey(final Object o) {
        return getDelegate().containsKey(o);
    }

    @Override
    public boolean containsValue(final Object o) {
        return getDelegate().containsValue(o);
    }

    @Override
    public V get(final Object o) {
        return getDelegate().get(o);
    }

    @Override
    public boolean isEmpty() {
        return getDelegate().isEmpty();
    }

    @Override
    public V put(final K k, final V v) {
        // The key is placed by the target's ordering. A key the ordering cannot compare throws
        // ClassCastException.
        return getDelegate().put(k, v);
    }

    @Override
    public void putAll(final Map<? extends K, ? extends V> map) {
        getDelegate().putAll(map);
    }

    @Override
    public V remove(final Object o) {
        return getDelegate().remove(o);
    }

    @Override
    public int size() {
        return getDelegate().size();
    }
}
