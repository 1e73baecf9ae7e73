package com.eltabex.eva.cdm.collection;

import com.eltabex.eva.orm.CollectionMapper;

import java.util.Map;
import java.util.SortedMap;

/**
 * Sorted Map With Collection Values: each value is itself a mapped collection whose rows hang off
 * the map's row of its key: the value's predecessor is this map and its anotherKey the map key,
 * set for the values given and for each value put before its row is written.
 */
public class SortedMapWCVImp<K, V> extends SortedMapImp<K, V> {

	public SortedMapWCVImp(CollectionMapper m, Object o, SortedMap<K, V> s) {
		super(m, o, s);
		for (Map.Entry<K, V> e : s.entrySet())
			MapWCVImp.link(this, true, e.getKey(), e.getValue());
	}

	@Override
	public V put(K key, V value) {
		MapWCVImp.link(this, true, key, value);
		return super.put(key, value);
	}
}
