/*
 * Shows a list in natural sort order by copying it into a fresh TreeSet on each read, while adds,
 * removes and size still go straight to the list through the parent adaptor.
 */
package com.eltabex.eva.cdm.cdc;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A SortedSet view (natural order) over an index-keeping mapped list: the rows keep insertion
 * positions, reads see the elements sorted. Sub-sets are sorted copies.
 */
public class TmpListToSortedSetAdaptor<E> extends TmpListToSetAdaptor<E> implements SortedSet<E> {

	public TmpListToSortedSetAdaptor(List<E> list) {
		super(list);
	}

	/**
	 * A new copy per call sorts the whole list each time; the elements must be mutually
	 * Comparable.
	 */
	private TreeSet<E> sorted() {
		return new TreeSet<E>(list);
	}

	@Override
	public Iterator<E> iterator() {
		final Iterator<E> it = sorted().iterator();
		return new Iterator<E>() {
			private E last;

			@Override
			public boolean hasNext() {
				return it.hasNext();
			}

			@Override
			public E next() {
				return last = it.next();
			}

			@Override
			public void remove() {
				it.remove();
				// Removes the first equal element from the list too, so the rows follow the copy.
				list.remove(last);
			}
		};
	}

	@Override
	public Comparator<? super E> comparator() {
		return null;
	}

	@Override
	public SortedSet<E> subSet(E fromElement, E toElement) {
		return sorted().subSet(fromElement, toElement);
	}

	@Override
	public SortedSet<E> headSet(E toElement) {
		return sorted().headSet(toElement);
	}

	@Override
	public SortedSet<E> tailSet(E fromElement) {
		return sorted().tailSet(fromElement);
	}

	@Override
	public E first() {
		return sorted().first();
	}

	@Override
	public E last() {
		return sorted().last();
	}
}
