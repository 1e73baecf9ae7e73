/*
 * Presents one fixed-size page of a backing list as a List, with pageIndex choosing which page
 * reads and writes see. Most methods turn pageIndex into the window [pageIndex*pageSize,
 * min((pageIndex+1)*pageSize, list.size())) and work on the backing list inside it, reporting
 * positions relative to the window's start. Mutators check readOnly first and then change the
 * backing list directly, so elements of later pages shift when the current page grows or shrinks.
 * nextPage, previousPage and gotoPage move the window, which is recomputed on each call because
 * the list's length can change in between.
 */
package com.eltabex.eva.collection;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.collection.adaptor.ListToIteratorAdaptor;
import com.eltabex.eva.util.EqualityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

@DontObfuscate(DontObfuscate.Reason.API)
public class PaginatedListImp<T> implements PaginatedList<T>{

	/**
	 * Elements per page; the constructor rejects zero or less, which also keeps the divisions in
	 * toPageNum and toLocalIndex from dividing by zero.
	 */
	protected final int       pageSize;
	/**
	 * When true, every mutating method throws UnsupportedOperationException before touching the
	 * list.
	 */
	protected final boolean   readOnly;
	/**
	 * Zero-based number of the page in view; apart from the backing list it is the only state that
	 * changes between calls.
	 */
	protected       int       pageIndex;
	/**
	 * Backing list holding all pages; the constructor keeps the reference it is given, so outside
	 * changes to that list show in this view.
	 */
	protected final List<T>   list;
	
	public PaginatedListImp(final int pageSize){
		this(pageSize, false, new ArrayList<T>());
	}
	public PaginatedListImp(final int pageSize, final boolean readOnly, final List<T> list){
		if(pageSize<=0){
			throw new IllegalArgumentException("The parameter 'pageSize' must be greater than 0.");
		}
		this.pageSize  = pageSize;
		this.readOnly  = readOnly;
		this.pageIndex = 0;
		this.list      = list;
	}
	/**
	 * toPageNum, toLocalIndex and toIndex convert between whole-list positions and (page, offset)
	 * pairs: with pageSize 10, index 23 is page 2, offset 3, and toIndex(2, 3) gives 23 back.
	 */
	protected int toPageNum(final int index){
		return index / pageSize;
	}
	protected int toLocalIndex(final int index){
		return index % pageSize;
	}
	protected int toIndex(final int pageNum, final int localIndex){
		return pageNum * pageSize + localIndex;
	}
	@Override
	public int size(){
		// Counts the elements on the current page: 0 if the list is empty or the page lies past
		// its end, the remainder for a partial last page, else pageSize. With pageSize 10 and 25
		// elements, page 2 is last and 25 % 10 gives 5; with 30 elements the remainder is 0,
		// meaning the last page is full, so 10 is returned.
		final int size = list.size();
		if(size==0||pageIndex>toPageNum(size-1)){
			return 0;
		}
		if(pageIndex==toPageNum(size-1)){
			int remains = toLocalIndex(list.size());
			if(remains==0){
				return pageSize;
			}else{
				return remains;
			}
		}else{
			return pageSize;
		}
	}
	@Override
	public boolean isEmpty(){
		return size() == 0;
	}
	@Override
	public boolean contains(Object o){
		final int    fromIndex = toIndex(pageIndex, 0);
		// The upper bound is clipped to the list's length so a partial last page is not read past
		// its end; the scans below use the same window.
		final int    toIndex   = Math.min(toIndex(pageIndex, pageSize), list.size());
		for(int i=fromIndex;i<toIndex;i++){
			if(EqualityUtil.eq(o, list.get(i))){
				return true;
			}
		}
		return false;
	}

	@Override
	public Iterator iterator(){
		final int fromIndex = toIndex(pageIndex, 0);
		final int toIndex   = Math.min(toIndex(pageIndex, pageSize), list.size());
		return ListToIteratorAdaptor.getInstance(list, fromIndex, toIndex);
	}
	@Override
	public Object[] toArray(){
		final int    fromIndex = toIndex(pageIndex, 0);
		final int    toIndex   = Math.min(toIndex(pageIndex, pageSize), list.size());
		final Object[] array      = new Object[toIndex-fromIndex];
		for(int i=fromIndex;i<toIndex;i++){
			array[i-fromIndex] = list.get(i);
		}
		return array;
	}
	@Override
	@SuppressWarnings("unchecked")
	public Object[] toArray(Object[] array){
		final int fromIndex = toIndex(pageIndex, 0);
		final int toIndex   = Math.min(toIndex(pageIndex, pageSize), list.size());
		if(array.length<toIndex-fromIndex){
			array = Arrays.copyOf(array, toIndex-fromIndex);
		}
		for(int i=fromIndex;i<toIndex;i++){
			array[i-fromIndex] = list.get(i);
		}
		return array;
	}
	@Override
	public boolean containsAll(Collection c){
		final Object[] array = toArray();
		return Arrays.asList(array).containsAll(c);
	}
	@Override
	public T get(int index){
		// Adds the page offset to index without checking it against the page's size; only the
		// backing list decides whether the resulting position exists.
		return list.get(toIndex(pageIndex, index));
	}
	@Override
	public int indexOf(Object o){
		final int fromIndex = toIndex(pageIndex, 0);
		final int toIndex   = Math.min(toIndex(pageIndex, pageSize), list.size());
		for(int i=fromIndex;i<toIndex;i++){
			if(EqualityUtil.eq(o, list.get(i))){
				// Returns the position relative to the page start, not to the whole list;
				// lastIndexOf reports positions the same way.
				return i - fromIndex;
			}
		}	
		return -1;
	}
	@Override
	public int lastIndexOf(Object o){
		final int fromIndex = toIndex(pageIndex, 0);
		final int toIndex   = Math.min(toIndex(pageIndex, pageSize), list.size());
		for(int i=toIndex-1;i>=fromIndex;i--){
			if(EqualityUtil.eq(o, list.get(i))){
				return i - fromIndex;
			}
		}	
		return -1;
	}
	@Override
	public ListIterator listIterator(){
		// listIterator and subList work on a fixed-size Arrays.asList view of a copy of the page,
		// so changes made through them never reach the backing list and structural changes throw
		// UnsupportedOperationException.
		final Object[]   array = toArray();
		final List<T> list  = Arrays.asList((T[])array);
		return list.listIterator();
	}
	@Override
	public ListIterator listIterator(int index){
		final Object[]   array = toArray();
		final List<T> list  = Arrays.asList((T[])array);
		return list.listIterator(index);
	}

	@Override
	public List subList(int fromIndex, int toIndex){
		final Object[]   array = toArray();
		final List<T> list  = Arrays.asList((T[])array);
		return list.subList(fromIndex, toIndex);
	}

	@Override
	public boolean add(Object e){
		if(readOnly){throw new UnsupportedOperationException("readonly.");}
		// Inserts after the page's elements, at most at its last place: on a full page the former
		// last element moves to the next page, and all later pages shift by one.
		final int toIndex = toIndex(pageIndex, pageSize-1);
		// When the page's last slot lies at or past the list's end, the element is simply appended
		// to the backing list.
		if(toIndex<list.size()){
			list.add(toIndex, (T) e);
			return true;
		}else{
			return list.add((T) e);
		}
	}
	@Override
	public boolean remove(Object o){
		if(readOnly){throw new UnsupportedOperationException("readonly.");}
		final int fromIndex = toIndex(pageIndex, 0);
		final int toIndex   = Math.min(toIndex(pageIndex, pageSize), list.size());
		for(int i=fromIndex;i<toIndex;i++){
			if(EqualityUtil.eq(o, list.get(i))){
				// Only the first match on the page is removed.
				list.remove(i);
				return true;
			}
		}	
		return false;
	}

	@Override
	public boolean addAll(Collection c){
		if(readOnly){throw new UnsupportedOperationException("readonly.");}
		// Same placement as add(Object): the whole collection goes in before the page's last slot,
		// or is appended when that slot does not exist yet.
		final int toIndex = toIndex(pageIndex, pageSize-1);
		if(toIndex<list.size()){
			list.addAll(toIndex, c);
			return true;
		}else{
			return list.addAll(c);
		}
	}
	@Override
	public boolean addAll(int index, Collection c){
		if(readOnly){throw new UnsupportedOperationException("readonly.");}
		final int toIndex = toIndex(pageIndex, index);
		// index is an offset within the page; if it maps to the list's end or beyond, the
		// collection is appended instead.
		if(toIndex<list.size()){
			list.addAll(toIndex, c);
			return true;
		}else{
			return list.addAll(c);
		}
	}
	@Override
	public boolean removeAll(Collection c){
		if(readOnly){throw new UnsupportedOperationException("readonly.");}
		boolean result = false;
		final int fromIndex = toIndex(pageIndex, 0);
		final int toIndex   = Math.min(toIndex(pageIndex, pageSize), list.size());
		// Walks the window from its end so removing element i does not shift the positions still
		// to be visited; retainAll and clear walk backward for the same reason.
		for(int i=toIndex-1;i>=fromIndex;i--){
			if(c.contains(list.get(i))){
				list.remove(i);
				result = true;
			}
		}	
		return result;
	}
	@Override
	public boolean retainAll(Collection c){
		if(readOnly){throw new UnsupportedOperationException("readonly.");}
		boolean result = false;
		final int fromIndex = toIndex(pageIndex, 0);
		final int toIndex   = Math.min(toIndex(pageIndex, pageSize), list.size());
		for(int i=toIndex-1;i>=fromIndex;i--){
			if(c.contains(list.get(i))==false){
				list.remove(i);
				result = true;
			}
		}
		return result;
	}
	@Override
	public void clear(){
		if(readOnly){throw new UnsupportedOperationException("readonly.");}
		final int fromIndex = toIndex(pageIndex, 0);
		final int toIndex   = Math.min(toIndex(pageIndex, pageSize), list.size());
		for(int i=toIndex-1;i>=fromIndex;i--){
			list.remove(i);
		}
	}
	@Override
	public T set(int index, T element){
		if(readOnly){throw new UnsupportedOperationException("readonly.");}
		final int toIndex = toIndex(pageIndex, index);
		return list.set(toIndex, element);
	}
	@Override
	public void add(int index, Object element){
		if(readOnly){throw new UnsupportedOperationException("readonly.");}
		// Inserts at the mapped whole-list position, so on a full page the former last element
		// moves onto the next page.
		final int toIndex = toIndex(pageIndex, index);
		list.add(toIndex, (T) element);		
	}
	@Override
	public T remove(int index){
		if(readOnly){throw new UnsupportedOperationException("readonly.");}
		final int toIndex = toIndex(pageIndex, index);
		return list.remove(toIndex);	
	}

	@Override
	public int getPageSize(){
		return pageSize;
	}
	@Override
	public boolean isFirstPage(){
		return pageIndex==0;
	}
	@Override
	public boolean isMiddlePage(){
		// A list that fits on one page is both first and last page, so it never counts as a middle
		// page.
		return !isFirstPage()&&!isLastPage();
	}
	@Override
	public boolean isLastPage(){
		return !isNextPageAvailable();
	}
	@Override
	public boolean isNextPageAvailable(){
		// A next page exists when the first position after this page is still inside the list:
		// with pageSize 10 and 25 elements, page 1 gives 20 < 25 (true) and page 2 gives 30 < 25
		// (false).
		return((pageIndex+1)*pageSize)<list.size();
	}
	@Override
	public boolean isPreviousPageAvailable(){
		return pageIndex>0;
	}
	@Override
	public boolean nextPage(){
		if(isNextPageAvailable()){
			pageIndex++;
			return true;
		}else{
			return false;
		}
	}
	@Override
	public boolean previousPage(){
		if(isPreviousPageAvailable()){
			pageIndex--;
			return true;
		}else{
			return false;
		}		
	}
	@Override
	public void gotoPage(int pageNumber){
		// Page count; with 25 elements and pageSize 10 it is 1 + 24/10 = 3. A positive pageNumber
		// at or past this count throws, and any other value is stored as given.
		final int maxPageNumber = 1 + ((list.size()-1)/pageSize);
		if(pageNumber>0&&pageNumber>=maxPageNumber){
			throw new IllegalArgumentException("pageNumber out of range.");
		}
		pageIndex = pageNumber;
	}
	@Override
	public int getPageIndex(){
		return pageIndex;
	}
}
