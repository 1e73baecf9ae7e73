/*
 * Keeps its elements ordered by a comparator inside an array, with the live elements in
 * elements[head, tail) so lookups can run Arrays.binarySearch over that range. add finds the
 * insertion point by binary search, compacts or grows the array when tail reaches its end, then
 * shifts the tail up by one; removals shift elements down and null the freed slot. Searches and
 * duplicate detection go by the comparator, while indexOf, lastIndexOf and equals compare elements
 * with equals. Positional inserts, set, retainAll and list iterators throw
 * UnsupportedOperationException, so no caller can place an element out of order.
 */
package com.eltabex.eva.collection;

import com.eltabex.eva.anno.ThreadSafe;
import com.eltabex.eva.collection.adaptor.ArrayToIteratorAdaptor;

import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * This list is sorted list. It is not able to add element in any position.
 * Some methods are not supported.
 */
@ThreadSafe(false)
public final class SortedList<T> implements List<T>{

	/**
	 * When false, add rejects an element the comparator finds equal to one already present.
	 */
	private final boolean    allowDuplicates;
	/**
	 * head and tail bound the live range; head is nonzero only for lists built by the private
	 * constructor and goes back to 0 when add compacts the array.
	 */
	private       int        head;
	private       int        tail;
	private       T[] elements;

	private final static int DEFAULT_CAPACITY = 16;
	/**
	 * Growth multiplies the length by 1.2 and adds 1, so 16 slots become 20 and a zero-length
	 * array grows to 1.
	 */
	private final static double GROWTH_FACTOR = 1.2;
	private final Comparator<T> comparator;
	/**
	 * Default comparator; it casts the first argument to Comparable, so elements that are not
	 * Comparable fail with ClassCastException at the first comparison.
	 */
	private final static Comparator NATURAL_ORDER=new Comparator(){
		@Override public final int compare(Object o1, Object o2){
			return ((Comparable)o1).compareTo(o2);
		}
	};
	public SortedList(){
		this(false, DEFAULT_CAPACITY, NATURAL_ORDER);
	}
	public SortedList(boolean allowDuplicates){
		this(allowDuplicates, DEFAULT_CAPACITY, NATURAL_ORDER);
	}
	public SortedList(int capacity){
		this(false, capacity, NATURAL_ORDER);
	}
	public SortedList(Comparator<T> comparator){
		this(false, DEFAULT_CAPACITY, comparator);
	}
	public SortedList(boolean allowDuplicates, int capacity){
		this(allowDuplicates, capacity, NATURAL_ORDER);
	}
	public SortedList(int capacity, Comparator<T> comparator){
		this(false, capacity, comparator);
	}
	public SortedList(boolean allowDuplicates, Comparator<T> comparator){
		this(allowDuplicates, DEFAULT_CAPACITY, comparator);
	}
	public SortedList(boolean allowDuplicates, int capacity, Comparator<T> comparator){
		this.allowDuplicates = allowDuplicates;
		this.head= 0;
		this.tail= 0;
		this.elements= (T[]) new Object[capacity];
		this.comparator = comparator;
	}
	
	/**
	 * Creates a list over a range of the given inner array.
	 * This is an internal utility to implement subList.
	 * @param allowDuplicates duplicate setting of the source list
	 * @param comparator comparator of the source list
	 * @param array inner array implementation
	 * @param pos subList start (inclusive)
	 * @param limit subList end (exclusive)
	 */
	private SortedList(boolean allowDuplicates, Comparator<T> comparator, T[] array, int pos, int limit){
		// The given array is used as is, not copied.
		if(array==null||comparator==null||pos>limit||pos<0){
			throw new IllegalArgumentException("[cUlSt1002]Illegal setting that pos="+pos+",limit="+limit+",array="+array);
		}
		this.allowDuplicates = allowDuplicates;
		this.head= pos;
		this.tail= limit;
		this.elements= array;
		this.comparator = comparator;
	}
	/**
	 * When the requested capacity reaches the array's length, either slides the live range down to
	 * index 0 (if head is above 0) and returns, or grows the array once by GROWTH_FACTOR; it does
	 * not repeat until the capacity fits.
	 */
	private void ensureCapacity(final int capacity){
		if(capacity >= elements.length){
			if(head>0){
				final int size = tail-head;
				System.arraycopy(elements, head, elements, 0, size);
				Arrays.fill(elements, size, tail, null);
				head = 0;
				tail = size;
				return;//Compacting freed enough room; no growth needed.
			}
			final int length = (int) (elements.length * GROWTH_FACTOR) + 1;
			Object[] newData = new Object[length];
			System.arraycopy(elements, 0, newData, 0, tail);
			elements = (T[]) newData;
		}
	}

	@Override
	public final boolean add(final T e){
		int index;
		// binarySearch returns the match's index, or -(insertion point) - 1 when there is no
		// match.
		final int result = Arrays.binarySearch(elements, head, this.tail, e, this.comparator);
		if(result>=0){
			if(!allowDuplicates){
				return false;
			}else{
				// A duplicate goes right after the equal element the search happened to hit, which
				// keeps the order intact.
				index = result + 1;
			}
		}else{
			// result ^ -1 equals -result - 1, the insertion point; for example result -3 gives
			// index 2.
			index = result ^ (-1);
		}

		//Start ensureCapacity inline.
		if(tail>= elements.length){
			if(head>0){
				final int size = tail-head;
				System.arraycopy(elements, head, elements, 0, size);
				Arrays.fill(elements, size, tail, null);
				// Compacting moves every element down by head, so the insertion index must move
				// with them or the element would land head slots too far right.
				index -= head;
				head = 0;
				tail = size;
			}else{
				final int length = (int) (elements.length * GROWTH_FACTOR) + 1;
				Object[] newData = new Object[length];
				System.arraycopy(elements, 0, newData, 0, tail);
				elements = (T[]) newData;
			}
		}
		//End ensureCapacity inline.
		
		System.arraycopy(elements, index, elements, index + 1, tail - index);
		// The arraycopy above has opened slot index by shifting elements[index, tail) up one
		// place.
		elements[index]=e;
		tail++;
		return true;
	}
	@Override
	public final void add(int index, T element){
		throw new UnsupportedOperationException("[cUlSt1003]");
	}
	@Override
	public final boolean addAll(final Collection<? extends T> c){
		boolean result = true;
		for(final T e: c){
			// The non-short-circuit & makes add run for every element; the result is true only if
			// each element was added, so a single rejected duplicate makes it false.
			result = add(e) & result;
		}
		return result;
	}
	@Override
	public final boolean addAll(int index,Collection<? extends T> c){
		throw new UnsupportedOperationException("[cUlSt1004]");
	}
	@Override public final void clear(){
		this.head= 0;
		this.tail= 0;
		// Replaces the array with a fresh one of DEFAULT_CAPACITY, whatever capacity the
		// constructor was given.
		this.elements= (T[]) new Object[DEFAULT_CAPACITY];
	}
	@Override
	public final boolean contains(final Object o){
		// Membership is decided by the comparator returning 0, not by equals.
		final int result = Arrays.binarySearch(elements, head, this.tail, (T) o, this.comparator);
		if(result>=0){
			return true;
		}else{
			return false;
		}
	}
	@Override
	public final boolean containsAll(final Collection<?> c){
		for(final Object o:c){
			if(contains(o)==false){
				return false;
			}
		}
		return true;
	}
	@Override
	public final T get(int index){
		final int position = index + head;
		if(index<0||position>=tail){throw new IllegalArgumentException("[cUlSt1005]index out of range.");}
		return elements[position];
	}
	@Override
	public final int indexOf(final Object o){
		int result = Arrays.binarySearch(elements, head, this.tail, (T) o, this.comparator);
		if(result>=0){
			// The search may land on any of several equal elements, so this walks left over
			// neighbours equal to o to reach the first one, then converts to a position relative
			// to head.
			while(result>head&&elements[result-1].equals(o)){
				result--;
			}
			return result - head;
		}else{
			return -1;
		}
	}
	@Override
	public final boolean isEmpty(){
		return(tail==head);
	}
	@Override
	public final Iterator<T> iterator(){
		return ArrayToIteratorAdaptor.getInstance(this.elements, head, tail);
	}
	@Override
	public final int lastIndexOf(final Object o){
		final int result = Arrays.binarySearch(elements, head, this.tail, (T) o, this.comparator);
		if(result>=0){
			int index = result;
			do{
				// Walks right from the hit past each neighbour equal to o; index stops one beyond
				// the last match, hence the -1 below.
				index++;
			}while(index<this.tail&&elements[index].equals(o));
			return index - 1 - head;
		}else{
			return -1;
		}
	}
	@Override
	public final ListIterator<T> listIterator(){
		return listIterator(0);
	}
	@Override
	public final ListIterator<T> listIterator(int index){
		throw new UnsupportedOperationException("[cUlSt1006]");
	}
	@Override
	public final boolean remove(Object o){
		int index = Arrays.binarySearch(elements, head, this.tail, (T) o, this.comparator);
		if(index<0){
			return false;
		}else{
			// index is already an absolute array index from the search, so the elements after it
			// shift down from there, and the vacated last slot is nulled so it keeps no reference.
			System.arraycopy(elements,index + 1, elements, index, tail - index -1);
			elements[--tail]=null;
			return true;
		}
	}
	@Override
	public final T remove(int index){
		final int position = index + head;
		if(index<0||position>=tail){throw new IllegalArgumentException("[cUlSt1007]index out of range.");}
		final T result = elements[position];
		System.arraycopy(elements,position + 1, elements, position, tail - position -1);
		elements[--tail]=null;
		return result;
	}
	@Override
	public final boolean removeAll(Collection<?> c){
		boolean result = false;
		for(final Object o: c){
			// remove takes out one match per call, so it is repeated until no element matching o
			// is left.
			while(remove(o)){
				result = true;
			}
		}
		return result;
	}
	@Override public final boolean retainAll(Collection<?> c){
		throw new UnsupportedOperationException("[cUlSt1008]");
	}
	@Override public final T set(int index, T element){
		throw new UnsupportedOperationException("[cUlSt1009]");
	}
	@Override public final int size(){
		return tail - head;
	}
	@Override public final List<T> subList(final int fromIndex, final int toIndex){
		if(fromIndex<0||toIndex>size()){throw new IndexOutOfBoundsException("index out of range.");}
		// Copies the range, so the new list is independent of this one and changes to either are
		// not seen by the other.
		final T[] part = Arrays.copyOfRange(this.elements, head + fromIndex, head + toIndex);
		return new SortedList<>(this.allowDuplicates, this.comparator, part, 0, part.length);
	}
	@Override public final Object[] toArray(){
		final Object[] result =new Object[tail - head];
		System.arraycopy(this.elements, head, result, 0, result.length);
		return result;
	}
	/**
	 * This T shadows the class parameter. If the array has fewer than size() slots, a new array of
	 * the same type is returned.
	 */
	@Override public final <T> T[] toArray(T a[]){
		if(a.length<tail - head){
			return (T[]) Arrays.copyOfRange(this.elements, head, tail, a.getClass());
		}
		System.arraycopy(this.elements, head, a, 0, tail - head);
		return a;
	}
	/** 
	 * Gets inner array implementation. This method is unsafe.
	 */
	public final Object[] glimpseArray(){
		return elements;
	}
	@Override
	public final int hashCode(){
		if(this.tail==this.head){
			return 0;
		}else{
			// The hash mixes only the first, last and middle live elements, so it costs the same
			// at any size.
			final int a = elements[head].hashCode();
			final int b = elements[tail-1].hashCode();
			final int c = elements[(head + tail)>>1].hashCode();
			return a ^ b ^ c;
		}
	}
	@Override
	public final boolean equals(final Object o){
		if(o instanceof SortedList==false){
			return false;
		}
		final SortedList that = (SortedList) o;
		// Only another SortedList can be equal; once the sizes match, elements are compared
		// pairwise with equals, each list starting from its own head, and the comparator plays no
		// part.
		if(that.size()!=this.size()){
			return false;
		}
		final Object[] thisE = this.elements;
		final Object[] thatE = that.elements;
		int ti = that.head;
		for(int i=this.head;i<this.tail;i++,ti++){
			if(thisE[i].equals(thatE[ti])==false){
				return false;
			}
		}
		return true;
	}
}
