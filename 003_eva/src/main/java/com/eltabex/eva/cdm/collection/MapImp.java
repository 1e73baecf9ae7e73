/*
 * Wraps a Map so that put, remove and clear are mirrored as key-based rows through a
 * CollectionMapper, while lookups and views come straight from the wrapped map. put chooses
 * between insert and update based on the previous value the map returns. remove deletes a row only
 * when a non-null value was removed. The eager pass handles keys and values separately, and each
 * side is decided by its first non-null instance.
 */
package com.eltabex.eva.cdm.collection;

import com.eltabex.eva.bean.BeanUtil;
import com.eltabex.eva.cdm.AbstractCollectionConverter;
import com.eltabex.eva.cdm.element.EntityIterator;
import com.eltabex.eva.cdm.entity.MapEntity;
import com.eltabex.eva.orm.CollectionMapper;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class MapImp<K, V> extends AbstractCollectionImp<Map<K, V>, MapEntity<K, V>> implements Map<K, V> {
	protected final Map<K, V> map;
	protected final CollectionMapper<MapEntity<K, V>> mapper;

	public MapImp(CollectionMapper m, Object o, Map<K, V> s) {
		super(o);

		if (m == null || s == null) {
			throw new IllegalArgumentException("[cOMMp1001]parameter null.");
		}
		mapper = m;
		map = s;
	}

	@Override
	public Object collection() {return map;}

	@Override
	public CollectionMapper mapper() {return mapper;}

	@Override
	public MapEntity<K, V> entity(Object e) {
		@SuppressWarnings("unchecked")
		MapEntity ety = mapper.newObject();
		// The entity carries only the key, taken from the argument's anotherKey, so the argument
		// must implement WithAnotherKey or the cast throws.
		ety.setKey(((WithAnotherKey) e).anotherKey());
		return ety;
	}

	@Override
	public void clear() {
		map.clear();
		mapper.deleteAll(this);
	}

	@Override
	public boolean containsKey(Object key) {return map.containsKey(key);}

	@Override
	public boolean containsValue(Object value) {return map.containsValue(value);}

	/**
	 * Changes made through this view, keySet or values reach the map directly and are never passed
	 * to the mapper.
	 */
	@Override
	public Set<java.util.Map.Entry<K, V>> entrySet() {return map.entrySet();}

	@Override
	public V get(Object key) {return map.get(key);}

	@Override
	public boolean isEmpty() {return map.isEmpty();}

	@Override
	public Set<K> keySet() {return map.keySet();}

	@Override
	public V put(K key, V value) {
		V v = map.put(key, value);
		// A null previous value leads to an insert, whether the key was new or was mapped to null.
		// Otherwise the row matched by key is updated with the new value through a shallow copy of
		// the modification.
		if (v == null) {
			MapEntity<K, V> ety = mapper.newObject();
			ety.setKey(key);
			ety.setVal(value);
			mapper.insert(this, ety);
		} else {
			MapEntity<K, V> cond = mapper.newModification();
			cond.setKey(key);
			MapEntity<K, V> ety = BeanUtil.shallowCopy(cond);
			ety.setVal(value);
			mapper.update(this, true, ety);
		}
		return v;
	}

	@Override
	public void putAll(Map<? extends K, ? extends V> m) {
		throw new UnsupportedOperationException("[cOMMp1002]");
	}

	@Override
	public V remove(Object key) {
		V v = map.remove(key);
		// No row is deleted when the key was absent or was mapped to null.
		if (v != null) {
			MapEntity ety = mapper.newObject();
			ety.setKey(key);
			mapper.delete(this, true, ety);
		}
		return v;
	}

	@Override
	public int size() {return map.size();}

	@Override
	public Collection<V> values() {return map.values();}

	@Override
	public String toString() {return map.toString();}

	private boolean eagerDone = false;

	@Override
	public void eagerToGetCollection() {
		// Runs at most once per instance, because the flag is set in finally even if a call
		// throws.
		if (eagerDone) {
			return;
		}

		try {
			boolean keyEagerFound = false, valueEagerFound = false;
			boolean keyEagerKnown = false, valueEagerKnown = false;
			// The first non-null key decides whether keys get the call, and the first non-null
			// value decides the same for values. Once one is found, every later non-null key or
			// value is cast and called. The Found checks come before the Known checks, so the
			// deciding entry is not called twice.
			for (Map.Entry<K, V> e : map.entrySet()) {
				if (keyEagerFound) {
					K k = e.getKey();
					if (k != null) {
						((EagerToGetCollection) k).eagerToGetCollection();
					}
				}
				if (valueEagerFound) {
					V v = e.getValue();
					if (v != null) {
						((EagerToGetCollection) v).eagerToGetCollection();
					}
				}
				if (!keyEagerKnown) {
					K k = e.getKey();
					if (k != null) {
						if (k instanceof EagerToGetCollection) {
							((EagerToGetCollection) k).eagerToGetCollection();
							keyEagerFound = true;
						}
						keyEagerKnown = true;
					}
				}
				if (!valueEagerKnown) {
					V v = e.getValue();
					if (v != null) {
						if (v instanceof EagerToGetCollection) {
							((EagerToGetCollection) v).eagerToGetCollection();
							valueEagerFound = true;
						}
						valueEagerKnown = true;
					}
				}
			}

		} finally {
			eagerDone = true;
		}
	}

	@Override
	public boolean hasCollectionElement() {
		return AbstractCollectionConverter.withCollectionValue(mapper);
	}

	/**
	 * Copies the key and value of each entry into one reused entity.
	 */
	public static final class MapEntityIterator<K, V> extends EntityIterator<Map.Entry<K, V>, MapEntity<K, V>> {
		private final MapEntity<K, V> entity;

		public MapEntityIterator(Iterable<? extends Map.Entry<K, V>> c, MapEntity<K, V> ety) {
			super(c);
			entity = ety;
		}

		@Override
		protected MapEntity<K, V> toEntity(Map.Entry<K, V> e) {
			entity.setKey(e.getKey());
			entity.setVal(e.getValue());
			return entity;
		}
	}
}
