/*
 * Wraps an ArrayListEy so that each write is mirrored as index-keyed rows through a
 * CollectionMapper, while reads are served from the list. Every row carries a position (idx0) and
 * a value, so writes try to touch as few positions as possible. Inserting into the middle moves
 * the displaced element to the end, and removing moves the last element into the gap, instead of
 * shifting the rest. set is the shared path for positions at or beyond the end and for empty
 * slots.
 */
package com.eltabex.eva.cdm.collection;

import com.eltabex.eva.bean.BeanUtil;
import com.eltabex.eva.cdm.AbstractCollectionConverter;
import com.eltabex.eva.cdm.element.EntityIterator;
import com.eltabex.eva.cdm.entity.ListEntity;
import com.eltabex.eva.collection.ArrayListEy;
import com.eltabex.eva.orm.CollectionMapper;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public class ListImp<E> extends AbstractCollectionImp<List<E>, ListEntity<E>> implements List<E> {
	protected final ArrayListEy<E> list;
	protected final CollectionMapper<ListEntity<E>> mapper;

	public ListImp(CollectionMapper m, Object o, ArrayListEy<E> l) {
		super(o);

		if (m == null || l == null) {
			throw new IllegalArgumentException("[cOMLp1001]parameter null.");
		}
		mapper = m;
		list = l;
	}

	@Override
	public Object collection() {return list;}

	@Override
	public CollectionMapper mapper() {return mapper;}

	@Override
	public ListEntity<E> entity(Object e) {
		@SuppressWarnings("unchecked")
		ListEntity ety = mapper.newObject();
		// The position comes from indexOf, so it is the first matching index, or -1 when the value
		// is absent.
		ety.setIdx0(list.indexOf(e));
		ety.setVal(e);
		return ety;
	}

	@Override
	public boolean add(E e) {
		// The size is read before adding, so the new row gets the index where the element lands;
		// for a list of 3, the row gets index 3.
		int idx = list.size();
		boolean result = list.add(e);
		if (result) {
			ListEntity<E> ety = mapper.newObject();
			ety.setIdx0(idx);
			ety.setVal(e);
			return mapper.insert(this, ety);
		}
		return result;
	}

	@Override
	public void add(int index, E element) {
		// Positions at or past the end go to set as a plain placement with no displacement, and so
		// do empty slots.
		if (index >= list.size()) {
			set(index, element);
			return;
		}

		// 1. get target
		@SuppressWarnings("unchecked")
		E e = list.get(index);
		if (e == null) {
			set(index, element);
			return;
		}

		// 2. set target
		list.set(index, element);
		// The displaced element is appended rather than shifted: [a, b, c] with add(1, x) becomes
		// [a, x, c, b].
		list.add(e);

		// 3. update index
		ListEntity<E> ety = mapper.newModification();
		ety.setIdx0(index);
		ListEntity<E> cond = BeanUtil.shallowCopy(ety);
		// The condition passed to update carries the last position, size - 1, which is where the
		// displaced element now sits.
		cond.setIdx0(list.size() - 1);

		mapper.update(this, true, cond);

		// 4. insert index
		if (element != null) {
			// Only a non-null element gets a row; a null one leaves its slot empty in the list.
			ListEntity<E> inst = mapper.newObject();
			inst.setIdx0(index);
			inst.setVal(element);
			mapper.insert(this, inst);
		}
	}

	@Override
	public boolean addAll(Collection<? extends E> c) {
		// The size is captured before adding so the iterator numbers the new rows from the old
		// size: with 2 elements, adding [x, y] yields rows at 2 and 3.
		int idx = list.size();
		boolean result = list.addAll(c);
		if (result) {
			ListEntityIterator<E> iter = new ListEntityIterator<E>(c, idx, mapper.newObject());
			return allTrue(mapper.insert(this, iter));
		}
		return result;
	}

	@Override
	public boolean addAll(int index, Collection<? extends E> c) {
		throw new UnsupportedOperationException("[cOMLp1002]");
	}

	@Override
	public void clear() {
		list.clear();
		mapper.deleteAll(this);
	}

	@Override
	public boolean contains(Object o) {return list.contains(o);}

	@Override
	public boolean containsAll(Collection<?> c) {return list.containsAll(c);}

	@Override
	public E get(int index) {return list.get(index);}

	@Override
	public int indexOf(Object o) {return list.indexOf(o);}

	@Override
	public boolean isEmpty() {return list.isEmpty();}

	@Override
	public Iterator<E> iterator() {return list.iterator();}

	@Override
	public int lastIndexOf(Object o) {return list.lastIndexOf(o);}

	@Override
	public ListIterator<E> listIterator() {return list.listIterator();}

	@Override
	public ListIterator<E> listIterator(int index) {return list.listIterator(index);}

	private boolean removeAtIndex(int idx) {
		// Clears the slot in place. Only when the slot held a value is the row at that index
		// deleted and trimOne called; an already empty slot counts as success.
		if(list.set(idx, null) != null) {
			ListEntity<E> cond;

			cond = mapper.newObject();
			cond.setIdx0(idx);

			boolean result = mapper.delete(this, true, cond);

			list.trimOne();
			return result;
		}
		return true;
	}

	@Override
	public boolean remove(Object o) {
		int idx0 = list.indexOf(o);
		if (idx0 < 0) {
			return false;
		}

		// The removed slot is refilled by the last element: removing b from [a, b, c, d] leaves
		// [a, d, c, null] before trimOne.
		int idx1 = list.size() - 1;

		// Removing the last element needs no move and goes through removeAtIndex, and so does the
		// case where the tail slot is empty.
		if(idx1 == idx0) {
			return removeAtIndex(idx0);
		}

		E e = list.get(idx1);
		if (e == null) {
			return removeAtIndex(idx0);
		}

		list.set(idx0, e);
		list.set(idx1, null);
		list.trimOne();

		ListEntity<E> ety = mapper.newModification();
		ety.setIdx0(idx1);
		ListEntity<E> cond = BeanUtil.shallowCopy(ety);
		cond.setIdx0(idx0);

		return mapper.delete(this, true, cond) && mapper.update(this, true, cond);
	}

	@Override
	public E remove(int index) {
		int idx1 = list.size() - 1;

		// An index outside 0..size-1 returns null instead of throwing.
		if (index < 0 || index > idx1) {
			return null;
		}

		// When index is the last position or the tail slot is empty, set(index, null) clears the
		// slot and deletes its row.
		if(idx1 == index) {
			return set(index, null);
		}

		E e = list.get(idx1);
		if (e == null) {
			return set(index, null);
		}

		// The old value is read before the tail element overwrites that slot.
		E result = list.get(index);

		list.set(index, e);
		list.set(idx1, null);
		list.trimOne();

		ListEntity<E> ety = mapper.newModification();
		ety.setIdx0(idx1);
		ListEntity<E> cond = BeanUtil.shallowCopy(ety);
		cond.setIdx0(index);

		mapper.delete(this, true, cond);
		mapper.update(this, true, cond);

		return result;
	}

	@Override
	@SuppressWarnings("unchecked")
	public boolean removeAll(Collection<?> c) {
		boolean result = list.containsAll(c);
		if (result) {
			// Each index is looked up when the mapper pulls the element, after earlier elements
			// were already cleared to null in list, so later elements keep their indexes.
			EntityIterator<E, ListEntity<E>> iter = new EntityIterator<E, ListEntity<E>>((Collection<E>) c) {
				private final ListEntity<E> entity = mapper.newObject();

				@Override
				protected ListEntity<E> toEntity(E e) {
					int idx = list.indexOf(e);
					list.set(idx, null);
					entity.setIdx0(idx);
					return entity;
				}
			};

			return allTrue(mapper.delete(this, true, iter));
		}

		list.trimN();

		return result;
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		throw new UnsupportedOperationException("[cOMLp1003]");
	}

	@Override
	public E set(int index, E element) {
		// There are four cases. Past the end, a row is inserted only for a non-null element. An
		// empty slot gets an insert. A filled slot with a new non-null value gets an update
		// matched by index. A null value deletes the row and trims the list. The previous value is
		// returned, or null past the end.
		if (index >= list.size()) {
			if (element != null) {
				list.set(index, element);
				ListEntity<E> ety = mapper.newObject();
				ety.setIdx0(index);
				ety.setVal(element);
				mapper.insert(this, ety);
			}
			return null;
		}

		E e = list.set(index, element);
		if (e == null) {
			if (element != null) {
				ListEntity<E> ety = mapper.newObject();
				ety.setIdx0(index);
				ety.setVal(element);
				mapper.insert(this, ety);
			}
		} else if (element != null) {
			ListEntity<E> cond = mapper.newModification();
			cond.setIdx0(index);
			ListEntity<E> inst = BeanUtil.shallowCopy(cond);
			inst.setVal(element);
			mapper.update(this, true, inst);
		} else {
			ListEntity<E> cond = mapper.newObject();
			cond.setIdx0(index);
			mapper.delete(this, true, cond);
			list.trimOne();
		}
		return e;
	}

	@Override
	public int size() {return list.size();}

	@Override
	public List<E> subList(int fromIndex, int toIndex) {
		return list.subList(fromIndex, toIndex);
	}

	@Override
	public Object[] toArray() {return list.toArray();}

	@Override
	public <T> T[] toArray(T[] a) {return list.toArray(a);}

	@Override
	public String toString() {return list.toString();}

	private boolean eagerDone = false;

	@Override
	public void eagerToGetCollection() {
		if (eagerDone) {
			return;
		}

		try {
			boolean nextEager = false;
			for (E e : list) {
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
	 * The index restarts from indexStart on reset. One entity is reused and overwritten for each
	 * element, so each must be consumed before the next.
	 */
	public static final class ListEntityIterator<E> extends EntityIterator<E, ListEntity<E>> {
		private final int indexStart;
		private final ListEntity<E> entity;
		private int index;

		public ListEntityIterator(Iterable<? extends E> c, int idxStart, ListEntity<E> ety) {
			super(c);
			indexStart = idxStart;
			entity = ety;
		}

		@Override
		public void reset() {
			index = indexStart;
			super.reset();
		}

		@Override
		protected ListEntity<E> toEntity(E element) {
			entity.setIdx0(index++);
			entity.setVal(element);
			return entity;
		}
	}
}
