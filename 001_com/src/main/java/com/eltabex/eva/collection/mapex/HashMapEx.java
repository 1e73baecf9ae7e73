/*
 * Hashes and compares keys only through the MapExKeyIdentifier given at construction. hash mixes
 * its result, and indexFor turns that into a bucket of the power-of-two table. put either replaces
 * the value of a matching entry or goes through addEntry and createEntry, then resize and transfer
 * once size reaches threshold. Every structural change increments modCount, which the shared
 * HashIterator checks to fail fast. The entry, key and value views are created once, on first
 * request, and read the live table.
 */
package com.eltabex.eva.collection.mapex;

import com.eltabex.eva.anno.DontObfuscate;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * Hash map whose keys are hashed and compared by a MapExKeyIdentifier instead of their own
 * hashCode and equals. A null key is allowed and matches only null. Entries sit in chained
 * buckets of a power-of-two table that doubles when size reaches threshold (capacity * 0.75).
 * <p>
 * Subclasses hook in through init (after construction), addEntry/createEntry (a new key),
 * transfer (rehash on resize), Entry.recordAccess (get or put of an existing key),
 * Entry.recordRemoval and the new*Iterator factories.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public class HashMapEx<K, V> extends AbstractMap<K, V> implements Serializable, PutIfAbsent<K, V> {
	private static final long serialVersionUID = 1L;

	/**
	 * Together with LOAD_FACTOR this gives a starting threshold of 12.
	 */
	static final int DEFAULT_CAPACITY = 16;
	static final float LOAD_FACTOR = 0.75f;

	final MapExKeyIdentifier keyIdentifier;
	transient Entry<K, V>[] table;
	transient int size;
	/**
	 * Not transient, yet readObject recomputes it from the default capacity anyway.
	 */
	int threshold;
	/**
	 * Increased when a key is added or removed and on clear, but not when an existing key's value
	 * is replaced.
	 */
	transient int modCount;

	private transient Set<Map.Entry<K, V>> entrySet;
	private transient Set<K> keySet;
	private transient Collection<V> values;

	@SuppressWarnings("unchecked")
	public HashMapEx(MapExKeyIdentifier keyIdentifier) {
		if (keyIdentifier == null)
			throw new IllegalArgumentException("[mUlHx1001]parameter null.");
		this.keyIdentifier = keyIdentifier;
		this.table = new Entry[DEFAULT_CAPACITY];
		this.threshold = (int) (DEFAULT_CAPACITY * LOAD_FACTOR);
		// Called from the constructor, so in a subclass it runs before that subclass's own field
		// initializers.
		init();
	}

	/**
	 * Called at the end of construction; does nothing here.
	 */
	void init() {
	}

	final int hash(Object key) {
		if (key == null)
			return 0;
		int h = keyIdentifier.hashCode(key);
		// Folds the high 16 bits into the low ones, which are the only bits indexFor uses. With 16
		// buckets, h = 0x00050000 becomes 0x00050005 and lands in bucket 5 instead of bucket 0.
		return h ^ (h >>> 16);
	}

	static int indexFor(int hash, int length) {
		return hash & (length - 1);
	}

	final boolean sameKey(Object k1, Object k2) {
		// Identity is tested first and a null matches only null, so the identifier is never called
		// with null.
		return k1 == k2 || (k1 != null && k2 != null && keyIdentifier.equals(k1, k2));
	}

	@Override
	public int size() {
		return size;
	}

	@Override
	public boolean isEmpty() {
		return size == 0;
	}

	final Entry<K, V> getEntry(Object key) {
		final int hash = hash(key);
		for (Entry<K, V> e = table[indexFor(hash, table.length)]; e != null; e = e.next) {
			if (e.hash == hash && sameKey(e.key, key))
				return e;
		}
		return null;
	}

	@Override
	public V get(Object key) {
		final Entry<K, V> e = getEntry(key);
		// null means either "absent" or "mapped to null"; containsKey tells the two apart.
		return e == null ? null : e.value;
	}

	@Override
	public boolean containsKey(Object key) {
		return getEntry(key) != null;
	}

	@Override
	public boolean containsValue(Object value) {
		for (Entry<K, V> bucket : table) {
			for (Entry<K, V> e = bucket; e != null; e = e.next) {
				// Values use their own equals, not the key identifier, and every bucket is
				// scanned.
				if (value == null ? e.value == null : value.equals(e.value))
					return true;
			}
		}
		return false;
	}

	@Override
	public V put(K key, V value) {
		final int hash = hash(key);
		final int i = indexFor(hash, table.length);
		for (Entry<K, V> e = table[i]; e != null; e = e.next) {
			// Replacing the value of an existing key leaves modCount unchanged, so open iterators
			// keep working.
			if (e.hash == hash && sameKey(e.key, key)) {
				final V old = e.value;
				e.value = value;
				e.recordAccess(this);
				return old;
			}
		}
		modCount++;
		addEntry(hash, key, value, i);
		return null;
	}

	/**
	 * Adds a new entry to bucket bucketIndex and grows the table when size reaches threshold.
	 */
	void addEntry(int hash, K key, V value, int bucketIndex) {
		createEntry(hash, key, value, bucketIndex);
		// The check comes after the insert. With 16 slots, the insert that makes size 12 doubles
		// the table to 32, and the threshold becomes 24.
		if (size >= threshold)
			resize(2 * table.length);
	}

	void createEntry(int hash, K key, V value, int bucketIndex) {
		table[bucketIndex] = new Entry<K, V>(hash, key, value, table[bucketIndex]);
		size++;
	}

	@SuppressWarnings("unchecked")
	void resize(int newCapacity) {
		final Entry<K, V>[] newTable = new Entry[newCapacity];
		transfer(newTable);
		table = newTable;
		threshold = (int) (newCapacity * LOAD_FACTOR);
	}

	/**
	 * Moves every entry of table into newTable.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	void transfer(Entry[] newTable) {
		final int newCapacity = newTable.length;
		for (Entry<K, V> bucket : table) {
			Entry<K, V> e = bucket;
			while (e != null) {
				final Entry<K, V> next = e.next;
				final int i = indexFor(e.hash, newCapacity);
				// Reuses the entry objects and their stored hashes, so the identifier is not
				// called again. Entries that meet in one new bucket end up in reversed order.
				e.next = newTable[i];
				newTable[i] = e;
				e = next;
			}
		}
	}

	@Override
	public V remove(Object key) {
		final Entry<K, V> e = removeEntryForKey(key);
		return e == null ? null : e.value;
	}

	final Entry<K, V> removeEntryForKey(Object key) {
		final int hash = hash(key);
		final int i = indexFor(hash, table.length);
		Entry<K, V> prev = null;
		// prev holds the entry before e, so the match can be unlinked from either the bucket head
		// or its predecessor.
		for (Entry<K, V> e = table[i]; e != null; prev = e, e = e.next) {
			if (e.hash == hash && sameKey(e.key, key)) {
				modCount++;
				size--;
				if (prev == null)
					table[i] = e.next;
				else
					prev.next = e.next;
				e.recordRemoval(this);
				return e;
			}
		}
		return null;
	}

	@Override
	public void clear() {
		modCount++;
		// Capacity is kept, so the table never shrinks.
		for (int i = 0; i < table.length; i++)
			table[i] = null;
		size = 0;
	}

	// ---------------------------------------------------------------- views

	Iterator<K> newKeyIterator() {
		return new HashIterator<K>() {
			public K next() {
				return nextEntry().key;
			}
		};
	}

	Iterator<V> newValueIterator() {
		return new HashIterator<V>() {
			public V next() {
				return nextEntry().value;
			}
		};
	}

	Iterator<Map.Entry<K, V>> newEntryIterator() {
		return new HashIterator<Map.Entry<K, V>>() {
			public Map.Entry<K, V> next() {
				return nextEntry();
			}
		};
	}

	@Override
	public Set<Map.Entry<K, V>> entrySet() {
		if (entrySet == null) {
			entrySet = new AbstractSet<Map.Entry<K, V>>() {
				@Override
				public Iterator<Map.Entry<K, V>> iterator() {
					return newEntryIterator();
				}

				@Override
				public int size() {
					return size;
				}

				@Override
				public void clear() {
					HashMapEx.this.clear();
				}
			};
		}
		return entrySet;
	}

	@Override
	public Set<K> keySet() {
		if (keySet == null) {
			keySet = new AbstractSet<K>() {
				@Override
				public Iterator<K> iterator() {
					return newKeyIterator();
				}

				@Override
				public int size() {
					return size;
				}

				@Override
				public boolean contains(Object o) {
					return containsKey(o);
				}

				@Override
				public boolean remove(Object o) {
					// Uses containsKey, so a key mapped to null is still removed and reported as
					// true.
					if (!containsKey(o))
						return false;
					HashMapEx.this.remove(o);
					return true;
				}

				@Override
				public void clear() {
					HashMapEx.this.clear();
				}
			};
		}
		return keySet;
	}

	@Override
	public Collection<V> values() {
		if (values == null) {
			values = new AbstractCollection<V>() {
				@Override
				public Iterator<V> iterator() {
					return newValueIterator();
				}

				@Override
				public int size() {
					return size;
				}

				@Override
				public void clear() {
					HashMapEx.this.clear();
				}
			};
		}
		return values;
	}

	private abstract class HashIterator<T> implements Iterator<T> {
		private Entry<K, V> next;
		private Entry<K, V> current;
		private int index;
		/**
		 * Taken when the iterator is created; any later structural change made outside this
		 * iterator makes nextEntry and remove throw.
		 */
		private int expectedModCount = modCount;

		HashIterator() {
			advance();
		}

		private void advance() {
			final Entry<K, V>[] t = table;
			// Moves to the next non-empty bucket; index always points just past the last bucket
			// read.
			while (next == null && index < t.length)
				next = t[index++];
		}

		public final boolean hasNext() {
			return next != null;
		}

		final Entry<K, V> nextEntry() {
			if (modCount != expectedModCount)
				throw new ConcurrentModificationException();
			final Entry<K, V> e = next;
			if (e == null)
				throw new NoSuchElementException();
			// The successor is fixed before e is returned, so removing e through remove does not
			// break the walk.
			next = e.next;
			advance();
			return current = e;
		}

		public final void remove() {
			if (current == null)
				throw new IllegalStateException();
			if (modCount != expectedModCount)
				throw new ConcurrentModificationException();
			HashMapEx.this.remove(current.key);
			current = null;
			// Adopts the modCount set by its own removal, so iteration can continue.
			expectedModCount = modCount;
		}
	}

	private void writeObject(java.io.ObjectOutputStream s) throws java.io.IOException {
		s.defaultWriteObject();
		// The count is written first, so readObject knows how many pairs to read.
		s.writeInt(size);
		for (Map.Entry<K, V> e : entrySet()) {
			s.writeObject(e.getKey());
			s.writeObject(e.getValue());
		}
	}

	@SuppressWarnings("unchecked")
	private void readObject(java.io.ObjectInputStream s) throws java.io.IOException, ClassNotFoundException {
		s.defaultReadObject();
		// The table is transient, so it is rebuilt at default capacity and filled through put,
		// which grows it as needed and rehashes with the restored keyIdentifier.
		table = new Entry[DEFAULT_CAPACITY];
		threshold = (int) (DEFAULT_CAPACITY * LOAD_FACTOR);
		init();
		for (int i = s.readInt(); i > 0; i--) {
			put((K) s.readObject(), (V) s.readObject());
		}
	}

	// ---------------------------------------------------------------- entry

	static class Entry<K, V> implements Map.Entry<K, V> {
		final int hash;
		final K key;
		V value;
		Entry<K, V> next;

		Entry(int hash, K key, V value, Entry<K, V> next) {
			this.hash = hash;
			this.key = key;
			this.value = value;
			this.next = next;
		}

		public final K getKey() {
			return key;
		}

		public final V getValue() {
			return value;
		}

		public final V setValue(V value) {
			final V old = this.value;
			this.value = value;
			return old;
		}

		@Override
		public final boolean equals(Object o) {
			if (!(o instanceof Map.Entry))
				return false;
			final Map.Entry<?, ?> e = (Map.Entry<?, ?>) o;
			final Object k = e.getKey(), v = e.getValue();
			// Compares with the keys' own equals as Map.Entry requires, not with the map's key
			// identifier.
			return (key == null ? k == null : key.equals(k)) && (value == null ? v == null : value.equals(v));
		}

		@Override
		public final int hashCode() {
			return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
		}

		@Override
		public final String toString() {
			return key + "=" + value;
		}

		/**
		 * Called when put or get meets this existing entry; does nothing here.
		 */
		void recordAccess(HashMapEx<K, V> m) {
		}

		/**
		 * Called after this entry left the map; does nothing here.
		 */
		void recordRemoval(HashMapEx<K, V> m) {
		}
	}

	/**
	 * The direct forms skip any locking a subclass adds; in this unsynchronized map they are the
	 * plain operations.
	 */
	public V directlyGet(K key) {
		return get(key);
	}

	public V directlyPut(K key, V value) {
		return put(key, value);
	}

	@Override
	public V putIfAbsent(K key, V value) {
		// A key mapped to null counts as absent: put overwrites it and returns the previous null.
		V old = get(key);
		return old == null ? put(key, value) : old;
	}

	public V directlyPutIfAbsent(K key, V value) {
		return putIfAbsent(key, value);
	}

	public V directlyRemove(K key) {
		return remove(key);
	}
}
