package com.eltabex.eva.cdm.collection;

import com.eltabex.eva.orm.CollectionMapper;

import java.util.Map;

/**
 * Map With Collection Values: each value is itself a mapped collection whose rows hang off the
 * map's row of its key: the value's predecessor is this map and its anotherKey the map key, set
 * for the values given and for each value put before its row is written.
 */
public class MapWCVImp<K, V> extends MapImp<K, V> {

	public MapWCVImp(CollectionMapper m, Object o, Map<K, V> s) {
		super(m, o, s);
		for (Map.Entry<K, V> e : s.entrySet())
			link(this, true, e.getKey(), e.getValue());
	}

	@Override
	public V put(K key, V value) {
		link(this, true, key, value);
		return super.put(key, value);
	}

	/**
	 * Hangs a collection value off its map: its predecessor is the map, and its anotherKey the map
	 * key when it is put under one.
	 */
	static void link(Object map, boolean keyed, Object key, Object value) {
		if (keyed && value instanceof WithAnotherKey)
			((WithAnotherKey) value).anotherKey(key);
		if (value instanceof CollectionChain)
			((CollectionChain) value).pervious(map);
	}
}
