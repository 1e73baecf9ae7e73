/*
 * Implements Map by forwarding each call to the map from getDelegate, which subclasses supply,
 * with arguments and results passed unchanged; equals, hashCode and toString forward through
 * DelegatingObject. Nothing is cached, so getDelegate runs on every call. keySet, values and
 * entrySet are the delegate's own views, so changes made through them reach the delegate without
 * passing through put or remove here.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class DelegatingMap<K,V> extends DelegatingObject<Map<K,V>> implements Map<K,V>{

	@Override
	public int size() {
		return getDelegate().size();
	}

	@Override
	public void clear() {
		getDelegate().clear();
	}

	@Override
	public boolean isEmpty() {
		return getDelegate().isEmpty();
	}

	@Override
	public boolean containsKey(Object key) {
		return getDelegate().containsKey(key);
	}

	@Override
	public boolean containsValue(Object value) {
		return getDelegate().containsValue(value);
	}

	@Override
	public Collection<V> values() {
		return getDelegate().values();
	}

	@Override
	public void putAll(Map<? extends K, ? extends V> m) {
		getDelegate().putAll(m);
	}

	@Override
	public Set<java.util.Map.Entry<K, V>> entrySet() {
		return getDelegate().entrySet();
	}

	@Override
	public Set<K> keySet() {
		return getDelegate().keySet();
	}

	@Override
	public V get(Object key) {
		return getDelegate().get(key);
	}

	@Override
	public V remove(Object key) {
		return getDelegate().remove(key);
	}

	@Override
	public V put(K key, V value) {
		return getDelegate().put(key, value);
	}

}
