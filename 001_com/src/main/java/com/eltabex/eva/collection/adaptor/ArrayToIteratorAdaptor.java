/*
 * Builds iterators over a range of an array. A forward iterator walks from initPosition up to
 * iteratorReference, exclusive, and a reverse iterator walks from iteratorReference - 1 down to
 * initPosition. In either direction, iteration also stops at the first null element, even if it
 * comes before the bound.
 */
package com.eltabex.eva.collection.adaptor;

import java.util.Iterator;

public final class ArrayToIteratorAdaptor {

	private ArrayToIteratorAdaptor() {
	}

	/**
	 * Defaults to forward order.
	 */
	public static <T> Iterator< T > getInstance( T[] array, int initPosition , int iteratorReference ) {
		return getInstance( false, array, initPosition, iteratorReference );
	}

	public static <T> Iterator< T > getInstance( boolean isReverseOrder, T[] array, int initPosition , int iteratorReference ) {
		if ( isReverseOrder ) {
			return new ArrayToInverseIteratorAdaptorImp< T >( array, initPosition, iteratorReference );
		}else{
			return new ArrayToIteratorAdaptorImp< T >( array, initPosition, iteratorReference );
		}
	}

	final static class ArrayToIteratorAdaptorImp< T > implements Iterator< T > {

		private final T[] array;
		private int cursor;
		private final int iteratorReference;

    	public ArrayToIteratorAdaptorImp( T[] array, int initPosition , int iteratorReference ) {

			this.array	= array;
			this.cursor = initPosition;
			this.iteratorReference = iteratorReference;

			return;
		}

		public final void remove() {

			throw new UnsupportedOperationException( "[aUlAr1001]" );
		}

		public final boolean hasNext() {

			// iteratorReference is an exclusive end index; with init 1 and end 4 the indices
			// visited are 1, 2, 3.
			if ( this.iteratorReference <= this.cursor ) {
				return false;
			}

			// A null element ends iteration early, so nulls cannot be returned from inside the
			// range.
			if ( null != this.array[ this.cursor ] ) {
				return true;
			}

			return false;
		}

		/**
		 * No bound or null check is done here; callers must ask hasNext first.
		 */
		public final T next() {
			return this.array[ this.cursor++ ];
		}
	}

	final static class ArrayToInverseIteratorAdaptorImp< T > implements Iterator< T > {

		private final T[] array;
		private final int initPosition;
		private int cursor;

    	public ArrayToInverseIteratorAdaptorImp( T[] array, int initPosition , int iteratorReference ) {

			this.array = array;
			this.initPosition = initPosition;
			// Starts one below the exclusive end, so init 1 and end 4 yield indices 3, 2, 1.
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

			if ( null != this.array[ this.cursor ] ) {
				return true;
			}

			return false;
		}

		public final T next() {
			return this.array[ this.cursor-- ];
		}
	}

}
