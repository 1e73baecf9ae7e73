package com.eltabex.eva.collection.orderset;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

/**
 * List that keeps set semantics by refusing elements already present, checked with contains and so
 * with equals, at linear cost per insertion.
 */
public class ArrayListSet<T> extends ArrayList<T> implements Set<T> {
	private static final long serialVersionUID =
			0x97040703 & ArrayListSet.class.getName().hashCode();
	private void checkNoDuplicates(Collection<? extends T> inc){
		ArrayList<T> seen = new ArrayList<T>();
		for(T e:inc){
			if(super.contains(e) || seen.contains(e)){
				throw new IllegalArgumentException("[oUlAt1001]Cannot wrap the Collection as a Set.");
			}
			seen.add(e);
		}
	}
	public ArrayListSet() {
		super();
	}

	public ArrayListSet(Collection<T> c) {
		super(c.size());
		addAll(c);
	}

	public ArrayListSet(int initialCapacity) {
		super(initialCapacity);
	}

	@Override
	public final void add(int index, T element) {
		if(super.contains(element)){
			throw new IllegalArgumentException("[oUlAt1002]Cannot add the element because it existed.");
		}
		super.add(index, element);
	}

	/**
	 * Follows the Set.add contract: a duplicate returns false instead of throwing.
	 */
	@Override
	public final boolean add(T e) {
		if(super.contains(e)){
			return false;
		}
		return super.add(e);
	}

	@Override
	public final T set(int index, T element) {
		// Throws even when the element equals the one already at index, since contains sees that
		// copy too.
		if(super.contains(element)){
			throw new IllegalArgumentException("[oUlAt1003]Cannot add the element because it existed.");
		}
		return super.set(index, element);
	}

	@Override
	public Object clone() {
		return (ArrayListSet<T>) super.clone();
	}
	
	@Override
	public final boolean addAll(Collection<? extends T> col) {
		boolean result = false;
		for(T t:col){
			// every element is tried; the result is true if any was added
			result = add(t) || result;
		}
		return result;
    }
    
    /**
     * Inserts all of the elements in the specified collection into this
     * list, starting at the specified position.  Shifts the element
     * currently at that position (if any) and any subsequent elements to
     * the right (increases their indices).
     *
     * @return <tt>true</tt> if this list changed as a result of the call.
     * @throws    NullPointerException if the specified collection is null.
     * @throws    IllegalArgumentException if an element of the collection
     *            already exists in this list.
     * @throws    IndexOutOfBoundsException if index is out of range
     *            (<tt>index &lt; 0 || index &gt; size()</tt>).
     */
    @Override
    public final boolean addAll(int index, Collection<? extends T> c) {
    	// The whole collection is checked before inserting, so a rejected call leaves the list
    	// unchanged.
    	checkNoDuplicates(c);
    	return super.addAll(index, c);
    }
}
