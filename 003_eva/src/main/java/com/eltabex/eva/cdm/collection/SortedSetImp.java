/*
 * Wraps a caller-supplied SortedSet so that add, addAll, remove and removeAll change the set first
 * and, only when it actually changed, pass the change to the CollectionMapper as SortedSetEntity
 * rows for the owner; clear always calls deleteAll. Reads and sorted views go straight to the set.
 * eagerToGetCollection loads nested collections of the elements once, and SortedSetEntityIterator
 * feeds a batch of elements to the mapper through one reused entity.
 */
package com.eltabex.eva.cdm.collection;

import com.eltabex.eva.cdm.AbstractCollectionConverter;
import com.eltabex.eva.cdm.element.EntityIterator;
import com.eltabex.eva.cdm.entity.SortedSetEntity;
import com.eltabex.eva.orm.CollectionMapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;

public class SortedSetImp<E> extends AbstractCollectionImp<SortedSet<E>, SortedSetEntity<E>>
		implements SortedSet<E> {
	private final SortedSet<E> set;
	private final CollectionMapper<SortedSetEntity<E>> mapper;
	/**
	 * 同期、非同期問わず明示的にeagerToGetCollectionを呼ばれた場合の制御用。
	 */
	private boolean eagerDone = false;

	public SortedSetImp(
			final CollectionMapper mapper,
			final Object owner,
			final SortedSet<E> set) {
		super(owner);
		if (mapper == null || set == null) {
			throw new IllegalArgumentException("[cOMSp1001]parameter null.");
		}
		this.mapper = mapper;
		this.set = set;
	}

	@Override
	public Object collection() {
		return set;
	}

	@Override
	public CollectionMapper mapper() {
		return mapper;
	}
	@Override
	public SortedSetEntity<E> entity(Object member) {
		SortedSetEntity<E> entity = mapper.newObject();
		// Value-only entity; member is cast unchecked to E.
		entity.setVal((E) member);
		return entity;
	}

	@Override
	public boolean add(E e) {
		// A duplicate leaves the set unchanged and returns false without a mapper call; otherwise
		// the result is whatever insert returns.
		boolean added = set.add(e);
		if (added) {
			SortedSetEntity<E> entity = mapper.newObject();
			entity.setVal(e);
			return mapper.insert(this, entity);
		}
		return added;
	}

	@Override
	public boolean addAll(Collection<? extends E> c) {
		// Once set has changed, the newly added elements of c go to mapper as one batch, and the
		// result comes from allTrue over the mapper results.
		List<E> newElements = new ArrayList<E>();
		for (E e : c) {
			// set.add rejects both elements already present and repeats within c, so each new
			// element is inserted once; example: set {1} with c [1, 2, 2] gives newElements [2].
			if (set.add(e)) {
				newElements.add(e);
			}
		}
		boolean added = !newElements.isEmpty();
		if (added) {
			SortedSetEntityIterator<E> iterator =
					new SortedSetEntityIterator<E>(newElements, mapper.newObject());
			return allTrue(mapper.insert(this, iterator));
		}
		return added;
	}

	@Override
	public void clear() {
		set.clear();
		mapper.deleteAll(this);
	}

	@Override
	public boolean contains(Object o) {
		return set.contains(o);
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		return set.containsAll(c);
	}

	@Override
	public boolean isEmpty() {
		return set.isEmpty();
	}

	@Override
	public Iterator<E> iterator() {
		// Iterator of the backing set; removing through it changes the set without any mapper
		// call.
		return set.iterator();
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean remove(Object o) {
		boolean deleted = set.remove(o);
		if (deleted) {
			SortedSetEntity<E> entity = mapper.newObject();
			entity.setVal((E)o);
			return mapper.delete(this, true, entity);
		}
		return deleted;
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		// If nothing was removed the result is false with no mapper call; otherwise it is allTrue
		// over the delete results.
		boolean deleted = set.removeAll(c);
		if (deleted) {
			SortedSetEntityIterator iterator =
					new SortedSetEntityIterator(c, mapper.newObject());
			return allTrue(mapper.delete(this, true, iterator));
		}
		return deleted;
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		// 未サポート
		throw new UnsupportedOperationException("[cOMSp1002]");
	}

	@Override
	public int size() {
		return set.size();
	}

	@Override
	public Object[] toArray() {
		return set.toArray();
	}

	@Override
	public <T> T[] toArray(T[] a) {
		return set.toArray(a);
	}

	@Override
	public Comparator<? super E> comparator() {
		return set.comparator();
	}

	@Override
	public E first() {
		return set.first();
	}

	@Override
	public SortedSet<E> headSet(E toElement) {
		return set.headSet(toElement);
	}

	@Override
	public E last() {
		return set.last();
	}

	@Override
	public SortedSet<E> subSet(E fromElement, E toElement) {
		return set.subSet(fromElement, toElement);
	}

	@Override
	public SortedSet<E> tailSet(E fromElement) {
		return set.tailSet(fromElement);
	}

	@Override
	public String toString() {
		return set.toString();
	}

	/**
	 * この(collection)も含めて依存の深い順に呼び出す。
	 */
	@Override
	public void eagerToGetCollection() {
		// Runs once per instance; the flag is set in finally, so a pass that threw is not
		// repeated.
		if (eagerDone) {
			return;
		}
		try {
			// The first non-null element decides: if it is an EagerToGetCollection every later
			// non-null element is cast and loaded, otherwise the loop stops at once. Example: [a,
			// b] with a eager loads a then b; with a plain a nothing is loaded.
			boolean eager = false;
			for (Object o : set) {
				if (o == null) {
					continue;
				}
				if (eager) {
					((EagerToGetCollection)o).eagerToGetCollection();
				} else if (o instanceof EagerToGetCollection) {
					eager = true;
					((EagerToGetCollection)o).eagerToGetCollection();
				} else {
					break;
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

	public static final class SortedSetEntityIterator<E> extends EntityIterator<E, SortedSetEntity<E>> {
		/**
		 * Reused for every element: toEntity overwrites the value and returns the same object.
		 */
		private final SortedSetEntity<E> entity;

		public SortedSetEntityIterator(Iterable<? extends E> iterable, SortedSetEntity<E> entity) {
			super(iterable);
			this.entity = entity;
		}

		@Override
		protected SortedSetEntity<E> toEntity(E e) {
			entity.setVal(e);
			return entity;
		}

	}
}
