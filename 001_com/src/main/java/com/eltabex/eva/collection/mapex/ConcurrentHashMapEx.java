/*
 * Runs the single-key reads and writes and clear of HashMapEx under the map's own monitor, so they
 * exclude one another. The directly* methods reach the same HashMapEx code with no monitor at all.
 */
package com.eltabex.eva.collection.mapex;

import com.eltabex.eva.anno.DontObfuscate;

/**
 * HashMapEx whose operations lock the map. The direct* forms skip the lock, for callers that
 * know no other thread uses the map at that time.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public class ConcurrentHashMapEx<K, V> extends HashMapEx<K, V> {
	private static final long serialVersionUID = 1L;

	public ConcurrentHashMapEx(MapExKeyIdentifier keyIdentifier) {
		super(keyIdentifier);
	}

	@Override
	public synchronized V get(Object key) {
		return super.get(key);
	}

	@Override
	public synchronized boolean containsKey(Object key) {
		return super.containsKey(key);
	}

	@Override
	public synchronized boolean containsValue(Object value) {
		return super.containsValue(value);
	}

	@Override
	public synchronized V put(K key, V value) {
		return super.put(key, value);
	}

	@Override
	public synchronized V putIfAbsent(K key, V value) {
		// Runs the get-then-put of directlyPutIfAbsent inside this monitor, so no other
		// synchronized call can insert the key between the two steps.
		return directlyPutIfAbsent(key, value);
	}

	@Override
	public synchronized V remove(Object key) {
		return super.remove(key);
	}

	@Override
	public synchronized void clear() {
		super.clear();
	}

	@Override
	public V directlyGet(K key) {
		return super.get(key);
	}

	@Override
	public V directlyPut(K key, V value) {
		return super.put(key, value);
	}

	@Override
	public V directlyPutIfAbsent(K key, V value) {
		V old = super.get(key);
		// A key mapped to null counts as absent and is overwritten; put then returns that previous
		// null.
		return old == null ? super.put(key, value) : old;
	}

	@Override
	public V directlyRemove(K key) {
		return super.remove(key);
	}
}
