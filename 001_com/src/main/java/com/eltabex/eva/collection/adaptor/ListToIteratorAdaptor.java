/*
 * Builds iterators over an index range of a List, reading elements with List.get. A forward
 * iterator walks from initPosition up to iteratorReference, exclusive, and a reverse iterator
 * walks from iteratorReference - 1 down to initPosition. In both directions, iteration ends early
 * at the first null element.
 */
package com.eltabex.eva.collection.adaptor;

import java.util.Iterator;
import java.util.List;

public final class ListToIteratorAdaptor< T > {

	private ListToIteratorAdaptor() {
	}

	/**
	 * Defaults to forward order.
	 */
	public static <T> Iterator< T > getInstance( List< T > reference , int initPosition , int iteratorReference ) {
		return getInstance( false, reference, initPosition, iteratorReference );
	}

	public static <T> Iterator< T > getInstance( boolean isReverseOrder , List< T > reference , int initPosition , int iteratorReference ) {
		if ( isReverseOrder ) {
			return new ListToInverseIteratorAdaptorImp< T >( reference, initPosition, iteratorReference );
		}else{
			return new ListToIteratorAdaptorImp< T >( reference, initPosition, iteratorReference );
		}
	}

	final static class ListToIteratorAdaptorImp< T > implements Iterator< T > {

		private final List< T > reference;
		private int cursor;
		private final int iteratorReference;

    	public ListToIteratorAdaptorImp( List< T > reference, int initPosition , int iteratorReference ) {

			this.reference	= reference;
			this.cursor = initPosition;
			this.iteratorReference = iteratorReference;

			return;
		}

		public final void remove() {

			throw new UnsupportedOperationException( "[aUlAr1001]" );
		}

		public final boolean hasNext() {

			// iteratorReference is an exclusive end; init 0 and end 3 visit indices 0, 1, 2.
			if ( this.iteratorReference <= this.cursor ) {
				return false;
			}

			// Each check calls List.get, so on a linked list every step costs a walk from the
			// list's start.
			if ( null != this.reference.get( this.cursor ) ) {
				return true;
			}

			return false;
		}

		public final T next() {
			// This method neither checks bounds nor skips nulls; hasNext must be called first.
			return this.reference.get( this.cursor++ );
		}
	}

	final static class ListToInverseIteratorAdaptorImp< T > implements Iterator< T > {

		private final List< T > reference;
		private final int initPosition;
		private int cursor;

    	public ListToInverseIteratorAdaptorImp( List< T > reference, int initPosition , int iteratorReference ) {

			this.reference = reference;
			this.initPosition = initPosition;
			// Starts one below the exclusive end, so init 0 and end 3 yield indices 2, 1, 0.
			this.cursor = iteratorReference - 1;

			return;
		}

		public final void remove() {

			throw new UnsupportedOperationException( "[aUlAr1002]" );
		}

		public final boolean hasNext() {

			// initPosition is the inclusive lower bound when walking backward.
			if ( this.initPosition > this.cursor ) {
				return false;
			}

			if ( null != this.reference.get( this.cursor ) ) {
				return true;
			}

			return false;
		}

		public final T next() {
			// The list is read live, so changes made to it during iteration show up in later
			// calls.
			return this.reference.get( this.cursor-- );
		}
	}

}
