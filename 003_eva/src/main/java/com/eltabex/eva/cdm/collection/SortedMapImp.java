/*
 * Wraps a caller-supplied SortedMap so that put, remove and clear change that map first and then
 * pass the change to the CollectionMapper as SortedMapEntity rows for the owner given to the
 * parent. Reads and sorted views go straight to the backing map with no mapper call.
 * eagerToGetCollection walks the entries once to load nested collections, and
 * SortedMapEntityIterator turns map entries into entities for batch mapper calls.
 */
package com.eltabex.eva.cdm.collection;

import com.eltabex.eva.bean.BeanUtil;
import com.eltabex.eva.cdm.AbstractCollectionConverter;
import com.eltabex.eva.cdm.element.EntityIterator;
import com.eltabex.eva.cdm.entity.SortedMapEntity;
import com.eltabex.eva.orm.CollectionMapper;

import java.util.Collection;
import java.util.Comparator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

/**
 * キー側が更新された場合、非同期になるので注意すること。
 */
public class SortedMapImp<K, V> extends AbstractCollectionImp<SortedMap<K, V>, SortedMapEntity<K, V>>
		implements SortedMap<K, V> {
	protected final SortedMap<K, V> map;
	protected final CollectionMapper<SortedMapEntity<K, V>> mapper;
	/**
	 * 同期、非同期問わず明示的にeagerToGetCollectionを呼ばれた場合の制御用。
	 */
	private boolean eagerDone = false;

	public SortedMapImp(
			final CollectionMapper mapper,
			final Object owner,
			final SortedMap<K, V> map) {
		super(owner);
		if (mapper == null || map == null) {
			throw new IllegalArgumentException("[cOMSp1001]parameter null.");
		}
		this.mapper = mapper;
		this.map = map;
	}

	@Override
	public Object collection() {
		return map;
	}

	@Override
	public CollectionMapper mapper() {
		return mapper;
	}

	@Override
	public SortedMapEntity<K, V> entity(Object member) {
		// Builds a key-only entity whose key comes from the member's anotherKey(), so member must
		// implement WithAnotherKey or the cast throws ClassCastException; the value stays unset.
		final SortedMapEntity<K, V> entity = mapper.newObject();
		entity.setKey((K) ((WithAnotherKey)member).anotherKey());
		return entity;
	}

	@Override
	public void clear() {
		map.clear();
		mapper.deleteAll(this);
	}

	@Override
	public boolean containsKey(Object key) {
		return map.containsKey(key);
	}

	@Override
	public boolean containsValue(Object value) {
		return map.containsValue(value);
	}

	@Override
	public Set<Entry<K, V>> entrySet() {
		// Returns the backing map's own view, so changes made through it reach the map without any
		// mapper call.
		return map.entrySet();
	}

	@Override
	public V get(Object key) {
		return map.get(key);
	}

	@Override
	public boolean isEmpty() {
		return map.isEmpty();
	}

	@Override
	public Set<K> keySet() {
		return map.keySet();
	}

	@Override
	@SuppressWarnings("unchecked")
	public V put(K key, V value) {
		// A null previous value takes the insert path with key and value; a non-null one takes the
		// update path.
		final Object o = map.put(key, value);
		if (o == null) {
			SortedMapEntity<K, V> entity = mapper.newObject();
			entity.setKey(key);
			entity.setVal(value);
			mapper.insert(this, entity);
		} else {
			// The modification entity carries only the key; its shallow copy also gets the new
			// value, and only the copy is passed to update. The previous value is returned, as
			// Map.put requires.
			SortedMapEntity<K, V> entity = mapper.newModification();
			entity.setKey(key);
			SortedMapEntity<K, V> entity1 = BeanUtil.shallowCopy(entity);
			entity1.setVal(value);
			mapper.update(this, true, entity1);
		}
		return (V)o;
	}

	@Override
	public void putAll(Map<? extends K, ? extends V> m) {
		// 未サポート
		throw new UnsupportedOperationException("[cOMSp1002]");
	}

	@Override
	@SuppressWarnings("unchecked")
	public V remove(Object key) {
		final Object o = map.remove(key);
		// Only a key that mapped to a non-null value leads to a delete, built from the given key
		// alone.
		if (o != null) {
			final SortedMapEntity<K, V> entity = mapper.newObject();
			entity.setKey((K) key);
			mapper.delete(this, true, entity);
		}
		return (V)o;
	}

	@Override
	public int size() {
		return map.size();
	}

	@Override
	public Collection<V> values() {
		return map.values();
	}

	@Override
	public Comparator<? super K> comparator() {
		return map.comparator();
	}

	@Override
	public K firstKey() {
		return map.firstKey();
	}

	@Override
	public SortedMap<K, V> headMap(K toKey) {
		return map.headMap(toKey);
	}

	@Override
	public K lastKey() {
		return map.lastKey();
	}

	@Override
	public SortedMap<K, V> subMap(K fromKey, K toKey) {
		return map.subMap(fromKey, toKey);
	}

	@Override
	public SortedMap<K, V> tailMap(K fromKey) {
		return map.tailMap(fromKey);
	}

	@Override
	public String toString() {
		return map.toString();
	}

	/**
	 * この(collection)も含めて依存の深い順に呼び出す。
	 */
	@Override
	public void eagerToGetCollection() {
		if (eagerDone) {
			return;
		}
		try {
			// The first non-null key, and separately the first non-null value, decides whether
			// every later key or value is cast and loaded. Example: with keys k1, k2 and k1 an
			// EagerToGetCollection, entry one sets keyEager and loads k1, and entry two loads k2;
			// if k1 is not one, no key is loaded.
			boolean keyEager = false;
			boolean valueEager = false;
			boolean keyCheck = false;
			boolean valueCheck = false;
			for (Map.Entry<K, V> entity : map.entrySet()) {
				// Runs before the probe below, so the entry that sets keyEager is not loaded
				// twice.
				if (keyEager) {
					K key = entity.getKey();
					if (key != null) {
						((EagerToGetCollection)key).eagerToGetCollection();
					}
				}
				if (valueEager) {
					V value = entity.getValue();
					if (value != null) {
						((EagerToGetCollection)value).eagerToGetCollection();
					}
				}
				if (!keyCheck) {
					K key = entity.getKey();
					if (key != null) {
						if (key instanceof EagerToGetCollection) {
							keyEager = true;
							((EagerToGetCollection)key).eagerToGetCollection();
						}
						keyCheck = true;
					}
				}
				if (!valueCheck) {
					V value = entity.getValue();
					if (value != null) {
						if (value instanceof EagerToGetCollection) {
							valueEager = true;
							((EagerToGetCollection)value).eagerToGetCollection();
						}
						valueCheck = true;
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

	public static final class SortedMapEntityIterator<K, V> extends EntityIterator<Map.Entry<K, V>, SortedMapEntity<K, V>> {
		/**
		 * One entity is reused: toEntity overwrites its key and value and returns the same object,
		 * so each result must be used before the next element is read.
		 */
		private final SortedMapEntity<K, V> entity;
		public SortedMapEntityIterator(Iterable<? extends Map.Entry<K, V>> iterable, SortedMapEntity<K, V> entity) {
			super(iterable);
			this.entity = entity;
		}

		@Override
		protected SortedMapEntity<K, V> toEntity(Map.Entry<K, V> e) {
			entity.setKey(e.getKey());
			entity.setVal(e.getValue());
			return entity;
		}

	}

}
