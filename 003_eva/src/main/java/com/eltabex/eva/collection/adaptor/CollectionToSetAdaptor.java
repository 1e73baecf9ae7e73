/*
 * Presents any Collection through the Set interface by forwarding lookups, size, iteration, array
 * copies and removals to the wrapped collection, while add and addAll always throw
 * UnsupportedOperationException. No duplicate check is made, so elements are unique only if the
 * wrapped collection already keeps them unique.
 */
package com.eltabex.eva.collection.adaptor;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Collection to Set Adaptor.<br>
 */
public final class CollectionToSetAdaptor<T> implements Set<T> {
	/**
	 * Variable of collection.
	 */
	private final Collection<T> collection;
	
	/**
	 * Constructor.
	 * @param collection to which delegate.
	 * @throws IllegalArgumentException If it received null
	 */
	public CollectionToSetAdaptor(Collection<T> collection){
		// A null is rejected here so every forwarding method below can use the field without a
		// null check.
		if(collection == null)
			throw new IllegalArgumentException("[aUlCr1001]parameter null.");
		this.collection = collection;
	}
	
	//Delegate methods
	@Override
	public boolean add(T e){
		throw new UnsupportedOperationException("[aUlCr1002]");
	}

	@Override
	public boolean addAll(Collection<? extends T> c){
		throw new UnsupportedOperationException("[aUlCr1003]");
	}

	@Override
	public void clear(){
		// Clearing and removing change the wrapped collection itself, not a copy.
		collection.clear();
	}

	@Override
	public boolean contains(Object o){
		return collection.contains(o);
	}

	@Override
	public boolean containsAll(Collection<?> c){
		return collection.containsAll(c);
	}

	@Override
	public boolean isEmpty(){
		return collection.isEmpty();
	}
	
	@Override
	public Iterator<T> iterator(){
		// The wrapped collection's own iterator is returned, so whether its remove works depends
		// on that collection.
		return collection.iterator();
	}

	@Override
	public boolean remove(Object o){
		return collection.remove(o);
	}

	@Override
	public boolean removeAll(Collection<?> c){
		return collection.removeAll(c);
	}
	
	@Override
	public boolean retainAll(Collection<?> c){
		return collection.retainAll(c);
	}

	@Override
	public int size(){
		return collection.size();
	}

	@Override
	public Object[] toArray(){
		return collection.toArray();
	}

	@Override
	public <X> X[] toArray(X[] a){
		return collection.toArray(a);
	}
}
