/*
 * Lets a List be used where a SortedSet is expected, by passing it to the TmpListToSetAdaptor
 * constructor and overriding each of the six SortedSet-only methods.
 */
package com.eltabex.eva.collection.adaptor;

import com.eltabex.eva.cdm.cdc.TmpListToSetAdaptor;

import java.util.Comparator;
import java.util.List;
import java.util.SortedSet;

/**
 * Only the operations inherited from TmpListToSetAdaptor work. Every SortedSet-specific method throws
 * UnsupportedOperationException.
 */
public class ListToSortedSetAdaptor< T > extends TmpListToSetAdaptor< T > implements SortedSet< T > {

	/**
	 * The list is given to the superclass as it is, and no sorting or ordering is applied here.
	 */
	public ListToSortedSetAdaptor( List< T > list ) {
		super( list );
	}

	/**
	 * This throws instead of returning null, so callers cannot take the absence of a comparator to
	 * mean natural ordering.
	 */
	public Comparator<? super T> comparator() {
		throw new UnsupportedOperationException( "[aUlLr1001]" );
	}

	public T first() {
		throw new UnsupportedOperationException( "[aUlLr1002]" );
	}

	public SortedSet< T > headSet( T toElement ) {
		throw new UnsupportedOperationException( "[aUlLr1003]" );
	}

	public T last() {
		throw new UnsupportedOperationException( "[aUlLr1004]" );
	}

	public SortedSet< T > subSet( T fromElement , T toElement ) {
		throw new UnsupportedOperationException( "[aUlLr1005]" );
	}

	public SortedSet< T > tailSet( T fromElement ) {
		throw new UnsupportedOperationException( "[aUlLr1006]" );
	}

}
