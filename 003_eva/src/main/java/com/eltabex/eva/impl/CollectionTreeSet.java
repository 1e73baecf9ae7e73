/*
 * A TreeSet with the same two free slots as the other variants, whose eager load and element check
 * are decided by its first non-null element, here the smallest in comparator order.
 * eagerToGetCollection runs at most once per instance, and hasCollectionElement answers from that
 * single element.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.cdm.collection.CollectionImpInf;
import com.eltabex.eva.cdm.collection.EagerToGetCollection;

import java.util.Comparator;
import java.util.TreeSet;

@Obfuscate(Obfuscate.Reason.IMP)
public class CollectionTreeSet<E> extends TreeSet<E> implements
		CollectionImpInf {

	private static final long serialVersionUID = 1L;

	/**
	 * Set in the finally block, so both the early return for a non-eager set and a thrown
	 * exception mark it done.
	 */
	private boolean eagerDone = false;

	private Object pervious;

	private Object extraKey;

	public CollectionTreeSet() {
	}

	public CollectionTreeSet(Comparator<? super E> comparator) {

		super(comparator);
	}

	@Override
	public Object pervious() {
		return pervious;
	}

	@Override
	public void pervious(Object pervious) {
		this.pervious = pervious;
	}

	@Override
	public Object anotherKey() {
		return extraKey;
	}

	@Override
	public void anotherKey(Object keyObj) {
		this.extraKey = keyObj;
	}

	@Override
	public Object entity(Object member) {
		return member;
	}

	@Override
	public void eagerToGetCollection() {

		if (eagerDone)
			return;
		try {
			// The first non-null element decides whether all elements are
			// eager collections.
			boolean allAreEagom = false;
			for (Object eagom : this) {
				if (eagom == null)
					continue;
				if (allAreEagom) {
					((EagerToGetCollection) eagom).eagerToGetCollection();
				} else {
					// A non-eager first element ends the pass for the whole set. After an eager
					// one, each later non-null element is cast unchecked and must implement the
					// interface.
					if (eagom instanceof EagerToGetCollection) {
						allAreEagom = true;
						((EagerToGetCollection) eagom).eagerToGetCollection();

					} else
						return;

				}

			}

		} finally {
			eagerDone = true;
		}

	}

	@Override
	public boolean hasCollectionElement() {
		// The answer comes from the first non-null element only. For a set whose smallest element
		// is a String, the result is false without looking further.
		for (Object eagom : this) {

			if (eagom == null)
				continue;

			if (eagom instanceof EagerToGetCollection) {
				return ((EagerToGetCollection) eagom).hasCollectionElement();
			}

			return false;
		}
		return false;

	}
}
