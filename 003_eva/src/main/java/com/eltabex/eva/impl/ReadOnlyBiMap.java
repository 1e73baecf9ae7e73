/*
 * Read-only view of a BidirectionalMap. Queries go straight to the wrapped map, so later changes
 * to it show through. Every mutator throws UnsupportedOperationException, and the keySet, values
 * and entrySet views are wrapped as unmodifiable. of builds two views, one over the map and one
 * over its inverse, and links them to each other.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

@Obfuscate
public final class ReadOnlyBiMap<K, V> implements BidirectionalMap<K, V>
{

    /**
     * inverse is set by of after construction; the two views point at each other, so
     * inverse().inverse() returns this same object.
     */
    private BidirectionalMap<K, V> delegate;
    private BidirectionalMap<V, K> inverse;

    private ReadOnlyBiMap(BidirectionalMap<K, V> delegate)
    {
        this.delegate = delegate;
    }

    public static <K, V> ReadOnlyBiMap<K, V> of(BidirectionalMap<K, V> map)
    {
        if (map == null)
            throw new IllegalArgumentException("[cUlRn1001]parameter null.");
        // Already read-only, so it is returned as is rather than wrapped again.
        if (map instanceof ReadOnlyBiMap) {
            @SuppressWarnings("unchecked")
            ReadOnlyBiMap<K, V> readOnlyMap = (ReadOnlyBiMap<K, V>) map;
            return readOnlyMap;
        }
        ReadOnlyBiMap<K, V> roMap = new ReadOnlyBiMap<K, V>(map);
        ReadOnlyBiMap<V, K> roMap2 = new ReadOnlyBiMap<V, K>(map.inverse());
        roMap.inverse = roMap2;
        roMap2.inverse = roMap;
        return roMap;
    }

    public BidirectionalMap<V, K> inverse()
    {
        return inverse;
    }

    public void clear()
    {
        throw new UnsupportedOperationException("[cUlRn1002]Because it is readonly.");
    }

    public boolean containsKey(Object key)
    {
        return delegate.containsKey(key);
    }

    public boolean containsValue(Object value)
    {
        return delegate.containsValue(value);
    }

    public Set<Entry<K, V>> entrySet()
    {
        // Wrapping the whole map before taking entrySet also blocks Entry.setValue, which an
        // unmodifiableSet over the raw entries would allow.
        return Collections.unmodifiableMap(delegate).entrySet();
    }

    public V get(Object key)
    {
        return delegate.get(key);
    }

    public boolean isEmpty()
    {
        return delegate.isEmpty();
    }

    public Set<K> keySet()
    {
        return Collections.unmodifiableSet(delegate.keySet());
    }

    public V put(K key, V value)
    {
        throw new UnsupportedOperationException("[cUlRn1003]Because it is readonly.");
    }

    public void putAll(Map<? extends K, ? extends V> m)
    {
        throw new UnsupportedOperationException("[cUlRn1004]Because it is readonly.");
    }

    public V remove(Object key)
    {
        throw new UnsupportedOperationException("[cUlRn1005]Because it is readonly.");
    }

    public int size()
    {
        return delegate.size();
    }

    public Collection<V> values()
    {
        return Collections.unmodifiableCollection(delegate.values());
    }

}
