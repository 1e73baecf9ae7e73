/*
 * Wraps a Set so that additions, removals and clears are mirrored as value-keyed rows through a
 * CollectionMapper, while reads go straight to the set. Each write changes the set first and
 * reaches the mapper only when the set actually changed. retainAll is not supported. Bulk calls
 * feed their rows to the mapper through a single reused entity in the nested iterator.
 */
package com.eltabex.eva.cdm.collection;

import com.eltabex.eva.cdm.AbstractCollectionConverter;
import com.eltabex.eva.cdm.element.EntityIterator;
import com.eltabex.eva.cdm.entity.SetEntity;
import com.eltabex.eva.orm.CollectionMapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SetImp<E> extends AbstractCollectionImp<Set<E>, SetEntity<E>> implements Set<E> {
	private final Set<E> set;
	private final CollectionMapper<SetEntity<E>> mapper;

	public SetImp(CollectionMapper m, Object o, Set<E> s) {
		super(o);

		if (m == null || s == null) {
			throw new IllegalArgumentException("[cOMSp1001]parameter null.");
		}
		mapper = m;
		set = s;
	}

	@Override
	public Object collection() {return set;}

	@Override
	public CollectionMapper mapper() {return mapper;}

	@Override
	public SetEntity<E> entity(Object e) {
		// A fresh entity that carries only the value.
		@SuppressWarnings("unchecked")
		SetEntity ety = mapper.newObject();
		ety.setVal(e);
		return ety;
	}

	@Override
	public boolean add(E e) {
		// A duplicate makes set.add return false, so no row is inserted and false is returned.
		boolean result = set.add(e);
		if (result) {
			SetEntity<E> ety = mapper.newObject();
			ety.setVal(e);
			return mapper.insert(this, ety);
		}
		return result;
	}

	@Override
	public boolean addAll(Collection<? extends E> c) {
		// Adding one element at a time records which ones were new, so existing members never get
		// a second row. If none was new, the mapper is not called and false is returned.
		List<E> added = new ArrayList<E>();
		for (E e : c) {
			if (set.add(e)) {
				added.add(e);
			}
		}
		boolean result = !added.isEmpty();
		if (result) {
			// The iterator walks only the elements that were newly added to the set.
			SetEntityIterator<E> iter = new SetEntityIterator<E>(added, mapper.newObject());
			return allTrue(mapper.insert(this, iter));
		}
		return result;
	}

	@Override
	public void clear() {
		set.clear();
		mapper.deleteAll(this);
	}

	@Override
	public boolean contains(Object o) {return set.contains(o);}

	@Override
	public boolean containsAll(Collection<?> c) {return set.containsAll(c);}

	@Override
	public boolean isEmpty() {return set.isEmpty();}

	@Override
	public Iterator<E> iterator() {return set.iterator();}

	@Override
	public boolean remove(Object o) {
		// The row is deleted by matching its value, and only after the set reports that the
		// element was present.
		boolean result = set.remove(o);
		if (result) {
			SetEntity ety = mapper.newObject();
			ety.setVal(o);
			return mapper.delete(this, true, ety);
		}
		return result;
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		// Once any element was removed, a delete is sent for every element of c, and true is
		// returned only if each delete succeeds.
		boolean result = set.removeAll(c);
		if (result) {
			SetEntityIterator iter = new SetEntityIterator(c, mapper.newObject());
			return allTrue(mapper.delete(this, true, iter));
		}
		return result;
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		throw new UnsupportedOperationException("[cOMSp1002]");
	}

	@Override
	public int size() {return set.size();}

	@Override
	public Object[] toArray() {return set.toArray();}

	@Override
	public <T> T[] toArray(T[] a) {return set.toArray(a);}

	@Override
	public String toString() {return set.toString();}

	private boolean eagerDone = false;

	@Override
	public void eagerToGetCollection() {
		// Runs at most once per instance. The first non-null element decides whether it and all
		// later non-null elements get the call; otherwise the loop stops.
		if (eagerDone) {
			return;
		}

		try {
			boolean nextEager = false;
			for (E e : set) {
				if (e == null) {
					continue;
				}
				if (nextEager) {
					((EagerToGetCollection) e).eagerToGetCollection();
					continue;
				}
				if (e instanceof EagerToGetCollection) {
					((EagerToGetCollection) e).eagerToGetCollection();
					nextEager = true;
					continue;
				}
				break;
			}

		} finally {
			eagerDone = true;
		}
	}

	@Override
	public boolean hasCollectionElement() {
		return AbstractCollectionConverter.withCollectionValue(mapper);
	}

	/**
	 * One entity is reused and overwritten for each element, so the mapper must consume it before
	 * pulling the next.
	 */
	public static final class SetEntityIterator<E> extends EntityIterator<E, SetEntity<E>> {
		private final SetEntity<E> entity;

		public SetEntityIterator(Iterable<? extends E> c, SetEntity<E> ety) {
			super(c);
			entity = ety;
		}

		@Override
		protected SetEntity<E> toEntity(E element) {
			entity.setVal(element);
			return entity;
		}
	}
}
