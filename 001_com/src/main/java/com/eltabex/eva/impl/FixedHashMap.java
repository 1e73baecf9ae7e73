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

@Obfuscate
public final class FixedHashMap<V> implements Map {

	/**
	 * This implementation creates a perfect hash table for a given Set of unique string keys.
	 *
	 * The keys which are stored throughout the lifetime of this instance are stored in a Set.
	 * The order of keys in this Set can be quite arbitrary.
	 *
	 * The actual key specified when retrieving elements from the store will be compared AGAINST
	 * the set using object identity (not simply string comparison) if the specified key parameter
	 * matches one that is stored in the Set. If the parameter is a distinct object, it is compared
	 * against the Set using equals().
	 */

	static final class Slot {

		public String key;
		public Object value;

		public Slot(String key, Object value) {
			this.key = key;
			this.value = value;
		}

		@Override public final boolean equals(Object o) {
			Slot other = (Slot) o;
			if (!(EqualityUtil.eq(this.key, other.key) && EqualityUtil.eq(this.value, other.value))) {return false;}
			return true;
		}

		@Override public final int hashCode() {
			return this.key.hashCode();
		}
	}

	/**
	 * Returns (minimum hash, span). For example, hashes 5, 9 and 7 give (5, 5). The set must not
	 * be empty.
	 */
	private static Tuple2<Integer, Integer> rangeOf(Set<String> set, StringHash hasher) {
		Iterator<String> it = set.iterator();
		String key = it.next();
		int min, max;
		max = min = hasher.hash(key);
		int h;
		while (it.hasNext()) {
			key = it.next();
			h = hasher.hash(key);
			if (h < min) {
				min = h;
			} else if (h > max) {
				max = h;
			}
		}
		return new Tuple2<Integer, Integer>(min, max - min + 1);
	}

	/**
	 * Fails as soon as two keys share the same shifted hash.
	 */
	private static <T> boolean isPerfect(Set<String> set, StringHash hasher, int offset, int range) {
		/* Is this function a perfect hash for the given set? */
		Set<Integer> test = new HashSet<Integer>();
		int h;
		for (String key : set) {
			h = hasher.hash(key);
			h -= offset;
			if (!test.add(h) || h > range) {return false;}
		}
		return true;
	}

	/* Each returned Tuple2 pair provides the following values:
	 * t1: offset
	 * t2: Range
	 */

	private static Tuple2<Integer, Integer> tryHashFunction(Set<String> set, StringHash hasher) {
		Tuple2<Integer, Integer> zRet = rangeOf(set, hasher);
		if (isPerfect(set, hasher, zRet.t1, zRet.t2)) {return zRet;}
		return null;
	}

	/**
	 * Returns null for a null or empty set, or when no perfect hash was found.
	 */
	private static <T> FixedHashMap<T> create(Set<String> set) {
		boolean fallback = false;
		fallback |= set == null;
		fallback = fallback || set.size() == 0;
		if (fallback) {return null;}
		FixedHashMap<T> zRet = new FixedHashMap<T>(set);
		if (zRet.hash == null) {return null;}
		return zRet;
	}

	/**
	 * Falls back to a plain HashMap, so callers always get a usable Map.
	 */
	public static <T> Map<String, T> of(Set<String> set) {
		FixedHashMap<T> map = create(set);
		if (map == null) {return new HashMap<String, T>();}
		return map;
	}

	private final int offset;
	private final Set<String> keys;
	private final Slot[] slots;
	private final StringHash hash;

	/**
	 * Search order is one character position from 0 up, then pairs of positions, then triples.
	 * Every position stays below the shortest key length, so charAt stays in range for every key.
	 */
	private FixedHashMap(Set<String> set) {
		boolean isInvalid = (set == null) || (set.size() == 0);
		if (isInvalid) {throw new IllegalArgumentException("[fUlFp1001]");}

		Tuple2<Integer, Integer> range = rangeOf(set, LengthHash.INSTANCE);
		int minLength = range.t1;
		// A zero-length key leaves no position to read, so hash stays null and create returns
		// null.
		if (minLength > 0) {

			Tuple2<Integer, Integer> t;
			for (int i = 0; i < minLength; i++) {
				t = tryHashFunction(set, CharIndexHash.forIndex(i));
				if (t != null) {
					this.keys = set;
					this.offset = t.t1;
					// One slot per value in the hash span; each key's slot is its hash minus
					// offset.
					this.slots = new Slot[t.t2];
					this.hash = CharIndexHash.forIndex(i);
					return;
				}
			}

		} else {
			this.keys = null;
			this.offset = Integer.MIN_VALUE;
			this.slots = null;
			this.hash = null;
			return;
		}

		Integer[] multiplication = new Integer[minLength];
		for (int i = 0; i < minLength; i++) {
			multiplication[i] = i;
		}

		for (Set<Integer> subset : Combinations.subsetsOfSize(2, multiplication)) {
			Iterator<Integer> it = subset.iterator();
			int a = it.next();
			int b = it.next();
			// Pairs containing position 0 are skipped because PairCharHash rejects index 0.
			if (a == 0 || b == 0) {continue;}
			PairCharHash h = new PairCharHash(a, b);
			Tuple2<Integer, Integer> t = tryHashFunction(set, h);
			if (t == null) {continue;}
			this.keys = set;
			this.offset = t.t1;
			this.slots = new Slot[t.t2];
			this.hash = h;
			return;
		}

		for (Set<Integer> subset : Combinations.subsetsOfSize(3, multiplication)) {
			Iterator<Integer> it = subset.iterator();
			int a = it.next();
			int b = it.next();
			int c = it.next();
			// Triples containing position 0 are skipped because TripleCharHash rejects index 0.
			if (a == 0 || b == 0 || c == 0) {continue;}
			TripleCharHash h = new TripleCharHash(a, b, c);
			Tuple2<Integer, Integer> t = tryHashFunction(set, h);
			if (t == null) {continue;}
			this.keys = set;
			this.offset = t.t1;
			this.slots = new Slot[t.t2];
			this.hash = h;
			return;
		}

		// No hash function matched. The null hash tells create to fall back.
		this.keys = null;
		this.offset = Integer.MIN_VALUE;
		this.slots = null;
		this.hash = null;
	}

	/**
	 * Shares hash, offset and keys with the parent, but starts with fresh empty slots.
	 */
	private FixedHashMap(FixedHashMap<V> parent) {
		if (parent == null) {throw new IllegalArgumentException("[fUlFp1002]");}
		this.offset = parent.offset;
		this.hash = parent.hash;
		this.slots = new Slot[parent.slots.length];
		this.keys = parent.keys;
	}

	private FixedHashMap<V> copy() {
		return new FixedHashMap<V>(this);
	}

	@Override public final void clear() {
		Arrays.fill(slots, null);
	}

	/**
	 * The slot index of key.toString(), or -1 when the key is shorter than the positions the hash
	 * reads.
	 */
	private int slotOf(Object key) {
		try {
			return hash.hash(key.toString()) - offset;
		} catch (IndexOutOfBoundsException e) {
			return -1;
		}
	}

	@Override public final boolean containsKey(Object key) {
		// Lookups hash key.toString(). A key shorter than the positions the hash reads is absent.
		int h = slotOf(key);
		if (h < 0 || h >= slots.length) {return false;}
		Slot slot = slots[h];
		if (slot == null) {return false;}
		String slotKey = slot.key;

		// A key outside the set can land on an occupied slot, so the stored key is compared by
		// identity and then by equals.
		if (key == slotKey || key.equals(slotKey)) {return true;}
		return false;
	}

	/**
	 * Linear scan over all slots; a null value matches a slot holding null.
	 */
	@Override public final boolean containsValue(Object value) {
		int length = slots.length;
		Slot slot;
		for (int i = 0; i < length; i++) {
			slot = slots[i];
			if (slot != null) {
				if (EqualityUtil.eq(value, slot.value)) {return true;}
			}
		}
		return false;
	}

	/**
	 * Unsupported, so a FixedHashMap cannot be passed to putAll.
	 */
	@Override public final Set<java.util.Map.Entry<String, V>> entrySet() {
		throw new UnsupportedOperationException("[fUlFp1003]");
	}

	@Override public final V get(Object key) {
		/* If the lookup key is a distinct object
		 * 	-> just do simplistic string comparison.
		 */
		int h = slotOf(key);
		if (h < 0 || h >= slots.length) {return null;}
		Slot slot = slots[h];
		if (slot == null) {return null;}
		String slotKey = slot.key;

		if (key == slotKey || key.equals(slotKey)) {return (V) slot.value;}
		return null;
	}

	@Override public final boolean isEmpty() {
		int length = slots.length;
		for (int i = 0; i < length; i++) {
			if (slots[i] != null) {return false;}
		}
		return true;
	}

	/**
	 * Returns the construction key set, whichever slots are filled.
	 */
	@Override public final Set<String> keySet() {
		return keys;
	}

	/**
	 * A key outside the set throws. An occupied slot keeps its stored key; only its value
	 * is replaced, and the previous value is returned.
	 */
	private V putSlot(String key, V value) {
		int h = this.hash.hash(key.toString());
		h -= this.offset;
		if (h < 0 || h >= this.slots.length || !this.keys.contains(key)) {throw new IllegalArgumentException("[fUlFp1004]cannot accept key '" + key + "'");}
		Slot slot = this.slots[h];
		if (slot == null) {
			slot = new Slot(key, value);
			this.slots[h] = slot;
			return null;
		}
		Object previous = slot.value;
		slot.value = value;
		return (V) previous;
	}

	@Override public final void putAll(Map map) {
		Set<Map.Entry<String, V>> entries = map.entrySet();
		for (Map.Entry<String, V> x : entries) {
			this.putSlot(x.getKey(), x.getValue());
		}
		return;
	}

	/**
	 * Clears the slot holding the key and returns that slot's value.
	 */
	@Override public final V remove(Object key) {
		int h = hash.hash(key.toString());
		h -= offset;
		if (h < 0 || h >= slots.length) {return null;}
		Slot slot = slots[h];
		if (slot == null) {return null;}
		if (!(key == slot.key || key.equals(slot.key))) {return null;}
		slots[h] = null;
		return (V) slot.value;
	}

	/**
	 * Counts non-null slots, so the cost grows with the hash span, not with the entry count.
	 */
	@Override public final int size() {
		int zRet = 0;
		int length = slots.length;
		for (int i = 0; i < length; i++) {
			if (slots[i] != null) {zRet++;}
		}
		return zRet;
	}

	@Override public final Collection<V> values() {
		throw new UnsupportedOperationException("[fUlFp1005]");
	}

	/**
	 * Starts from the slot count and XORs key hashes, so values do not affect the result.
	 */
	@Override public final int hashCode() {
		int length = slots.length;
		Slot slot;
		int zRet = length;
		for (int i = 0; i < length; i++) {
			slot = slots[i];
			if (slot == null) {continue;}
			zRet ^= slot.hashCode();
		}
		return zRet;
	}

	/**
	 * Compares position by position and only values, so both maps need the same slot layout, as
	 * copies share.
	 */
	@Override public final boolean equals(Object o) {
		FixedHashMap<V> sibling;
		if (!(o instanceof FixedHashMap)) {return false;}
		sibling = (FixedHashMap<V>) o;
		Slot[] otherSlots = sibling.slots;
		Slot slot;
		int length = this.slots.length;
		if (otherSlots.length != length) {return false;}
		for (int i = 0; i < length; i++) {
			slot = this.slots[i];
			if (slot == null) {
				if (otherSlots[i] != null) {return false;}
				continue;
			}
			if (otherSlots[i] == null || !((V) slot.value).equals(otherSlots[i].value)) {return false;}
		}
		return true;
	}

	@Override public final String toString() {
		StringBuilder sb = new StringBuilder("Fixed Map : {");
		for (String key : keys) {
			sb.append("(" + key + "," + get(key) + "),");
		}
		sb.setLength(sb.length() - 1);
		sb.append('}');
		return sb.toString();
	}

	/**
	 * Non-String keys throw ClassCastException.
	 */
	@Override public final Object put(Object key, Object value) {
		return this.putSlot((String) key, (V) value);
	}
}
