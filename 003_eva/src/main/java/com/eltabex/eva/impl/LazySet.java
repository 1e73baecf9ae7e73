/*
 * Lazily loaded set following the same scheme as the other lazy wrappers. Fields hold pervious and
 * key until getDelegate builds a SetImp from the subclass's iterator, after which the accessors
 * forward to it. initThreadHash marks the loading thread, so that hashCode fails and equals falls
 * back to identity if either is called while loading.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.cdm.AbstractCollectionConverter;
import com.eltabex.eva.cdm.collection.CollectionImpInf;
import com.eltabex.eva.cdm.collection.SetImp;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.cdm.entity.SetEntity;
import com.eltabex.eva.orm.CollectionMapper;

import java.util.HashSet;
import java.util.Set;

/**
 * Lazy Set which fetches set in initialize.
 */
public abstract class LazySet<E> extends DelegatingSet implements
		CollectionImpInf<Set<E>, SetEntity<E>> {
	/**
	 * mapper of elements set element.
	 */
	@SuppressWarnings("rawtypes")
	protected final CollectionMapper<SetEntity> mapper;

	/**
	 * a set field to delegate.
	 */
	volatile SetImp<E> setImp;

	/**
	 * @param _mapper
	 *            CollectionMapper<SetEntity>
	 * @param parent
	 *            entities
	 */
	public LazySet(CollectionMapper<SetEntity> _mapper, Object parent) {
		// A null parent or mapper is rejected with IllegalArgumentException.
		if (parent == null || _mapper == null) {
			throw new IllegalArgumentException("[cOMSy1001]parameter null.");
		}
		this.mapper = _mapper;
		// Runs before any delegate exists, so only the fields are set, and key starts as this
		// wrapper.
		this.pervious(parent);
		anotherKey(this);
	}

	/**
	 * @return ElementIterator<SetEntity<E>>
	 */
	protected abstract ElementIterator createIterator();

	/**
	 * @param mapper
	 *            CollectionMapper<SetEntity>
	 * @param parent
	 *            entities
	 * @param itr
	 *            element iterator.
	 * @return Set implementation.
	 */
	public static <E> SetImp<E> createSetImp(CollectionMapper<SetEntity> mapper,
			Object parent, ElementIterator<SetEntity<E>> itr) {
		// HashSet drops duplicates and imposes no order: values x, y, x give the two-element set
		// {x, y}.
		Set<E> set = new HashSet<E>();
		try {
			for (SetEntity<E> se : itr) {
				set.add(se.getVal());
			}
		} finally {
			// The iterator is disposed in every case, including when getVal throws.
			itr.dispose();
		}
		return new SetImp<E>(mapper, parent, set);
	}

	/** {@inheritDoc} */
	@Override
	public Object getDelegate() {
		// Double-checked locking on the volatile setImp; the lock is taken only while it is still
		// null.
		if (setImp == null) {
			synchronized (this) {
				if (setImp == null) {
					try {
						initThreadHash = System.identityHashCode(Thread.currentThread());
						SetImp<E> imp = createSetImp(mapper, pervious, createIterator());
						// A key still equal to this wrapper, as the constructor set it, is not
						// forwarded.
						if (key != this) {
							imp.anotherKey(key);
						}
						setImp = imp;
					} finally {
						initThreadHash = 0;
					}
				}
			}
		}
		return setImp;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object pervious() {
		if (setImp == null) {
			return pervious;
		}
		return setImp.pervious();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void pervious(Object obj) {
		// This method is synchronized like the loading block, so a value set here cannot slip in
		// between the null check and the assignment of setImp.
		if (setImp == null) {
			pervious = obj;
		} else {
			setImp.pervious(obj);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object anotherKey() {
		if (setImp == null) {
			return key;
		}
		return setImp.anotherKey();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void anotherKey(Object obj) {
		if (setImp == null) {
			key = obj;
		} else {
			setImp.anotherKey(obj);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public SetEntity<E> entity(Object element) {
		getDelegate();
		return setImp.entity(element);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void eagerToGetCollection() {
		getDelegate();
		// getDelegate has just guaranteed that setImp is non-null.
		setImp.eagerToGetCollection();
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
				throw new IllegalStateException("[cOMSy1002]cannot get hashcode when initializing.");
			}
		}
		return getDelegate().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (initThreadHash != 0) {
			if (initThreadHash == System.identityHashCode(Thread.currentThread())) {
				return obj == LazySet.this;
			}
		}
		// Identity is tested first, so equals(this) is true without loading the set.
		return obj == LazySet.this || getDelegate().equals(obj);
	}

}
