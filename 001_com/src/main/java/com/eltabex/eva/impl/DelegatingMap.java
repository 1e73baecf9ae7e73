/*
 * Wraps a Map and sends each call to whatever get2() returns at that moment. Lookups, writes and
 * views all act on that target, so entries live only there.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class DelegatingMap<K, V> extends Delegating<Map<K, V>> implements Map<K, V> {

    @Override
    public int size() {
        return get2().size();
    }

    @Override
    public void clear() {
        get2().clear();
    }

    @Override
    public boolean isEmpty() {
        return get2().isEmpty();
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
    public Collection<V> values() {
        // The values, entrySet and keySet views belong to the target. Removing through them
        // removes the mapping from the target.
        return get2().values();
    }

    @Override
    public void putAll(final Map<? extends K, ? extends V> map) {
        get2().putAll(map);
    }

    @Override
    public Set<Entry<K, V>> entrySet() {
        return get2().entrySet();
    }

    @Override
    public Set<K> keySet() {
        return get2().keySet();
    }

    @Override
    public V get(final Object o) {
        return get2().get(o);
    }

    @Override
    public V remove(final Object o) {
        return get2().remove(o);
    }

    @Override
    public V put(final K k, final V v) {
        // Returns the value the key held before, or null if there was none. It also returns null
        // when the old value was null itself.
        return get2().put(k, v);
    }
}
