/*
 * Wraps a collection whose elements are loaded only on first use. The constructor records the
 * parent in pervious and the key in key, and getDelegate later builds a CollectionImp from the
 * subclass's ElementIterator under a lock. Until loading, the accessors read and write this
 * object's fields; afterwards they forward to the loaded delegate. While loading, initThreadHash
 * marks the loading thread so that hashCode and equals called back on that thread do not re-enter
 * getDelegate.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.cdm.AbstractCollectionConverter;
import com.eltabex.eva.cdm.collection.CollectionImp;
import com.eltabex.eva.cdm.collection.CollectionImpInf;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.cdm.entity.CollectionEntity;
import com.eltabex.eva.orm.CollectionMapper;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Lazy Collection which fetches list in initialize.
 */
public abstract class LazyCollection<E> extends DelegatingCollection implements
		CollectionImpInf<Collection<E>, CollectionEntity<E>> {
	/**
	 * Mapper of Collection element of list.
	 */
	@SuppressWarnings("rawtypes")
	protected final CollectionMapper<CollectionEntity> mapper;

	/**
	 * a collection field to delegate.
	 */
	volatile CollectionImp<E> mappedCollection;

	/**
	 * Constructor.
	 * 
	 * @param mapper
	 *            CollectionMapper<CollectionEntity>
	 * @param parent
	 *            parent entitys
	 */
	public LazyCollection(CollectionMapper<CollectionEntity> mapper,
			Object parent) {
		// Both arguments are required; a null parent or mapper is rejected before any field is
		// set.
		if (parent == null || mapper == null) {
			throw new IllegalArgumentException("[cOMCy1001]parameter null.");
		}
		this.mapper = mapper;
		// The delegate is still null here, so these calls only fill the pervious and key fields,
		// and key starts as this wrapper itself.
		this.pervious(parent);
		anotherKey(this);
	}

	/**
	 * @return ElementIterator<CollectionEntity<E>>
	 */
	protected abstract ElementIterator createElementIterator();

	/**
	 * @param mapper
	 *            CollectionMapper<CollectionEntity>
	 * @param parent
	 *            entities
	 * @param itr
	 *            iterator
	 * @return collection implement of model.
	 */
	public static <E> CollectionImp<E> createCollectionImp(
			CollectionMapper<CollectionEntity> mapper, Object parent,
			ElementIterator<CollectionEntity<E>> itr) {
		// Elements keep iterator order and duplicates: values a, b, a give the list [a, b, a], and
		// an empty iterator gives an empty collection.
		Collection<E> col = new ArrayList<E>();
		try {
			for (CollectionEntity<E> ce : itr) {
				col.add(ce.getVal());
			}
		} finally {
			itr.dispose();
		}
		return new CollectionImp<E>(mapper, parent, col);
	}

	/** {@inheritDoc} */
	@Override
	public Object getDelegate() {
		// Double-checked locking: the volatile field lets callers skip the lock once loaded, and
		// the second check stops two threads from both loading.
		if (mappedCollection == null) {
			synchronized (this) {
				if (mappedCollection == null) {
					try {
						initThreadHash = System.identityHashCode(Thread.currentThread());
						CollectionImp<E> loaded = createCollectionImp(mapper, pervious, createElementIterator());
						// Only a key set after construction is passed on; while key is still this
						// wrapper, the delegate keeps the key it was built with.
						if (key != this) {
							loaded.anotherKey(key);
						}
						mappedCollection = loaded;
					} finally {
						initThreadHash = 0;
					}
				}
			}
		}
		return mappedCollection;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object pervious() {
		if (mappedCollection == null) {
			return pervious;
		}
		return mappedCollection.pervious();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void pervious(Object obj) {
		if (mappedCollection == null) {
			pervious = obj;
		} else {
			mappedCollection.pervious(obj);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object anotherKey() {
		if (mappedCollection == null) {
			return key;
		}
		return mappedCollection.anotherKey();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized void anotherKey(Object obj) {
		if (mappedCollection == null) {
			key = obj;
		} else {
			mappedCollection.anotherKey(obj);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public CollectionEntity<E> entity(Object element) {
		// Forces loading so that mappedCollection is non-null on the next line.
		getDelegate();
		return mappedCollection.entity(element);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void eagerToGetCollection() {
		getDelegate();
		mappedCollection.eagerToGetCollection();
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
		// On the loading thread a hash cannot be computed without re-entering getDelegate before
		// the delegate is set, so it fails fast; other threads fall through and wait on the lock
		// in getDelegate.
		if (initThreadHash != 0) {
			if (initThreadHash == System.identityHashCode(Thread.currentThread())) {
				throw new IllegalStateException("[cOMCy1002]cannot get hashcode when initializing.");
			}
		}
		return getDelegate().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (initThreadHash != 0) {
			if (initThreadHash == System.identityHashCode(Thread.currentThread())) {
				// During loading on that same thread, only identity can be checked.
				return obj == LazyCollection.this;
			}
		}
		return obj == LazyCollection.this || getDelegate().equals(obj);
	}

}
