/*
 * Gives a read-only view of a BiMap. Queries go straight to the wrapped map, so later changes to
 * it show through, while every mutator throws UnsupportedOperationException. Key, value and entry
 * collections come back in unmodifiable wrappers. createPair builds one view over the map and one
 * over its inversion, and links the two to each other.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

@Obfuscate
final public class UnmodifiableBiMap<K, V> implements BiMap<K, V> {

	private BiMap<K, V> delegate;
	/**
	 * Both directions are set by createPair, so getInversion on either view returns the other view
	 * rather than a writable map.
	 */
	private BiMap<V, K> inversion;

	private UnmodifiableBiMap(BiMap<K, V> delegate) {
		this.delegate = delegate;
	}

	private static <K, V> UnmodifiableBiMap<K, V> createPair(BiMap<K, V> map) {
		if (map == null) {throw new IllegalArgumentException("[cUlRn1001]parameter null.");}
		// A map that is already a view is returned as is, keeping its existing pairing instead of
		// being wrapped a second time.
		if (map instanceof UnmodifiableBiMap) {
			return (UnmodifiableBiMap<K, V>) map;
		}
		UnmodifiableBiMap<K, V> forward = new UnmodifiableBiMap<K, V>(map);
		UnmodifiableBiMap<V, K> inverse = new UnmodifiableBiMap<V, K>(map.getInversion());
		forward.inversion = inverse;
		inverse.inversion = forward;
		return forward;
	}

	@Override public BiMap<V, K> getInversion() {
		return inversion;
	}

	@Override public void clear() {
		throw new UnsupportedOperationException("[cUlRn1002]Because it is readonly.");
	}

	@Override public boolean containsKey(Object key) {
		return delegate.containsKey(key);
	}

	@Override public boolean containsValue(Object value) {
		return delegate.containsValue(value);
	}

	@Override public Set<java.util.Map.Entry<K, V>> entrySet() {
		// The entries come from an unmodifiable Map wrapper, so Entry.setValue on them throws as
		// well.
		return Collections.unmodifiableMap(delegate).entrySet();
	}

	@Override public V get(Object key) {
		return delegate.get(key);
	}

	@Override public boolean isEmpty() {
		return delegate.isEmpty();
	}

	@Override public Set<K> keySet() {
		return Collections.unmodifiableSet(delegate.keySet());
	}

	@Override public V put(K key, V value) {
		throw new UnsupportedOperationException("[cUlRn1003]Because it is readonly.");
	}

	@Override public void putAll(Map<? extends K, ? extends V> m) {
		throw new UnsupportedOperationException("[cUlRn1004]Because it is readonly.");
	}

	@Override public V remove(Object key) {
		throw new UnsupportedOperationException("[cUlRn1005]Because it is readonly.");
	}

	@Override public int size() {
		return delegate.size();
	}

	@Override public Collection<V> values() {
		return Collections.unmodifiableCollection(delegate.values());
	}
}
