package com.eltabex.eva.collection.orderset;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * An {@link ArrayList} that rejects duplicate elements, so that it can serve as
 * a {@link Set} which keeps the insertion order.
 */
public class ArrayListSet<T> extends ArrayList<T> implements Set<T> {
	/**
	 * The hash of the class name is masked with a fixed bit pattern, so renaming the class changes
	 * this value and breaks older serialized forms.
	 */
	private static final long serialVersionUID = (ArrayListSet.class.getName().hashCode() & 0x97040703);
	
	public ArrayListSet() {
		super();
	}
	
	public ArrayListSet(final Collection<T> collection) {
		super(collection.size());
		addAll(collection);
	}
	
	public ArrayListSet(int initHashSetCapacity) {
		super(initHashSetCapacity);
	}
	
	/**
	 * Throws on the first element of c that is already in this list, before anything is inserted.
	 */
	private void checkNoneContained(final Collection<? extends T> c) {
		for (T element : c) {
			if (super.contains(element)) {
				throw new IllegalArgumentException("[oUlAt1001]Cannot wrap the Collection as a Set.");
			}
		}
	}
	
	@Override
	public final void add(final int index, final T element) {
		// Unlike add(T), an indexed insert of an existing element throws instead of returning
		// false.
		if (super.contains(element)) {
			throw new IllegalArgumentException("[oUlAt1002]Cannot add the element because it existed.");
		}
		super.add(index, element);
	}
	
	@Override
	public final boolean add(final T e) {
		// A duplicate leaves the list unchanged and returns false, as Set.add requires.
		if (super.contains(e)) {
			return false;
		}
		return super.add(e);
	}
	
	@Override
	public final T set(final int index, final T element) {
		// Throws if an equal element is already anywhere in the list.
		if (super.contains(element)) {
			throw new IllegalArgumentException("[oUlAt1003]Cannot add the element because it existed.");
		}
		return super.set(index, element);
	}
	
	@Override
	public Object clone() {
		return (ArrayListSet<T>) super.clone();
	}
	
	@Override
	public final boolean addAll(final Collection<? extends T> c) {
		boolean changed = false;
		for (T element : c) {
			// add runs before the || so every element is tried after a success. Adding [a, b] to
			// [a] inserts b and returns true. An empty c returns false.
			changed = add(element) || changed;
		}
		return changed;
	}
	
	@Override
	public final boolean addAll(final int index, final Collection<? extends T> c) {
		// The check comes first, so an exception leaves the list unchanged.
		checkNoneContained(c);
		return super.addAll(index, new LinkedHashSet<T>(c));
	}
	
}
