/*
 * Lazily loaded sorted set. pervious and key live in this object's fields until getDelegate builds
 * a SortedSetImp from the subclass's iterator, and the accessors then forward to that delegate.
 * Elements are held in a TreeSet with natural ordering. initThreadHash marks the loading thread,
 * so hashCode throws and equals checks identity only while that thread is loading.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.cdm.AbstractCollectionConverter;
import com.eltabex.eva.cdm.collection.CollectionImpInf;
import com.eltabex.eva.cdm.collection.SortedSetImp;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.cdm.entity.SortedSetEntity;
import com.eltabex.eva.orm.CollectionMapper;

import java.util.SortedSet;
import java.util.TreeSet;

/**
 * sorted set implementation.
 */
public abstract class LazySortedSet<E> extends ForwardingSortedSet implements
		CollectionImpInf<SortedSet<E>, SortedSetEntity<E>> {
	/**
	 * mapper of elements set element.
	 */
	@SuppressWarnings("rawtypes")
	protected final CollectionMapper<SortedSetEntity> mapper;

	/**
	 * a set field to delegate.
	 */
	volatile SortedSetImp<E> sortedSetImp;

	/**
	 * Constructor.
	 * 
	 * @param _mapper
	 *            SortedSetEntity<E>.
	 * @param parent
	 *            parent entities.
	 */
	public LazySortedSet(CollectionMapper<SortedSetEntity> _mapper,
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
	 * @return SortedSetEntity<E>.
	 */
	protected abstract ElementIterator createIterator();

	/**
	 * @param mapper
	 *            mapper.
	 * @param parent
	 *            parent entities.
	 * @param itr
	 *            iterator.
	 * @return SortedSet implementation.
	 */
	public static <E> SortedSetImp<E> createSortedSetImp(
			CollectionMapper<SortedSetEntity> mapper, Object parent,
			ElementIterator<SortedSetEntity<E>> itr) {
		// TreeSet with natural ordering: elements must be Comparable, a null throws, and equal
		// elements collapse, so values 3, 1, 3 give [1, 3].
		SortedSet<E> set = new TreeSet<E>();
		try {
			for (SortedSetEntity<E> se : itr) {
				set.add(se.getVal());
			}
		} finally {
			// The iterator is disposed even when an element cannot be added.
			itr.dispose();
		}
		return new SortedSetImp<E>(mapper, parent, set);
	}

	/** {@inheritDoc} */
	@Override
	public Object getDelegate() {
		if (sortedSetImp == null) {
			synchronized (this) {
				// The second check inside the lock stops a thread that waited from loading again.
				if (sortedSetImp == null) {
					try {
						initThreadHash = System.identityHashCode(Thread.currentThread());
						SortedSetImp<E> imp = createSortedSetImp(mapper, pervious, createIterator());
						// A key still equal to this wrapper, as the constructor set it, is not
						// forwarded.
						if (key != this) {
							imp.anotherKey(key);
						}
						sortedSetImp = imp;
					} finally {
						// Cleared in finally, so after a failed load sortedSetImp stays null and
						// the next call retries.
						initThreadHash = 0;
					}
				}
			}
		}
		return sortedSetImp;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object pervious() {
		if (sortedSetImp == null) {
			return pervious;
		} else {
			return sortedSetImp.pervious();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void pervious(Object par) {
		// This method is synchronized like the loading block, so a value set here cannot be lost
		// while the delegate is being built.
		if (sortedSetImp == null) {
			pervious = par;
		} else {
			sortedSetImp.pervious(par);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object anotherKey() {
		if (sortedSetImp == null) {
			return key;
		} else {
			return sortedSetImp.anotherKey();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void anotherKey(Object _key) {
		if (sortedSetImp == null) {
			key = _key;
		} else {
			sortedSetImp.anotherKey(_key);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SortedSetEntity<E> entity(Object elem) {
		getDelegate();
		// Loads first so that sortedSetImp cannot be null on the next line.
		return sortedSetImp.entity(elem);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void eagerToGetCollection() {
		getDelegate();
		sortedSetImp.eagerToGetCollection();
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
				// On the loading thread the delegate is not yet assigned, so hashing would
				// re-enter getDelegate; other threads block on the lock in getDelegate instead.
				throw new IllegalStateException("[cOMSy1002]cannot get hashcode when initializing.");
			}
		}
		return getDelegate().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (initThreadHash != 0) {
			if (initThreadHash == System.identityHashCode(Thread.currentThread())) {
				return obj == LazySortedSet.this;
			}
		}
		// Identity is tested first, so equals(this) is true without loading.
		return obj == LazySortedSet.this || getDelegate().equals(obj);
	}

}
