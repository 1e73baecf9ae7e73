/*
 * Wraps a plain Collection so that additions and clears are mirrored as rows through a
 * CollectionMapper, while reads go straight to the wrapped collection. Each write changes the
 * in-memory collection first and calls the mapper only if that change succeeded. Removing a single
 * element is not supported. The nested iterator feeds the elements of an argument collection to
 * the mapper one at a time as entities.
 */
package com.eltabex.eva.cdm.collection;

import com.eltabex.eva.cdm.AbstractCollectionConverter;
import com.eltabex.eva.cdm.element.EntityIterator;
import com.eltabex.eva.cdm.entity.CollectionEntity;
import com.eltabex.eva.orm.CollectionMapper;

import java.util.Collection;
import java.util.Iterator;

public class CollectionImp<E> extends AbstractCollectionImp<Collection<E>, CollectionEntity<E>> implements Collection<E> {
	protected final Collection<E> collection;
	protected final CollectionMapper<CollectionEntity<E>> mapper;

	public CollectionImp(CollectionMapper m, Object o, Collection<E> c) {
		super(o);

		if (m == null || c == null) {
			throw new IllegalArgumentException("[cOMCp1001]parameter null.");
		}
		mapper = m;
		collection = c;
	}

	@Override
	public Object collection() {return collection;}

	@Override
	public CollectionMapper mapper() {return mapper;}

	@Override
	public CollectionEntity<E> entity(Object e) {
		// Builds a fresh entity that carries only the value, without making any mapper call.
		@SuppressWarnings("unchecked")
		CollectionEntity ety = mapper.newObject();
		ety.setVal(e);
		return ety;
	}

	@Override
	public boolean add(E e) {
		// The mapper insert runs only when the wrapped collection accepted the element, and the
		// insert's result becomes the return value.
		boolean result = collection.add(e);
		if (result) {
			CollectionEntity<E> ety = mapper.newObject();
			ety.setVal(e);
			return mapper.insert(this, ety);
		}
		return result;
	}

	@Override
	public boolean addAll(Collection<? extends E> c) {
		boolean result = collection.addAll(c);
		if (result) {
			// Rows are built from every element of c, and the method returns true only if the
			// mapper reports success for each one.
			CollectionEntityIterator<E> iter = new CollectionEntityIterator<E>(c, mapper.newObject());
			return allTrue(mapper.insert(this, iter));
		}
		return result;
	}

	@Override
	public void clear() {
		// The in-memory collection is cleared before all rows for this owner are deleted.
		collection.clear();
		mapper.deleteAll(this);
	}

	@Override
	public boolean contains(Object o) {return collection.contains(o);}

	@Override
	public boolean containsAll(Collection<?> c) {return collection.containsAll(c);}

	@Override
	public boolean isEmpty() {return collection.isEmpty();}

	@Override
	public Iterator<E> iterator() {return collection.iterator();}

	@Override
	public boolean remove(Object o) {
		throw new UnsupportedOperationException("[cOMCp1002]");
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		boolean result = collection.containsAll(c);
		if (result) {
			for (Object o : c) {
				remove(o);
			}
		}
		return result;
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		throw new UnsupportedOperationException("[cOMCp1003]");
	}

	@Override
	public int size() {return collection.size();}

	@Override
	public Object[] toArray() {return collection.toArray();}

	@Override
	public <T> T[] toArray(T[] a) {return collection.toArray(a);}

	@Override
	public String toString() {
		return collection.toString();
	}

	private boolean eagerDone = false;

	@Override
	public void eagerToGetCollection() {
		// Runs at most once per instance, because the flag is set in finally even when a call
		// throws. The first non-null element decides: if it implements EagerToGetCollection, it
		// and every later non-null element get the call through a cast, and otherwise the loop
		// stops at once. Nulls are skipped.
		if (eagerDone) {
			return;
		}

		try {
			boolean nextEager = false;
			for (E e : collection) {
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
	 * One entity object is reused and overwritten for each element, so the mapper must finish with
	 * one entity before it pulls the next.
	 */
	public static final class CollectionEntityIterator<E> extends EntityIterator<E, CollectionEntity<E>> {
		private final CollectionEntity<E> entity;

		public CollectionEntityIterator(Iterable<? extends E> c, CollectionEntity<E> ety) {
			super(c);
			entity = ety;
		}

		@Override
		protected CollectionEntity<E> toEntity(E element) {
			entity.setVal(element);
			return entity;
		}
	}
}
