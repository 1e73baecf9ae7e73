/*
 * A HashMap that holds its values through WeakValue references, so a mapping goes stale once its
 * value is garbage collected while its key stays strongly held. put wraps each value in a
 * WeakValue that records its key and is registered with refQueue, and expungeStaleEntries drains
 * that queue and removes the matching mappings. Reads unwrap the reference and return null for a
 * collected value. The Java 8 Map operations are rebuilt on get, put, containsKey and remove, and
 * the entry set and values view are created lazily and show dereferenced values.
 */
package com.eltabex.eva.collection;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * HashMap which uses WeakValues as the values held by the map.
 *
 */
public class WeakValueHashMap extends HashMap {
	private static final long serialVersionUID = 1L;
	private ReferenceQueue refQueue = new ReferenceQueue();
	/**
	 * This holds the superclass's live entry set, captured on the first entrySet call and read by
	 * EntrySet.
	 */
	private Set hashEntries = null; // entries in hash map
	private Set entrySet = null;
	private transient Collection values = null;

	/**
	 * Return number of non-stale entries in this map. 
	 */
	public int size() {
		// The count comes from walking EntrySet after a purge, so it takes time in proportion to
		// the map size, and entries whose value was cleared but not yet queued are still counted.
		return entrySet().size();
	}

	public boolean isEmpty() {
		return size() == 0;
	}

	public boolean containsKey(Object key) {
		expungeStaleEntries();
		return super.containsKey(key);
	}

	public boolean containsValue(Object value) {
		// WeakValue.of builds a probe with no queue, which matches stored references by referent
		// equality; a null value matches mappings that were stored as null.
		return super.containsValue(WeakValue.of(value));
	}

	public Object get(Object key) {
		// No purge happens here; null is returned both for an absent key and for a collected
		// value.
		return dereference((WeakReference)super.get(key));
	}

	public Object getOrDefault(Object key, Object defaultValue) {
		// A key that is present with a null or collected value returns null, not defaultValue.
		return containsKey(key) ? get(key) : defaultValue;
	}

	public Object put(Object key, Object value) {
		expungeStaleEntries();
		// A null value is stored as a null reference rather than a WeakValue, and the returned old
		// value is null if it had already been collected.
		return dereference((WeakValue)super.put(key, WeakValue.create(key, value , refQueue)));
	}

	public void putAll(Map m) {
		for (Iterator i = m.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry e = (Map.Entry) i.next();
			put(e.getKey(), e.getValue());
		}
	}

	public Object putIfAbsent(Object key, Object value) {
		// A collected value counts as absent, so the new value is stored and null is returned.
		Object v = get(key);
		if (v == null) {
			put(key, value);
		}
		return v;
	}

	public Object replace(Object key, Object value) {
		// This returns the previous value, or null if it had already been collected.
		return containsKey(key) ? put(key, value) : null;
	}

	public boolean replace(Object key, Object oldValue, Object newValue) {
		if (containsKey(key) && Objects.equals(get(key), oldValue)) {
			put(key, newValue);
			return true;
		}
		return false;
	}

	public void replaceAll(BiFunction function) {
		for (Iterator i = entrySet().iterator(); i.hasNext(); ) {
			Map.Entry e = (Map.Entry) i.next();
			// Entry.setValue writes a fresh queued WeakValue into the backing entry.
			e.setValue(function.apply(e.getKey(), e.getValue()));
		}
	}

	public void forEach(BiConsumer action) {
		for (Iterator i = entrySet().iterator(); i.hasNext(); ) {
			Map.Entry e = (Map.Entry) i.next();
			action.accept(e.getKey(), e.getValue());
		}
	}

	public Object computeIfAbsent(Object key, Function function) {
		Object v = get(key);
		// A null result from function is not stored.
		if (v == null && (v = function.apply(key)) != null) {
			put(key, v);
		}
		return v;
	}

	public Object computeIfPresent(Object key, BiFunction function) {
		return get(key) == null ? null : compute(key, function);
	}

	public Object compute(Object key, BiFunction function) {
		// A null result removes the key; e.g. a function that returns null for a present key "a"
		// removes "a".
		Object v = function.apply(key, get(key));
		if (v == null) {
			remove(key);
		} else {
			put(key, v);
		}
		return v;
	}

	public Object merge(Object key, Object value, BiFunction function) {
		// When the key is absent or its value has been collected, value is stored as given;
		// otherwise function combines the old value with the new one.
		return compute(key, (k, v) -> v == null ? value : function.apply(v, value));
	}

	public Object remove(Object key) {
		return dereference((WeakReference)super.remove(key));
	}

	public boolean remove(Object key, Object value) {
		if (containsKey(key) && Objects.equals(get(key), value)) {
			remove(key);
			return true;
		}
		return false;
	}

	/**
	 * Returns a new map with the same keys and values, the values weakly referenced again.
	 */
	public Object clone() {
		// The copy goes through putAll over this map's EntrySet, so a key whose value was
		// collected is copied with a null value.
		WeakValueHashMap m = new WeakValueHashMap();
		m.putAll(this);
		return m;
	}

	private static final Object dereference(WeakReference ref) {
		return (ref == null) ? null : ref.get();
	}

	/**
	 * 参照キューをポーリングし、マップから削除する。
	 * */
	private void expungeStaleEntries() {
		WeakValue ref = null;
		while (null != (ref = (WeakValue)refQueue.poll())) {
			// The identity check skips a stale reference whose key has since been put again with a
			// new WeakValue, so the newer mapping survives.
			if (super.get(ref.key) == ref) {
				super.remove(ref.key);
			}
		}
	}

	public Set entrySet() {
		if (entrySet == null) {
			// hashEntries is set together with entrySet, so EntrySet always has the live backing
			// set.
			hashEntries = super.entrySet();
			entrySet = new EntrySet();
		}
		return entrySet;
	}

	public Collection values() {
		if (values == null) {
			values = new AbstractCollection() {

				public Iterator iterator() {
					return new Iterator() {

						private Iterator entryIterator = entrySet().iterator();

						public boolean hasNext() {
							return entryIterator.hasNext();
						}

						public Object next() {
							return ((Entry)entryIterator.next()).getValue();
						}

						public void remove() {
							entryIterator.remove();
						}
					};
				}

				public int size() {
					return WeakValueHashMap.this.size();
				}

				public boolean contains(Object v) {
					return containsValue(v);
				}
			};
		}
		return values;
	}

	class EntrySet extends AbstractSet {

		private EntrySet() {}

		public Iterator iterator() {
			// The iterator purges first; hasNext fetches the next backing entry ahead of time and
			// keeps its dereferenced value strongly in an Entry, so that value cannot vanish while
			// the caller uses it.
			expungeStaleEntries();

			return new Iterator() {
				Iterator hashIterator = hashEntries.iterator();
				Entry next = null;

				public boolean hasNext() {
					// an entry fetched by an earlier call is still pending
					if (next != null) {
						return true;
					}
					if (hashIterator.hasNext()) {
						Map.Entry hashEntry =(Map.Entry)hashIterator.next();
						WeakValue ref = (WeakValue)hashEntry.getValue();
						// A cleared reference yields null, so such entries are returned with null
						// values rather than skipped.
						Object value = ref == null ? null : ref.get();

						next = new Entry(hashEntry, value);
						return true;
					}
					return false;
				}

				public Object next() {
					if ((next == null) 
							&& !hasNext()) {
						throw new NoSuchElementException("[cUlWp1001]");
					}
					Entry e = next;
					next = null;
					return e;
				}

				public void remove() {
					hashIterator.remove();
				}
			};
		}

		public boolean isEmpty() {
			return !(iterator().hasNext());
		}

		public int size() {
			int j = 0;
			for (Iterator i = iterator(); i.hasNext(); i.next()) {
				++j;
			}
			return j;
		}

		public boolean remove(Object o) {
			if (! (o instanceof Map.Entry)) return false;
			Map.Entry e = (Map.Entry) o;
			Object key = e.getKey();
			Object value = e.getValue();
			Object v = WeakValueHashMap.this.get(key);

			if (v == null) {
				// A null looked-up value matches a null entry value only if the key is present,
				// which covers mappings stored as null and those whose value was collected.
				if ((value == null) && containsKey(key)) {
					WeakValueHashMap.this.remove(key);
					return true;
				}
				return false;
			}
			else if (v.equals(value)) {
				WeakValueHashMap.this.remove(key);
				return true;
			}
			else { // value mismatch
				return false;
			}
		}

		public int hashCode() {
			int j = 0;
			Iterator i = hashEntries.iterator();

			for (Map.Entry ent; i.hasNext(); ) {
				ent = (Map.Entry) i.next();
				WeakValue wref = (WeakValue) ent.getValue();
				if (wref == null) {
					continue;
				}
				Object entKey = ent.getKey();
				// WeakValue.hashCode gives the referent's hash, or 0 once it is cleared; e.g. a
				// key hash of 3 and a value hash of 5 add 3 ^ 5 = 6.
				j += (entKey == null ? 0 : entKey.hashCode()) ^
					  wref.hashCode();
			}
			return j;
		}
	}


	/**
	 * Entry in the WeakValueHashMap.
	 */
	class Entry implements Map.Entry {

		private Map.Entry delegate;
		/**
		 * This is a strong copy of the value, taken when the entry was produced.
		 */
		private Object value;

		Entry(Map.Entry ent, Object value) {
			this.delegate = ent;
			this.value = value;
		}

		public Object getKey() {
			return delegate.getKey();
		}

		public Object getValue() {
			return value;
		}

		public Object setValue(Object value) {
			Object oldValue = this.value;
			this.value = value;
			// Writing a new queued WeakValue into the backing entry makes the change reach the
			// map, and the local strong copy stays in step with it.
			delegate.setValue(WeakValue.create(getKey(), value, refQueue));
			return oldValue;
		}

		private boolean objectsEqual(Object o1, Object o2) {
			return (o1 == null) ? (o2 == null) : (o1.equals(o2));
		}

		public boolean equals(Object o) {
			if (! (o instanceof Map.Entry)) return false;
			Map.Entry e = (Map.Entry)o;

			return objectsEqual(delegate.getKey(), e.getKey()) &&
					objectsEqual(value, e.getValue());
		}

		public int hashCode() {
			Object k;
			return ((((k = delegate.getKey()) == null) ? 0 : k.hashCode()) ^
					((value == null) ? 0 : value.hashCode()));
		}
	}

	/**
	 * WeakValue class for WeakValueHashMap. It keeps the key so that
	 * the map entry can be removed once the value has been cleared.
	 */
	static class WeakValue extends WeakReference {

		/**
		 * This is null for probes made by of; create sets it so that expungeStaleEntries can find
		 * the mapping.
		 */
		private Object key;

		private WeakValue(Object value) {
			super(value);
		}

		private static WeakValue of(Object value) {
			return value == null ? null : new WeakValue(value);
		}

		private WeakValue(Object key, Object value, ReferenceQueue q) {
			super(value, q);
			this.key = key;
		}

		private static WeakValue create(Object key, Object value,
										  ReferenceQueue q) {
			return (value == null) ? null : new WeakValue(key, value, q);
		}

		public boolean equals(Object obj) {
			if (obj == this) {
				return true;
			}
			if (! (obj instanceof WeakValue)) {
				return false;
			}
			// Check for black-box equivalence
			Object t = get();
			Object u = ((WeakValue)obj).get();
			if ((t == u)) {
				return true;
			}
			// Two cleared references are equal because both referents are null, while a cleared
			// one and a live one are not.
			return (t == null || u == null) ? false : t.equals(u);
		}

		public int hashCode() {
			Object t = get();
			return t == null ? 0 : t.hashCode();
		}
	}

}
