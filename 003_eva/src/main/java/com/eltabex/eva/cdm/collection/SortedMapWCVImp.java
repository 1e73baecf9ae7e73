package com.eltabex.eva.cdm.collection;

import com.eltabex.eva.orm.CollectionMapper;

import java.util.SortedMap;

/**
 * Sorted Map With Collection Values: each value is itself a mapped collection, routed to its row
 * by the map key (anotherKey), so the key is given to the value before its row is written.
 */
public class SortedMapWCVImp<K, V> extends SortedMapImp<K, V> {

	@SuppressWarnings({"rawtypes", "unchecked"})
	public SortedMapWCVImp(CollectionMapper m, Object o, SortedMap<K, V> s) {
		super(m, o, s);
	}

	@Override
	public V put(K key, V value) {
		if (value instanceof WithAnotherKey) {
			((WithAnotherKey) value).anotherKey(key);
		}
		return super.put(key, value);
	}
}
