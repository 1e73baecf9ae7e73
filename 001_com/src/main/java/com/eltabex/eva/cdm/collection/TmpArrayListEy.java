/*
 * A list that also holds a predecessor object and a routing key, and passes eager loading and the
 * nested-collection check on to its elements. Both operations let the first non-null element
 * decide whether the elements can themselves be eager-loaded. Eager loading runs at most once per
 * instance.
 */
package com.eltabex.eva.cdm.collection;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.ArrayListEy;

/**
 * <b>规            则：</b>[混淆]保护 [替代源] public class A extends ArrayListEy implements CollectionImpInf
 * <p>
 * 同时实现{@link EagerToGetCollection} {@link EntityProvider} {@link WithAnotherKey}{@link CollectionChain }
 * 
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class TmpArrayListEy<E> extends ArrayListEy<E> implements CollectionImpInf {
	private static final long serialVersionUID = 1L;
	private Object perviousValue;
	private Object anotherKeyValue;
	/**
	 * Set in a finally block, so an early return or a thrown exception still marks loading as
	 * done, and every later call returns at once.
	 */
	private boolean eagerDone = false;

	public TmpArrayListEy() {
	}

	public TmpArrayListEy(int initialCapacity) {
		super(initialCapacity);
	}

	@Override
	public Object pervious() {
		return this.perviousValue;
	}

	@Override
	public void pervious(Object pervious) {
		this.perviousValue = pervious;
	}

	@Override
	public Object anotherKey() {
		return this.anotherKeyValue;
	}

	@Override
	public void anotherKey(Object anotherKey) {
		this.anotherKeyValue = anotherKey;
	}

	@Override
	public Object entity(Object src) {
		// Identity mapping: the source comes back unchanged.
		return src;
	}

	@Override
	public void eagerToGetCollection() {
		if (this.eagerDone) {
			return;
		}
		try {
			boolean check = true;
			for (E element : this) {
				if (element == null)
					continue;
				// Only the first non-null element is type-checked. If it cannot be eager-loaded,
				// the method returns and no element is loaded. Otherwise every later non-null
				// element is loaded through a cast.
				if (check) {
					if (element instanceof EagerToGetCollection)
						((EagerToGetCollection) element).eagerToGetCollection();
					else
						return;
					check = false;
				} else {
					((EagerToGetCollection) element).eagerToGetCollection();
				}
			}
		} finally {
			this.eagerDone = true;
		}
	}

	@Override
	public boolean hasCollectionElement() {
		// The first non-null element alone gives the answer; an empty or all-null list yields
		// false.
		for (Object element : this) {
			if (element == null)
				continue;
			if (element instanceof EagerToGetCollection == false)
				return false;
			return ((EagerToGetCollection) element).hasCollectionElement();
		}
		return false;
	}

}
