/*
 * Maps keys to values in 16 segments, each with its own lock. A key's hash code is mixed by hash;
 * the top four bits of the result pick the segment and the low bits pick the bucket in that
 * segment's chained table. Each public single-key operation locks only its segment, runs the
 * matching direct* method and unlocks, so threads working in different segments do not wait for
 * each other. Whole-map operations go through the segments one at a time: clear and the entry
 * iterator lock each segment in turn, while size and isEmpty read the volatile counts without
 * locking.
 */
package com.eltabex.eva.collection;

import com.eltabex.eva.anno.Obfuscate;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Concurrent hash map split into segments, each guarded by its own lock. The segments and
 * their chains of entries are open to subclasses in this package ({@link TimeMap}), which lock
 * a segment themselves and then use its direct* operations. Null keys and values are not
 * allowed.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class ConcurrentHashMap<K, V> extends AbstractMap<K, V> implements ConcurrentMap<K, V>, Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * segmentFor takes four hash bits and masks them with SEGMENT_COUNT - 1, so this must be a
     * power of two, and at most 16 segments can ever be chosen.
     */
    private static final int SEGMENT_COUNT = 16;

    final Segment<K, V>[] segments;

    @SuppressWarnings("unchecked")
    public ConcurrentHashMap() {
        segments = new Segment[SEGMENT_COUNT];
        for (int i = 0; i < SEGMENT_COUNT; i++) {
            segments[i] = new Segment<K, V>();
        }
    }

    /**
     * Spreads the bits of a hash code, so that both the high bits (segment) and the low bits
     * (bucket) vary.
     */
    static int hash(int h) {
        h ^= (h >>> 16);
        h *= 0x85ebca6b;
        h ^= (h >>> 13);
        h *= 0xc2b2ae35;
        return h ^ (h >>> 16);
    }

    final Segment<K, V> segmentFor(int hash) {
        // Segments use the top bits and buckets use the low bits, so the two choices stay
        // independent. For example, a mixed hash of 0xA0000003 goes to segment 10 and, in an
        // 8-slot table, to bucket 3.
        return segments[(hash >>> 28) & (SEGMENT_COUNT - 1)];
    }

    /**
     * One key-value pair of a chain. Key, hash and next never change, so a chain can be read
     * while it is replaced.
     */
    static final class HashEntry<K, V> {
        final K key;
        final int hash;
        volatile V value;
        final HashEntry<K, V> next;

        HashEntry(K key, int hash, HashEntry<K, V> next, V value) {
            this.key = key;
            this.hash = hash;
            this.next = next;
            this.value = value;
        }
    }

    /**
     * A hash table of chains under one lock. The direct* operations expect the caller to hold
     * the lock.
     */
    static final class Segment<K, V> extends ReentrantLock {

        private static final long serialVersionUID = 1L;

        /**
         * Read without the lock by size and isEmpty.
         */
        transient volatile int count;
        /**
         * The length is always a power of two, starting at 8 and doubling in rehash, so hash &
         * (length - 1) is always a valid index.
         */
        transient volatile HashEntry<K, V>[] table;

        @SuppressWarnings("unchecked")
        Segment() {
            table = new HashEntry[8];
        }

        @SuppressWarnings("unchecked")
        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            table = new HashEntry[8];
            count = 0;
        }

        private HashEntry<K, V> find(Object key, int hash) {
            HashEntry<K, V>[] tab = table;
            for (HashEntry<K, V> e = tab[hash & (tab.length - 1)]; e != null; e = e.next) {
                // The stored hash is compared before equals. It is the lookup key's equals that
                // decides, so key must not be null.
                if (e.hash == hash && key.equals(e.key)) {
                    return e;
                }
            }
            return null;
        }

        V directlyGet(Object key, int hash) {
            HashEntry<K, V> e = find(key, hash);
            return e == null ? null : e.value;
        }

        V directlyPut(K key, int hash, V value, boolean onlyIfAbsent) {
            // Refusing null values lets a null from get mean "absent", which containsKey relies
            // on.
            if (value == null) {
                throw new NullPointerException();
            }
            HashEntry<K, V> e = find(key, hash);
            if (e != null) {
                V old = e.value;
                if (!onlyIfAbsent) {
                    e.value = value;
                }
                return old;
            }
            // The table grows before the insert once the new count would pass three quarters of
            // its length. With 8 slots the limit is 6, so the seventh entry (count 6, count + 1 =
            // 7) first doubles the table to 16.
            if (count + 1 > table.length * 3 / 4) {
                rehash();
            }
            HashEntry<K, V>[] tab = table;
            int idx = hash & (tab.length - 1);
            // The new entry becomes the chain head and points to the old head, so existing entries
            // are not changed.
            tab[idx] = new HashEntry<K, V>(key, hash, tab[idx], value);
            count++;
            return null;
        }

        /**
         * Removes the entry of key if its value equals value, or whatever its value when value
         * is null. The entries before it are copied, so a reader walking the old chain still
         * sees a whole chain.
         */
        V directlyRemove(Object key, int hash, Object value) {
            HashEntry<K, V>[] tab = table;
            int idx = hash & (tab.length - 1);
            HashEntry<K, V> first = tab[idx];
            HashEntry<K, V> e = first;
            while (e != null && (e.hash != hash || !key.equals(e.key))) {
                e = e.next;
            }
            if (e == null || (value != null && !value.equals(e.value))) {
                return null;
            }
            HashEntry<K, V> rest = e.next;
            // Each entry before the removed one is copied onto the front of the rest, which
            // reverses their order. Removing C from A→B→C leaves B'→A'; removing B leaves A'→C.
            for (HashEntry<K, V> p = first; p != e; p = p.next) {
                rest = new HashEntry<K, V>(p.key, p.hash, rest, p.value);
            }
            tab[idx] = rest;
            count--;
            return e.value;
        }

        V directlyReplace(K key, int hash, V newValue) {
            HashEntry<K, V> e = find(key, hash);
            if (e == null) {
                return null;
            }
            V old = e.value;
            e.value = newValue;
            return old;
        }

        boolean directlyReplace(K key, int hash, V oldValue, V newValue) {
            HashEntry<K, V> e = find(key, hash);
            // oldValue's own equals is called, so it must be non-null; the public replace checks
            // this before calling.
            if (e == null || !oldValue.equals(e.value)) {
                return false;
            }
            e.value = newValue;
            return true;
        }

        @SuppressWarnings("unchecked")
        void directlyClear() {
            // Keeps the current length, so a cleared segment does not shrink back to 8.
            table = new HashEntry[table.length];
            count = 0;
        }

        @SuppressWarnings("unchecked")
        private void rehash() {
            HashEntry<K, V>[] old = table;
            // Copies every entry into an array twice the size and leaves the old chains unchanged.
            // Entries that share a new bucket end up in reversed order. An entry whose hash ends
            // in binary 1011 moves from bucket 3 of 8 to bucket 11 of 16.
            HashEntry<K, V>[] tab = new HashEntry[old.length * 2];
            for (HashEntry<K, V> head : old) {
                for (HashEntry<K, V> e = head; e != null; e = e.next) {
                    int idx = e.hash & (tab.length - 1);
                    tab[idx] = new HashEntry<K, V>(e.key, e.hash, tab[idx], e.value);
                }
            }
            table = tab;
        }
    }

    @Override
    public V get(Object key) {
        // key.hashCode() throws NullPointerException for a null key, and the same holds in every
        // keyed method.
        int hash = hash(key.hashCode());
        Segment<K, V> s = segmentFor(hash);
        s.lock();
        try {
            return s.directlyGet(key, hash);
        } finally {
            s.unlock();
        }
    }

    @Override
    public boolean containsKey(Object key) {
        // Correct only because values are never null, so a null from get can only mean the key is
        // absent.
        return get(key) != null;
    }

    @Override
    public V put(K key, V value) {
        return put(key, value, false);
    }

    @Override
    public V putIfAbsent(K key, V value) {
        return put(key, value, true);
    }

    private V put(K key, V value, boolean onlyIfAbsent) {
        int hash = hash(key.hashCode());
        Segment<K, V> s = segmentFor(hash);
        s.lock();
        try {
            return s.directlyPut(key, hash, value, onlyIfAbsent);
        } finally {
            s.unlock();
        }
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        for (Map.Entry<K, V> e : entrySet()) {
            out.writeObject(e.getKey());
            out.writeObject(e.getValue());
        }
        // A null ends the list of pairs. Since keys are never null, it cannot be mistaken for a
        // key.
        out.writeObject(null);
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        for (;;) {
            K key = (K) in.readObject();
            if (key == null) {
                break;
            }
            // The value is read right after its key and goes through the normal put, so segment
            // choice and table growth work as they do for any insert.
            put(key, (V) in.readObject(), false);
        }
    }

    @Override
    public V remove(Object key) {
        return remove0(key, null);
    }

    @Override
    public boolean remove(Object key, Object value) {
        // A null value must mean "no match" here, whereas remove0 treats null as "remove whatever
        // value", hence the guard.
        return value != null && remove0(key, value) != null;
    }

    private V remove0(Object key, Object value) {
        int hash = hash(key.hashCode());
        Segment<K, V> s = segmentFor(hash);
        s.lock();
        try {
            return s.directlyRemove(key, hash, value);
        } finally {
            s.unlock();
        }
    }

    @Override
    public V replace(K key, V value) {
        if (value == null) {
            throw new NullPointerException();
        }
        int hash = hash(key.hashCode());
        Segment<K, V> s = segmentFor(hash);
        s.lock();
        try {
            return s.directlyReplace(key, hash, value);
        } finally {
            s.unlock();
        }
    }

    @Override
    public boolean replace(K key, V oldValue, V newValue) {
        if (oldValue == null || newValue == null) {
            throw new NullPointerException();
        }
        int hash = hash(key.hashCode());
        Segment<K, V> s = segmentFor(hash);
        s.lock();
        try {
            return s.directlyReplace(key, hash, oldValue, newValue);
        } finally {
            s.unlock();
        }
    }

    @Override
    public void clear() {
        for (Segment<K, V> s : segments) {
            s.lock();
            try {
                s.directlyClear();
            } finally {
                s.unlock();
            }
        }
    }

    @Override
    public int size() {
        // Sums the counts without locking, so under concurrent writes each segment is seen at a
        // slightly different moment. The long sum is capped at Integer.MAX_VALUE.
        long n = 0;
        for (Segment<K, V> s : segments) {
            n += s.count;
        }
        return n > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) n;
    }

    @Override
    public boolean isEmpty() {
        for (Segment<K, V> s : segments) {
            if (s.count != 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * A view whose iterators walk a copy of the entries taken when they start; removal through
     * the iterator removes the key from the map.
     */
    @Override
    public Set<Map.Entry<K, V>> entrySet() {
        return new AbstractSet<Map.Entry<K, V>>() {
            @Override
            public int size() {
                return ConcurrentHashMap.this.size();
            }

            @Override
            public Iterator<Map.Entry<K, V>> iterator() {
                final List<Map.Entry<K, V>> copy = new ArrayList<Map.Entry<K, V>>();
                // Each segment is copied under its own lock, so the copy is consistent within a
                // segment but not across the whole map.
                for (Segment<K, V> s : segments) {
                    s.lock();
                    try {
                        for (HashEntry<K, V> head : s.table) {
                            for (HashEntry<K, V> e = head; e != null; e = e.next) {
                                // These entries are immutable, so setValue throws
                                // UnsupportedOperationException and changes must go through the
                                // map.
                                copy.add(new AbstractMap.SimpleImmutableEntry<K, V>(e.key, e.value));
                            }
                        }
                    } finally {
                        s.unlock();
                    }
                }
                final Iterator<Map.Entry<K, V>> it = copy.iterator();
                return new Iterator<Map.Entry<K, V>>() {
                    private Map.Entry<K, V> last;

                    @Override
                    public boolean hasNext() {
                        return it.hasNext();
                    }

                    @Override
                    public Map.Entry<K, V> next() {
                        return last = it.next();
                    }

                    @Override
                    public void remove() {
                        if (last == null) {
                            throw new IllegalStateException();
                        }
                        // Removes by key alone, so a value put for that key after the copy was
                        // taken is removed as well.
                        ConcurrentHashMap.this.remove(last.getKey());
                        last = null;
                    }
                };
            }
        };
    }
}
