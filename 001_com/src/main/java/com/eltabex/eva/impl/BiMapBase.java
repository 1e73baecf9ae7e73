package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A map kept together with its inverse map. Subclasses decide how put keeps the two in step;
 * removal and clearing act on both. The views are read-only so they cannot split the pair.
 */
@Obfuscate
public abstract class BiMapBase<K, V> implements BiMap<K, V> {
	protected final Map<K, V> map;
	protected final Map<V, K> invertedMap;

	public BiMapBase(Map<K, V> map, Map<V, K> invertedMap) {
		if (map == null || invertedMap == null)
			throw new IllegalArgumentException("[cUlBe1001]parameter null.");
		this.map = map;
		this.invertedMap = invertedMap;
	}

	public BiMapBase() {
		this(new HashMap<K, V>(), new HashMap<V, K>());
	}

	/**
	 * A view with keys and values swapped; a put on it puts the swapped pair into this map.
	 */
	@Override
	public BiMap<V, K> getInversion() {
		final BiMapBase<K, V> forward = this;
		return new BiMapBase<V, K>(invertedMap, map) {
			@Override
			public K put(V key, K value) {
				K old = map.get(key);
				forward.put(value, key);
				return old;
			}

			@Override
			public void putAll(Map<? extends V, ? extends K> m) {
				for (Map.Entry<? extends V, ? extends K> e : m.entrySet())
					put(e.getKey(), e.getValue());
			}

			@Override
			public BiMap<K, V> getInversion() {
				return forward;
			}
		};
	}

	@Override
	public int size() {
		return map.size();
	}

	@Override
	public boolean isEmpty() {
		return map.isEmpty();
	}

	@Override
	public boolean containsKey(Object key) {
		return map.containsKey(key);
	}

	@Override
	public boolean containsValue(Object value) {
		return invertedMap.containsKey(value);
	}

	@Override
	public V get(Object key) {
		return map.get(key);
	}

	@Override
	public V remove(Object key) {
		if (!map.containsKey(key))
			return null;
		V value = map.remove(key);
		invertedMap.remove(value);
		return value;
	}

	@Override
	public void clear() {
		map.clear();
		invertedMap.clear();
	}

	@Override
	public Set<K> keySet() {
		return Collections.unmodifiableSet(map.keySet());
	}

	@Override
	public Collection<V> values() {
		return Collections.unmodifiableCollection(map.values());
	}

	@Override
	public Set<Map.Entry<K, V>> entrySet() {
		return Collections.unmodifiableMap(map).entrySet();
	}

	@Override
	public boolean equals(Object o) {
		return o == this || map.equals(o);
	}

	@Override
	public int hashCode() {
		return map.hashCode();
	}

	@Override
	public String toString() {
		return map.toString();
	}
}
