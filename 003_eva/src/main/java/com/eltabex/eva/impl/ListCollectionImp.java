/*
 * ArrayListEy that also carries a parent in pervious and a key object, and can eagerly load nested
 * collections. entity returns its argument unchanged, and eagerToGetCollection and
 * hasCollectionElement judge the list by its first non-null element.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.cdm.collection.CollectionImpInf;
import com.eltabex.eva.cdm.collection.EagerToGetCollection;
import com.eltabex.eva.collection.ArrayListEy;

/**
 * Array list that keeps its owner and key as a collection implementation.
 */
@Obfuscate(value = Obfuscate.Reason.IMP)
public class ListCollectionImp<E> extends ArrayListEy<E> implements
		CollectionImpInf {

	private static final long serialVersionUID = 1L;
	
	private Object pervious;
	private Object keyObject;
	/**
	 * Set by the first eagerToGetCollection call, so later calls do nothing, even after the list
	 * changes.
	 */
	private boolean eagerDone = false;

	/**
	 * Default constructor.
	 */
	public ListCollectionImp() {
	}

	/**
	 * Constructor with parameter collection capacity.
	 * @param initialCapacity int
	 */
	public ListCollectionImp(int initialCapacity) {
		super(initialCapacity);
	}

	/** {@inheritDoc} */
	@Override
	public Object pervious() {
		return pervious;
	}

	/** {@inheritDoc} */
	@Override
	public void pervious(final Object obj) {
		this.pervious = obj;
	}

	/** {@inheritDoc} */
	@Override
	public Object anotherKey() {
		return keyObject;
	}

	/** {@inheritDoc} */
	@Override
	public void anotherKey(final Object keyObj) {
		this.keyObject = keyObj;
	}

	/** {@inheritDoc} */
	@Override
	public Object entity(final Object member) {
		return member;
	}

	/** {@inheritDoc} */
	@Override
	public void eagerToGetCollection() {
		if (eagerDone) {
			return;
		}
		try {
			boolean childHasCollectionElement = false;
			for (Object obj : this) {
				if (obj == null) {
					continue;
				}
				// Once the first non-null element proved collection-valued, each later non-null
				// one is cast without checking and throws ClassCastException if it is not.
				if (childHasCollectionElement) {
					((EagerToGetCollection) obj).eagerToGetCollection();
					continue;
				}
				if (obj instanceof EagerToGetCollection) {
					childHasCollectionElement = true;
					((EagerToGetCollection) obj).eagerToGetCollection();
				} else {
					// A first non-null element that is not EagerToGetCollection ends the pass: for
					// [null, s, c], c is never loaded.
					return;
				}
			}
		} finally {
			eagerDone = true;
		}
	}

	/** {@inheritDoc} */
	@Override
	public boolean hasCollectionElement() {
		for (Object obj : this) {
			if (obj == null) {
				continue;
			}
			if (obj instanceof EagerToGetCollection) {
				return ((EagerToGetCollection) obj).hasCollectionElement();
			} else {
				return false;
			}
		}
		// An empty or all-null list reports no collection element.
		return false;
	}

}
