/*
 * Lazily loaded sorted map. Until first use it keeps pervious and key in its own fields.
 * getDelegate then builds a SortedMapImp from the subclass's iterator, or a SortedMapWCVImp when
 * the mapper reports collection values, and the accessors forward to it. Entries are ordered by a
 * TreeMap with natural key ordering. While loading, initThreadHash lets hashCode and equals detect
 * a call from the loading thread.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.cdm.AbstractCollectionConverter;
import com.eltabex.eva.cdm.collection.CollectionImpInf;
import com.eltabex.eva.cdm.collection.SortedMapImp;
import com.eltabex.eva.cdm.collection.SortedMapWCVImp;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.cdm.entity.SortedMapEntity;
import com.eltabex.eva.orm.CollectionMapper;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * sorted map implementation.
 */
public abstract class LazySortedMap extends ForwardingSortedMap implements
		CollectionImpInf<SortedMap, SortedMapEntity> {

	/**
	 * mapper of elements list element.
	 */
	@SuppressWarnings("rawtypes")
	protected final CollectionMapper<SortedMapEntity> mapper;

	/**
	 * a map field to delegate.
	 */
	volatile SortedMapImp sortedMapImp;

	/**
	 * Constructor.
	 * 
	 * @param _mapper
	 *            SortedMapEntity.
	 * @param parent
	 *            parent entities.
	 */
	public LazySortedMap(CollectionMapper<SortedMapEntity> _mapper,
			Object parent) {
		// A null parent or mapper is rejected with IllegalArgumentException.
		if (parent == null || _mapper == null) {
			throw new IllegalArgumentException("[cOMSy1001]parameter null.");
		}
		this.mapper = _mapper;
		this.pervious(parent);
		anotherKey(this);
	}

	/**
	 * @return SortedMapEntity.
	 */
	protected abstract ElementIterator<SortedMapEntity> createIterator();

	/**
	 * @param mapper
	 *            mapper.
	 * @param parent
	 *            parent entities.
	 * @param itr
	 *            iterator.
	 * @return SortedMap implementation.
	 */
	public static SortedMapImp createSortedMapImp(
			CollectionMapper<SortedMapEntity> mapper, Object parent,
			ElementIterator<SortedMapEntity> itr) {
		// No comparator is given, so keys must be mutually Comparable; a null key or keys of
		// unrelated types throw during put.
		SortedMap map = new TreeMap();
		if (AbstractCollectionConverter.withCollectionValue(mapper)) {
			try {
				for (SortedMapEntity me : itr) {
					Object key = me.getKey();
					CollectionImpInf c = (CollectionImpInf) me.getVal();
					// Each nested collection learns the key it is stored under before it is put.
					c.anotherKey(key);
					// A repeated key replaces the earlier value: keys 2, 1, 2 give a map with keys
					// 1 then 2, holding the last value for 2.
					map.put(key, c);
				}
			} finally {
				// The iterator is disposed even when a cast or put throws.
				itr.dispose();
			}
			return new SortedMapWCVImp(mapper, parent, map);
		} else {
			try {
				for (SortedMapEntity me : itr) {
					map.put(me.getKey(), me.getVal());
				}
			} finally {
				itr.dispose();
			}
			return new SortedMapImp(mapper, parent, map);
		}
	}

	/** {@inheritDoc} */
	@Override
	public Object getDelegate() {
		if (sortedMapImp == null) {
			synchronized (this) {
				if (sortedMapImp == null) {
					try {
						initThreadHash = System.identityHashCode(Thread.currentThread());
						SortedMapImp imp = createSortedMapImp(mapper, pervious, createIterator());
						// A key still equal to this wrapper, as the constructor set it, is not
						// forwarded.
						if (key != this) {
							imp.anotherKey(key);
						}
						sortedMapImp = imp;
					} finally {
						// Cleared in finally, so a failed load leaves no stale marker, and the
						// next call retries the load because sortedMapImp is still null.
						initThreadHash = 0;
					}
				}
			}
		}
		return sortedMapImp;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object pervious() {
		if (sortedMapImp == null) {
			return pervious;
		} else {
			return sortedMapImp.pervious();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void pervious(Object par) {
		// This method is synchronized like the loading block, so a value set here cannot be lost
		// while the delegate is being built.
		if (sortedMapImp == null) {
			pervious = par;
		} else {
			sortedMapImp.pervious(par);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object anotherKey() {
		if (sortedMapImp == null) {
			return key;
		} else {
			return sortedMapImp.anotherKey();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void anotherKey(Object _key) {
		if (sortedMapImp == null) {
			key = _key;
		} else {
			sortedMapImp.anotherKey(_key);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SortedMapEntity entity(Object elem) {
		getDelegate();
		// Loads first so that sortedMapImp cannot be null on the next line.
		return sortedMapImp.entity(elem);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void eagerToGetCollection() {
		getDelegate();
		sortedMapImp.eagerToGetCollection();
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
		if (initThreadHash != 0) {
			if (initThreadHash == System.identityHashCode(Thread.currentThread())) {
				// Throws on the loading thread, since hashing would re-enter getDelegate; other
				// threads wait on the lock instead.
				throw new IllegalStateException("[cOMSy1002]cannot get hashcode when initializing.");
			}
		}
		return getDelegate().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (initThreadHash != 0) {
			if (initThreadHash == System.identityHashCode(Thread.currentThread())) {
				return obj == LazySortedMap.this;
			}
		}
		return obj == LazySortedMap.this || getDelegate().equals(obj);
	}

}
