/*
 * Presents any Collection as a Set by forwarding calls to it. Duplicates in the wrapped collection
 * are not removed. Adding is rejected, but clear, remove, removeAll and retainAll still change the
 * wrapped collection.
 */
package com.eltabex.eva.collection.adaptor;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class CollectionToSetAdaptor< T > implements Set< T > {

	private final Collection< T > collectionReference;
	
	public CollectionToSetAdaptor( Collection< T > collectionReference ) {
		
		// Rejects null at construction, so every later delegation can dereference the field
		// without checks.
		if ( null == collectionReference ) {
			throw new IllegalArgumentException( "[aUlCr1001]parameter null." );
		}
				
		this.collectionReference = collectionReference;
		
		return;
	}
	
	/**
	 * Adding is refused because the wrapped collection may already hold an equal element, which
	 * would break set semantics.
	 */
	public final boolean add( T object ) {
		throw new UnsupportedOperationException( "[aUlCr1002]" );
	}

	public final boolean addAll( Collection< ? extends T > collectionReference ) {
		throw new UnsupportedOperationException( "[aUlCr1003]" );
	}

	/**
	 * Empties the wrapped collection itself, not just this view.
	 */
	public final void clear() {
		this.collectionReference.clear();
	}

	public final boolean contains(Object o) {
		return this.collectionReference.contains( o );
	}

	public final boolean containsAll(Collection<?> collectionReference ) {
		return this.collectionReference.containsAll( collectionReference );
	}

	public final boolean isEmpty() {
		return this.collectionReference.isEmpty();
	}

	/**
	 * The returned iterator is the wrapped one, so its remove, where supported, also changes the
	 * underlying collection.
	 */
	public final Iterator<T> iterator() {
		return this.collectionReference.iterator();
	}

	public final boolean remove( Object o ) {
		return this.collectionReference.remove( o );
	}

	public final boolean removeAll( Collection<?> collectionReference ) {
		return this.collectionReference.removeAll( collectionReference );
	}

	public final boolean retainAll( Collection<?> collectionReference ) {
		return this.collectionReference.retainAll( collectionReference );
	}

	/**
	 * Duplicates are counted; a wrapped list holding "a" twice reports 2.
	 */
	public final int size() {
		return this.collectionReference.size();
	}

	public final Object[] toArray() {
		return this.collectionReference.toArray();
	}

	public final <X> X[] toArray( X[] array ) {
		return this.collectionReference.toArray( array );
	}

}
