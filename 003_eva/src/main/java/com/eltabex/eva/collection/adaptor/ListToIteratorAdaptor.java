package com.eltabex.eva.collection.adaptor;

import java.util.Iterator;
import java.util.List;

/**
 * List to Iterator Adaptor.
 */
public final class ListToIteratorAdaptor<T> {
	/**
	 * Constructor.
	 */
	private ListToIteratorAdaptor(){}
	
	/**
	 * Obtain the iterator.
	 * @param list list which delegate.
	 * @param offset offset.
	 * @param limit limit.
	 * @return iterator.
	 */
	public static <T> Iterator<T> getInstance(List<T> list, int offset, int limit){
		return getInstance(false, list, offset, limit);
	}
	
	/**
	 * Obtain the iterator.
	 * @param revertIt true:reverse iterator, else:normal iterator 
	 * @param list list which delegate.
	 * @param offset offset.
	 * @param limit limit.
	 * @return iterator.
	 */
	public static <T> Iterator<T> getInstance(boolean revertIt, List<T> list, int offset, int limit){
		// The reverse iterator walks the same index range as the forward one, from limit-1 down to
		// offset.
		if(revertIt) return new ListToInverseIteratorAdaptorImp<T>(list, offset, limit);
		return new ListToIteratorAdaptorImp<T>(list, offset, limit);
	}
	
	/**
	 * iterator.
	 */
	static final class ListToIteratorAdaptorImp<T> implements Iterator<T>{
		/**
		 * list.
		 */
		private final List<T> list;
		
		/**
		 * offset.
		 */
		private int offset;
		
		/**
		 * limit.
		 */
		private final int limit;
		
		/**
		 * Constructor.
		 * @param list list.
		 * @param offset offset.
		 * @param limit limit.
		 */
		public ListToIteratorAdaptorImp(List<T> list, int offset, int limit){
			this.list = list;
			this.offset = offset;
			this.limit = limit;
		}
		
		@Override
		public void remove(){
			throw new UnsupportedOperationException("[aUlAr1001]");
		}
		
		@Override
		public boolean hasNext(){
			// offset is the next index to return, and iteration covers offset up to limit-1. For
			// example, offset 2 and limit 5 yields indices 2, 3, 4.
			if(this.offset >= this.limit)return false;	
			// A null element ends iteration early, even before limit. An index beyond the list
			// size throws from list.get.
			return(this.list.get(this.offset) != null);
		}
		
		@Override
		public T next(){
			// next does not check hasNext, so calling it past the end is left to list.get.
			return this.list.get(this.offset++);
		}
	}
	
	/**
	 * iterator.
	 */
	static final class ListToInverseIteratorAdaptorImp<T> implements Iterator<T>{
		/**
		 * list.
		 */
		private final List<T> list;
		
		/**
		 * offset.
		 */
		private final int offset;
		
		/**
		 * limit.
		 */
		private int limit;
		
		/**
		 * Constructor.
		 * @param list list.
		 * @param offset offset.
		 * @param limit limit.
		 */
		public ListToInverseIteratorAdaptorImp(List<T> list, int offset, int limit){
			this.list = list;
			this.offset = offset;
			// Stored as the last index to return, so offset 2 and limit 5 yields indices 4, 3, 2.
			this.limit = limit-1;
		}
		
		@Override
		public void remove(){
			throw new UnsupportedOperationException("[aUlAr1002]");
		}
		
		@Override
		public boolean hasNext(){
			// Iteration stops once limit drops below offset, or at a null element.
			if(this.offset > this.limit)return false;	
			return(this.list.get(this.limit) != null);
		}
		
		@Override
		public T next(){
			return this.list.get(this.limit--);
		}
	}
}
