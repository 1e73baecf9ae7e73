/*
 * Keeps two collections supplied by the caller in step. map holds the entries and ages holds the
 * same keys, and each mutator here updates both. Only put evicts. remove, clear and removal
 * through the entry iterator drop a key from both, so later evictions find matching keys. Reads
 * and sorted-map navigation go straight to map.
 */
package com.eltabex.eva.collection;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.util.WithSerialNumber;

import java.util.AbstractMap;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;

/**
 * A sorted map holding at most maxSize entries. The keys also stand in an age set ordered by
 * their serial numbers; a put beyond maxSize removes the entry whose key has the lowest
 * serial number (the oldest). The map and the set given decide the thread safety.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public class LRUSortedMap<K extends WithSerialNumber, V> extends AbstractMap<K, V> implements SortedMap<K, V> {

    protected final int maxSize;
    /**
     * put evicts ages.first(), so whatever this set's comparator ranks first is what leaves.
     */
    protected final SortedSet<K> ages;
    protected final SortedMap<K, V> map;

    public LRUSortedMap(int maxSize, SortedSet<K> ages, SortedMap<K, V> map) {
        this.maxSize = maxSize;
        this.ages = ages;
        this.map = map;
    }

    @Override
    public V put(K key, V value) {
        V old = map.put(key, value);
        // A key already in ages is not added again, so putting it again keeps its first recorded
        // age.
        ages.add(key);
        // Example with maxSize 2 and keys of serial numbers 5 and 7: putting 9 gives size 3, so 5
        // leaves both collections. Putting 3 instead evicts the new key itself, since it ranks
        // first. The isEmpty check keeps first() from throwing on an empty set.
        while (map.size() > maxSize && !ages.isEmpty()) {
            K eldest = ages.first();
            ages.remove(eldest);
            map.remove(eldest);
        }
        return old;
    }

    @Override
    @SuppressWarnings("unchecked")
    public V remove(Object key) {
        // The early return keeps an absent key out of the unchecked cast and out of ages.
        if (!map.containsKey(key)) {
            return null;
        }
        ages.remove((K) key);
        return map.remove(key);
    }

    @Override public V get(Object key) { return map.get(key); }
    @Override public boolean containsKey(Object key) { return map.containsKey(key); }
    @Override public int size() { return map.size(); }
    /**
     * Both are cleared so that ages starts empty along with map.
     */
    @Override public void clear() { map.clear(); ages.clear(); }

    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return new java.util.AbstractSet<Map.Entry<K, V>>() {
            @Override public int size() { return map.size(); }
            @Override public Iterator<Map.Entry<K, V>> iterator() {
                final Iterator<Map.Entry<K, V>> it = map.entrySet().iterator();
                return new Iterator<Map.Entry<K, V>>() {
                    private K last;
                    @Override public boolean hasNext() { return it.hasNext(); }
                    @Override public Map.Entry<K, V> next() { Map.Entry<K, V> e = it.next(); last = e.getKey(); return e; }
                    // last is the key of the entry that next returned most recently. That way the
                    // age removed matches the map entry that the delegate iterator just removed.
                    @Override public void remove() { it.remove(); ages.remove(last); }
                };
            }
        };
    }

    @Override public Comparator<? super K> comparator() { return map.comparator(); }
    @Override public K firstKey() { return map.firstKey(); }
    @Override public K lastKey() { return map.lastKey(); }
    // Views are read-through: they neither age nor evict.
    @Override public SortedMap<K, V> subMap(K fromKey, K toKey) { return map.subMap(fromKey, toKey); }
    @Override public SortedMap<K, V> headMap(K toKey) { return map.headMap(toKey); }
    @Override public SortedMap<K, V> tailMap(K fromKey) { return map.tailMap(fromKey); }
}
