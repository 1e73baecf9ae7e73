/*
 * Lazily loaded map. The constructor stores the parent in pervious and the key in key, and the
 * first call that needs contents runs getDelegate. getDelegate builds a MapImp from the subclass's
 * iterator, and from then on access to pervious and key is forwarded to it. createMapImp picks a
 * MapWCVImp when the mapper reports collection values, tagging each nested collection with its
 * entry key. initThreadHash guards hashCode and equals against re-entry on the loading thread.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.cdm.AbstractCollectionConverter;
import com.eltabex.eva.cdm.collection.CollectionImpInf;
import com.eltabex.eva.cdm.collection.MapImp;
import com.eltabex.eva.cdm.collection.MapWCVImp;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.cdm.entity.MapEntity;
import com.eltabex.eva.orm.CollectionMapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Lazy Map which fetches its entries on first use.
 */
public abstract class LazyMap extends DelegatingMap implements
		CollectionImpInf<Map, MapEntity> {
	/**
	 * mapper of elements list element.
	 */
	@SuppressWarnings("rawtypes")
	protected final CollectionMapper<MapEntity> mapper;

	/**
	 * a map field to delegate.
	 */
	volatile MapImp mapImp;

	/**
	 * @param _mapper CollectionMapper<MapEntity>
	 * @param parent entities
	 */
	public LazyMap(CollectionMapper<MapEntity> _mapper, Object parent) {
		// A null parent or mapper is rejected with IllegalArgumentException.
		if (parent == null || _mapper == null) {
			throw new IllegalArgumentException("[cOMMy1001]parameter null.");
		}
		this.mapper = _mapper;
		this.pervious(parent);
		anotherKey(this);
	}

	/**
	 * @return ElementIterator<MapEntity> element iterator.
	 */
	protected abstract ElementIterator<MapEntity> createIterator();

	/**
	 * @param mapper CollectionMapper<MapEntity>
	 * @param parent entities
	 * @param itr iterator.
	 * @return Map implementation.
	 */
	public static MapImp createMapImp(CollectionMapper<MapEntity> mapper,
			Object parent, ElementIterator<MapEntity> itr) {
		Map map = new HashMap();
		// Collection-valued maps need each value to know the key it is stored under.
		if (AbstractCollectionConverter.withCollectionValue(mapper)) {
			try {
				for (MapEntity me : itr) {
					Object key = me.getKey();
					// A value that is not a CollectionImpInf throws ClassCastException here; the
					// finally block still disposes the iterator.
					CollectionImpInf c = (CollectionImpInf) me.getVal();
					c.anotherKey(key);
					// HashMap keeps the last value for a repeated key: entries (k, c1) then (k,
					// c2) leave k mapped to c2, although c1 was also given key k.
					map.put(key, c);
				}
			} finally {
				itr.dispose();
			}
			return new MapWCVImp(mapper, parent, map);
		} else {
			try {
				for (MapEntity me : itr) {
					map.put(me.getKey(), me.getVal());
				}
			} finally {
				itr.dispose();
			}
			return new MapImp(mapper, parent, map);
		}
	}

	/** {@inheritDoc} */
	@Override
	public Object getDelegate() {
		if (mapImp == null) {
			synchronized (this) {
				if (mapImp == null) {
					try {
						initThreadHash = System.identityHashCode(Thread.currentThread());
						MapImp imp = createMapImp(mapper, pervious, createIterator());
						// A key still equal to this wrapper, as the constructor set it, is not
						// forwarded.
						if (key != this) {
							imp.anotherKey(key);
						}
						mapImp = imp;
					} finally {
						initThreadHash = 0;
					}
				}
			}
		}
		return mapImp;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object pervious() {
		if (mapImp == null) {
			return pervious;
		} else {
			return mapImp.pervious();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void pervious(Object par) {
		// Before loading, the value is held here and later passed to createMapImp as the parent;
		// after loading it goes straight to the delegate.
		if (mapImp == null) {
			pervious = par;
		} else {
			mapImp.pervious(par);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object anotherKey() {
		if (mapImp == null) {
			return key;
		} else {
			return mapImp.anotherKey();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void anotherKey(Object _key) {
		if (mapImp == null) {
			key = _key;
		} else {
			mapImp.anotherKey(_key);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public MapEntity entity(Object elem) {
		// Loads first so that mapImp cannot be null on the next line.
		getDelegate();
		return mapImp.entity(elem);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void eagerToGetCollection() {
		getDelegate();
		mapImp.eagerToGetCollection();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean hasCollectionElement() {
		return AbstractCollectionConverter.withCollectionValue(mapper);
	}

	protected Object pervious;

	protected Object key;

	private int initThreadHash;

	@Override
	public int hashCode() {
		// Throws on the loading thread, since hashing would re-enter getDelegate before mapImp is
		// set; other threads wait on the lock in getDelegate.
		if (initThreadHash != 0) {
			if (initThreadHash == System.identityHashCode(Thread.currentThread())) {
				throw new IllegalStateException("[cOMMy1002]cannot get hashcode when initializing.");
			}
		}
		return getDelegate().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (initThreadHash != 0) {
			if (initThreadHash == System.identityHashCode(Thread.currentThread())) {
				return obj == LazyMap.this;
			}
		}
		return obj == LazyMap.this || getDelegate().equals(obj);
	}

}
