/*
 * Gives each key of a fixed, non-empty string set its own array slot, using a cheap hash that
 * reads only a few character positions. The constructor tries hashers in a fixed order: the base
 * hash alone, then one extra position, then two, then three. It keeps the first hasher that gives
 * every key a distinct index, and subtracts the smallest index so that slots start at zero. When
 * no such hasher exists, create returns null and createMap returns a HashMap instead. Lookups hash
 * the key and then compare it with the stored key, and put refuses any string outside the set.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.EqualityUtil;
import com.eltabex.eva.util.tuple.Tuple2;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Map over a fixed set of string keys, indexed by a collision-free hash of a few characters.
 */
@Obfuscate
public class FixedMap<V> implements Map<String, V>
{
    /**
     * Slot content: the key is kept so that a lookup can tell the stored key from another string
     * that hashes to the same slot, and value is mutable so put can replace it in place; hashCode
     * uses the key alone.
     */
    static class Entry
    {

        public String key;
        public Object value;

        public Entry(String key, Object value)
        {
            this.key = key;
            this.value = value;
        }

        @Override
        public boolean equals(Object obj)
        {
            Entry e = (Entry) obj;
            return EqualityUtil.eq(key, e.key) && EqualityUtil.eq(value, e.value);
        }

        @Override
        public int hashCode()
        {
            return key.hashCode();
        }

    }

    /**
     * Returns (smallest index, slot count) for the keys under f; e.g. indices 10, 14 and 12 give
     * min 10 and count 14 - 10 + 1 = 5. It needs at least one key, because the first key is read
     * before the loop.
     */
    private static Tuple2<Integer, Integer> computeRange(Set<String> keys, StringHashFunction f)
    {
        Iterator<String> i = keys.iterator();
        int min = f.getIndex(i.next());
        int max = min;

        while (i.hasNext()) {
            int index = f.getIndex(i.next());
            if (index < min)
                min = index;
            else if (index > max)
                max = index;
        }

        return new Tuple2<Integer, Integer>(min, max - min + 1);
    }

    /**
     * Fails as soon as two keys share an index after shifting by min; with the range from
     * computeRange, the shifted indices already lie in 0..numSlot-1.
     */
    private static <T> boolean isCollisionFree(Set<String> keys, StringHashFunction f, int min,
            int numSlot)
    {
        Set<Integer> set = new HashSet<Integer>();
        for (String s : keys) {
            int index = f.getIndex(s) - min;
            if (set.add(index) == false || index > numSlot)
                return false;
        }
        return true;
    }

    /**
     * Null means f puts two keys in one slot, so the constructor moves on to its next candidate
     * hasher.
     */
    private static Tuple2<Integer, Integer> validRange(Set<String> keys, StringHashFunction f)
    {
        Tuple2<Integer, Integer> range = computeRange(keys, f);
        return isCollisionFree(keys, f, range.t1, range.t2) ? range : null;
    }

    /**
     * Held as passed in, not copied, and shared with every copy().
     */
    private final Set<String> keys;
    /**
     * Subtracted from every hash so that the key with the smallest index lands in slot 0.
     */
    private final int offset;
    /**
     * One cell per index in the hash range; null means no value is stored, and cells that fall
     * between key indices belong to no key at all.
     */
    private final Entry[] slots;
    private final StringHashFunction hasher;

    /**
     * On failure every field is left null and offset is MIN_VALUE, and create detects this through
     * the null hasher.
     */
    private FixedMap(final Set<String> keys)
    {
        if (keys == null || keys.size() == 0)
            throw new IllegalArgumentException("[fUlFp1001]");

        Tuple2<Integer, Integer> range;
        // The shortest key length bounds the positions that every key has, so only positions below
        // it are tried; a zero length skips the whole search, because the base hash reads the
        // first character. Position 0 of ofPosition is the base hash alone.
        int minLength = computeRange(keys, LengthHashFunction.LENGTH).t1;

        if (minLength > 0) {
            // Single Character
            for (int i = 0; i < minLength; i++)
                if ((range = validRange(keys, SingleCharHashFunction.ofPosition(i))) != null) {
                    this.keys = keys;
                    this.offset = range.t1;
                    this.slots = new Entry[range.t2];
                    this.hasher = SingleCharHashFunction.ofPosition(i);
                    return;
                }

            Integer[] idx = new Integer[minLength];
            for (int i = 0; i < minLength; i++)
                idx[i] = i;

            // Make a getIndex function from two characters
            for (Set<Integer> pair : Subsets.subsetsOfSize(2, idx)) {
                Iterator<Integer> is = pair.iterator();
                int i0 = is.next();
                int i1 = is.next();

                // The pair and triple hashers require positive positions, and the base hash
                // already reads character 0, so any subset containing 0 is skipped.
                if (i0 != 0 && i1 != 0) {
                    PairCharHashFunction f = new PairCharHashFunction(i0, i1);
                    if ((range = validRange(keys, f)) != null) {
                        this.keys = keys;
                        this.offset = range.t1;
                        this.slots = new Entry[range.t2];
                        this.hasher = f;
                        return;
                    }
                }
            }

            // Three characters
            for (Set<Integer> triplet : Subsets.subsetsOfSize(3, idx)) {
                Iterator<Integer> is = triplet.iterator();
                int i0 = is.next();
                int i1 = is.next();
                int i2 = is.next();

                // Same rule as for pairs: the first triple that gives distinct slots wins.
                if (i0 != 0 && i1 != 0 && i2 != 0) {
                    TripleCharHashFunction f = new TripleCharHashFunction(i0, i1, i2);
                    if ((range = validRange(keys, f)) != null) {
                        this.keys = keys;
                        this.offset = range.t1;
                        this.slots = new Entry[range.t2];
                        this.hasher = f;
                        return;
                    }
                }
            }
        }

        // Failed.
        this.keys = null;
        // Reached only when no hasher separates the keys or some key is empty; create turns this
        // object into null.
        this.offset = Integer.MIN_VALUE;
        this.slots = null;
        this.hasher = null;
    }

    /**
     * parent must be a successfully built map, because the length of its slot array sizes the new
     * one.
     */
    private FixedMap(FixedMap<V> parent)
    {
        if (parent == null)
            throw new IllegalArgumentException("[fUlFp1002]");
        // offset, hasher, keys는 그대로 공유하고 slots만 새로 만든다.
        offset = parent.offset;
        hasher = parent.hasher;
        slots = new Entry[parent.slots.length];
        keys = parent.keys;
    }

    /**
     * Null for a null or empty set, or when no collision-free hasher exists.
     */
    public static <T> FixedMap<T> create(Set<String> keys)
    {
        if (keys == null || keys.size() == 0)
            return null;
        FixedMap<T> map = new FixedMap<T>(keys);
        return map.hasher == null ? null : map;
    }

    /**
     * A HashMap stands in when create returns null, so callers always get a working map, though
     * only the FixedMap limits keys to the set.
     */
    @SuppressWarnings("unchecked")
    public static <T> Map<String, T> createMap(Set<String> keys)
    {
        FixedMap<T> fn = (FixedMap<T>) FixedMap.create(keys);
        return fn == null ? new HashMap<String, T>() : fn;
    }

    /**
     * Returns an empty map over the same keys and hasher; the entries of this map are not carried
     * over.
     */
    public FixedMap<V> copy()
    {
        return new FixedMap<V>(this);
    }

    public void clear()
    {
        // Only values go; keys, hasher and offset stay, so the map still accepts the same keys.
        Arrays.fill(slots, null);
    }

    /**
     * The slot index of key.toString(), or -1 when the key is shorter than the positions the
     * hasher reads.
     */
    private int slotOf(Object key)
    {
        // StringIndexOutOfBoundsException from charAt is a subclass and is caught here; an empty
        // key also ends here, because the base hash reads charAt(0).
        try {
            return hasher.getIndex(key.toString()) - offset;
        } catch (IndexOutOfBoundsException e) {
            return -1;
        }
    }

    public boolean containsKey(Object key)
    {
        // A key outside the fixed set can still hash into a used slot, so the stored key is
        // compared. A null key throws from toString; a key too short to hash is absent.
        int index = slotOf(key);
        if (index < 0 || index >= slots.length)
            return false;
        Entry e = slots[index];
        if (e == null)
            return false;
        String k2 = e.key;
        // Identity is checked first, then String.equals on the given object.
        return key == k2 || key.equals(k2);
    }

    public boolean containsValue(Object value)
    {
        int length = slots.length;

        for (int i = 0; i < length; i++) {
            Entry e = slots[i];
            if (e != null && EqualityUtil.eq(value, e.value))
                return true;
        }

        return false;
    }

    public Set<java.util.Map.Entry<String, V>> entrySet()
    {
        // toString walks keySet and calls get instead of using this view.
        throw new UnsupportedOperationException("[fUlFp1003]");
    }

    public V get(Object key)
    {
        // Keys shorter than the positions the hasher reads, or an index outside the slots, mean
        // the key is absent.
        int index = slotOf(key);
        if (index < 0 || index >= slots.length)
            return null;
        Entry e = slots[index];
        if (e == null)
            return null;
        String k2 = e.key;
        // A different string that hashes to the same slot reads as absent.
        return key == k2 || key.equals(k2) ? (V) e.value : null;
    }

    public boolean isEmpty()
    {
        // No count is kept, so emptiness and size both scan every slot.
        for (int i = 0, l = slots.length; i < l; i++)
            if (slots[i] != null)
                return false;
        return true;
    }

    public Set<String> keySet()
    {
        // The whole fixed set as given to create, including keys that have no entry, not just the
        // stored keys.
        return keys;
    }

    /**
     * A key outside the fixed set throws. Otherwise an empty slot gets a new entry, and a filled
     * slot has its value replaced and the old value returned.
     */
    public V put(String key, V value)
    {
        // Unlike slotOf, this does not catch the IndexOutOfBoundsException from a key too short
        // for the hasher, so it reaches the caller.
        int index = hasher.getIndex(key.toString()) - offset;
        // The set check is what keeps foreign strings out, since they can hash into a valid slot.
        if (index < 0 || index >= slots.length || !keys.contains(key))
            throw new IllegalArgumentException("[fUlFp1004]cannot accept key '" + key + "'");

        Entry e = slots[index];
        if (e == null) {
            slots[index] = new Entry(key, value);
            return null;
        }

        // The entry object is reused, so its key stays the one first stored.
        Object val = e.value;
        e.value = value;
        return (V) val;
    }

    public void putAll(Map<? extends String, ? extends V> m)
    {
        // Stops at the first rejected key; entries put before it stay.
        for (Map.Entry<? extends String, ? extends V> entry : m.entrySet())
            put(entry.getKey(), entry.getValue());
    }

    public V remove(Object key)
    {
        // Like put, this hashes without catching, so a key too short for the hasher throws instead
        // of returning null.
        int index = hasher.getIndex(key.toString()) - offset;
        if (index < 0 || index >= slots.length)
            return null;
        Entry e = slots[index];
        // A different string that shares the slot leaves the entry in place.
        if (e == null || !(key == e.key || key.equals(e.key)))
            return null;
        slots[index] = null;
        return (V) e.value;
    }

    public int size()
    {
        int size = 0;
        for (int i = 0, l = slots.length; i < l; i++)
            if (slots[i] != null)
                size++;
        return size;
    }

    public Collection<V> values()
    {
        throw new UnsupportedOperationException("[fUlFp1005]");
    }

    @Override
    public int hashCode()
    {
        // Starts from the slot count and XORs each stored key's hash via Entry.hashCode; values
        // take no part.
        int code = slots.length;

        for (int i = 0, l = slots.length; i < l; i++) {
            Entry e = slots[i];
            if (e != null)
                code = code ^ e.hashCode();
        }

        return code;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof FixedMap<?>))
            return false;
        FixedMap<?> m = (FixedMap<?>) obj;
        Entry[] ms = m.slots;
        // Compared slot by slot: both empty, or both filled with values equal under
        // EqualityUtil.eq; stored keys are matched only by position.
        if (ms.length != slots.length)
            return false;
        Entry e1, e2;

        for (int i = 0, l = slots.length; i < l; i++) {
            e1 = slots[i];
            if (e1 == null) {
                if (ms[i] != null)
                    return false;
            } else {
                e2 = ms[i];
                if (e2 == null || EqualityUtil.eq(e1.value, e2.value) == false)
                    return false;
            }
        }

        return true;
    }

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder("Fixed Map : {");
        for (String k : keys)
            sb.append("(").append(k).append(",").append(get(k)).append("),");
        // Every fixed key is listed, with get giving null where there is no entry, and the
        // trailing comma becomes the closing brace; e.g. keys {"ab"} holding 1 give "Fixed Map :
        // {(ab,1)}".
        sb.setCharAt(sb.length() - 1, '}');
        return sb.toString();
    }

}
