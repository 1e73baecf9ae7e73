/*
 * Holds keys through weak references and matches them by identity, so distinct but equal keys are
 * separate entries, and an entry vanishes once its key is garbage collected. Each key is wrapped
 * in an IdentityWeakReference registered with refQueue. Most operations first drain that queue to
 * drop the entries of collected keys, then delegate to an inner HashMap, using a temporary wrapper
 * as the lookup key.
 */
package com.eltabex.eva.collection;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * キーを弱参照で保持し、同一性で比較するMap。
 */
public class WeakIdentityHashMap<K, V> implements Map<K, V> {

	private final ReferenceQueue<K> refQueue = new ReferenceQueue<K>();
	private Map<IdentityWeakReference, V> map = new HashMap<IdentityWeakReference, V>();

	@Override
	public void clear() {
		map.clear();
		expungeStaleEntries();
	}

	@Override
	public boolean containsKey(Object key) {
		expungeStaleEntries();
		return map.containsKey(new IdentityWeakReference(key));
	}

	@Override
	public boolean containsValue(Object value) {
		expungeStaleEntries();
		return map.containsValue(value);
	}

	/**
	 * This builds an unmodifiable snapshot; a key collected after the purge shows up in it as
	 * null, and the same is true in keySet.
	 */
	@Override
	public Set<java.util.Map.Entry<K, V>> entrySet() {
		expungeStaleEntries();

		Set<java.util.Map.Entry<K, V>> set = new HashSet<java.util.Map.Entry<K, V>>();
		for (java.util.Map.Entry<IdentityWeakReference, V> e : map.entrySet()) {
			final K key = e.getKey().get();
			final V value = e.getValue();
			set.add(new java.util.Map.Entry<K, V>() {
				@Override
				public K getKey() {
					return key;
				}

				@Override
				public V getValue() {
					return value;
				}

				@Override
				public V setValue(V value) {
					throw new UnsupportedOperationException("[cUlWp1001]");
				}
				
			});
		}
		return Collections.unmodifiableSet(set);
	}

	@Override
	public Set<K> keySet() {
		expungeStaleEntries();
		Set<K> set = new HashSet<K>();
		for (IdentityWeakReference r : map.keySet()) {
			set.add(r.get());
		}
		return Collections.unmodifiableSet(set);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof WeakIdentityHashMap)) {
			return false;
		}
		
		WeakIdentityHashMap m = (WeakIdentityHashMap)o;
		// The inner maps are compared, so keys match by identity through
		// IdentityWeakReference.equals.
		return map.equals(m.map); 
	}

	@Override
	public V get(Object key) {
		expungeStaleEntries();
		return map.get(new IdentityWeakReference(key));
	}

	@Override
	public V put(K key, V value) {
		expungeStaleEntries();
		return map.put(new IdentityWeakReference(key), value);
	}

	@Override
	public int hashCode() {
		expungeStaleEntries();
		return map.hashCode();
	}

	@Override
	public boolean isEmpty() {
		expungeStaleEntries();
		return map.isEmpty();
	}

	@Override
	public void putAll(Map<? extends K, ? extends V> t) {
		throw new UnsupportedOperationException("[cUlWp1002]");
	}

	@Override
	public V remove(Object key) {
		expungeStaleEntries();
		return map.remove(new IdentityWeakReference(key));
	}

	@Override
	public int size() {
		expungeStaleEntries();
		return  map.size();
	}

	@Override
	public Collection<V> values() {
		expungeStaleEntries();
		// Unlike keySet and entrySet, this returns the inner map's own values view rather than a
		// copy.
		return map.values();
	}

	/**
	 * The queued reference is the very wrapper stored in the map, so remove finds it by this == o
	 * even though its referent is now null.
	 */
	private synchronized void expungeStaleEntries() {  
		for (Object r; (r = refQueue.poll()) != null;) {  
			map.remove(r);  
		}  
	}  

	class IdentityWeakReference extends WeakReference<K> {
		int hash; // 必ず実行前に設定されるのだからこれでいい。

		IdentityWeakReference(Object obj) {
			// キューに追加されるようにコンストラクタを設定する。
			super((K)obj, refQueue);  
			// Caching the identity hash keeps the wrapper findable in the HashMap after its
			// referent is cleared.
			this.hash = System.identityHashCode(obj);	
		}

		@Override
		public int hashCode() {
			return hash;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o instanceof WeakReference) {
				WeakReference otherRef = (WeakReference)o;
				// Referents are compared with == rather than equals, which is what makes the map
				// identity-based.
				if (this.get() == otherRef.get()) {
					return true;
				}
			}
			return false;
		}
	}

}
