/*
 * Presents one page of a backing list as a List. The current page index times the page size gives
 * the first backing index, and the window ends one page size later or at the end of the backing
 * list. Read methods scan only that window and report page-local indices. Writes go straight to
 * the backing list, so inserting or removing on one page shifts the elements of every later page.
 * Navigation methods change only the page index, and every other method recomputes its window from
 * that index and the current list size on each call.
 */
package com.eltabex.eva.collection;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.collection.adaptor.ListToIteratorAdaptor;
import com.eltabex.eva.util.EqualityUtil;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

@DontObfuscate(DontObfuscate.Reason.API)
public class PaginatedListImp<T> implements PaginatedList<T> {

	////////////////////////////////////////////////////////////////////////
	//	member var
	////////////////////////////////////////////////////////////////////////
	protected final int pageSize;
	/**
	 * When true, every mutating method throws UnsupportedOperationException before touching the
	 * list. Reads and page navigation still work.
	 */
	protected final boolean readOnly;
	/**
	 * The caller's list is held by reference, so changes made through either reference are seen by
	 * the other.
	 */
	protected final List<T> list;

	/**The first element in the first page of list has a 'index of page' value of 0*/
	protected int pageIndex;

	
	////////////////////////////////////////////////////////////////////////
	//	constructor
	////////////////////////////////////////////////////////////////////////
	public PaginatedListImp(int pageSize){
		this(pageSize,false,new ArrayList<T>());
	}

	public PaginatedListImp(int pageSize, boolean readonly, List<T> list){
		if(!(pageSize > 0)){ throw new IllegalArgumentException("The parameter 'pageSize' must be greater than 0."); }
		this.pageSize = pageSize;
		this.readOnly = readonly;
		this.pageIndex = 0;
		this.list = list;
	}

	////////////////////////////////////////////////////////////////////////
	//	methods
	////////////////////////////////////////////////////////////////////////
	protected int toPageNum(int index){ return index / pageSize; }
	/**
	 * toPageNum and toLocalIndex split a backing index into page and offset, and toIndex joins
	 * them again. With pageSize 4, index 9 is page 2, offset 1, and toIndex(2, 1) gives 9.
	 */
	protected int toLocalIndex(int index){ return index % pageSize; }
	protected int toIndex(int pageNum, int localIndex){ return (pageNum * this.pageSize) + localIndex; }



	@Override
	public int size() {
		int size = this.list.size();
		if(size == 0) return 0;
		int pageNum = pageIndex;
		int lastPageThatHasValueNum = toPageNum(size-1);
		// Removals never move pageIndex, so it can point past the data. Such a page has size 0.
		if(pageNum > lastPageThatHasValueNum) return 0;
		if(pageNum == lastPageThatHasValueNum){
			// list.size() % pageSize is the count on a partial last page, and 0 means that page is
			// exactly full. With pageSize 4 and 10 elements, page 2 holds 10 % 4 = 2. With 8
			// elements, page 1 gets 0 and so holds 4.
			int localIndex = toLocalIndex(list.size());
			return (localIndex == 0)? this.pageSize : localIndex;
		}else{
			return this.pageSize;
		}
	}

	@Override
	public boolean isEmpty() {
		return (this.size() == 0);
	}

	@Override
	public boolean contains(Object o) {
		int start = toIndex(pageIndex, 0);
		// The end is capped at the list size so that a partial last page is not read past its end.
		// The other read methods and the bulk removals use this same window.
		int end = Math.min(toIndex(pageIndex, pageSize), list.size());
		for(int i=start;i<end;i++){
			if(EqualityUtil.eq(o, list.get(i)))
				return true;
		}
		return false;
	}

	@Override
	public Iterator iterator() {
		int start = toIndex(pageIndex, 0);
		int end = Math.min(toIndex(pageIndex, pageSize), list.size());
		// The iterator reads the backing list over the backing range [start, end) of this page.
		return ListToIteratorAdaptor.getInstance(list, start, end);
	}

	@Override
	public Object[] toArray() {
		int start = toIndex(pageIndex, 0);
		int end = Math.min(toIndex(pageIndex, pageSize), list.size());
		Object[] rtn = new Object[end-start];
		for(int i=start;i<end;i++){
			rtn[i-start] = list.get(i);
		}
		return rtn;
	}

	@Override
	public Object[] toArray(Object[] rtn) {
		int start = toIndex(pageIndex, 0);
		int end = Math.min(toIndex(pageIndex, pageSize), list.size());
		// A given array that is large enough is filled from index 0 and returned as it is, and its
		// slots after the page's elements keep their former values. A smaller one is replaced by a
		// new array of the same component type with exactly the page's length.
		if(rtn.length < end-start) rtn = (Object[])Array.newInstance(rtn.getClass().getComponentType(), end-start);
		for(int i=start;i<end;i++){
			rtn[i-start] = list.get(i);
		}
		return rtn;
	}

	@Override
	public boolean containsAll(Collection c) {
		// containsAll, listIterator and subList work on an array snapshot of the page, so writes
		// through what they return do not reach the backing list.
		return Arrays.asList(this.toArray()).containsAll(c);
	}

	@Override
	public T get(int index) {
		// The local index is added to the page start with no check against the page size, and only
		// the backing list bounds it. With pageSize 4 on page 1, get(4) returns backing element 8.
		index = toIndex(pageIndex, index);
		return list.get(index);
	}

	@Override
	public int indexOf(Object o) {
		int start = toIndex(pageIndex, 0);
		int end = Math.min(toIndex(pageIndex, pageSize), list.size());
		for(int i=start;i<end;i++){
			// The result is page-local: finding backing index 9 on page 2 with pageSize 4 returns
			// 1.
			if(EqualityUtil.eq(o, list.get(i)))
				return i - start;
		}
		return -1;
	}
	
	@Override
	public int lastIndexOf(Object o) {
		final int start = toIndex(pageIndex, 0);
		// The scan runs backwards from the page's last element so the first match found is the
		// last occurrence on the page.
		for(int i=Math.min(toIndex(pageIndex, pageSize), list.size())-1;i>=start;i--){
			if(EqualityUtil.eq(o, list.get(i)))
				return i - start;
		}
		return -1;
	}

	@Override
	public ListIterator listIterator() {
		return Arrays.asList(this.toArray()).listIterator();
	}

	@Override
	public ListIterator listIterator(int index) {
		return Arrays.asList(this.toArray()).listIterator(index);
	}

	@Override
	public List subList(int fromIndex, int toIndex) {
		return Arrays.asList(this.toArray()).subList(fromIndex, toIndex);
	}

	@Override
	public boolean add(Object o) {
		if(readOnly) throw new UnsupportedOperationException("readonly.");
		// Inserting at the last index of this page makes the element the last one on this page;
		// on a full page the former last one moves to the next page and later pages shift by one.
		// On a last page with room the element is simply appended.
		int toBeLastIndex = toIndex(pageIndex, pageSize-1);
		// With pageSize 4 on page 0 of a 10-element list, toBeLastIndex is 3, which is below 10,
		// so the element goes in at backing index 3. On page 2 it is 11, which is not below 10, so
		// the element is appended at index 10.
		if(toBeLastIndex < list.size()){
			list.add(toBeLastIndex, (T)o);
			return true;
		}
		return list.add((T)o);
	}

	@Override
	public boolean remove(Object o) {
		if(readOnly) throw new UnsupportedOperationException("readonly.");
		final int start = toIndex(pageIndex, 0);
		// The loop runs forwards so that the first occurrence on the page is removed.
		for(int i=start, end=Math.min(toIndex(pageIndex, pageSize), list.size());i<end;i++){
			if(EqualityUtil.eq(o, list.get(i))){
				list.remove(i);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean addAll(Collection c) {
		if(readOnly) throw new UnsupportedOperationException("readonly.");
		// The whole collection goes in before the page's current last element. With pageSize 4 on
		// page 0 of 10 elements, two new elements take backing indices 3 and 4, and the old
		// element 3 moves to 5. This path returns true even when c is empty.
		final int toBeLastIndex = toIndex(pageIndex, pageSize-1);
		if(toBeLastIndex < list.size()){
			list.addAll(toBeLastIndex, c);
			return true;
		}
		return list.addAll(c);
	}

	@Override
	public boolean addAll(int index, Collection c) {
		if(readOnly) throw new UnsupportedOperationException("readonly.");
		// When the mapped backing index is at or past the list's end, c is appended at the end
		// instead of being inserted there.
		index = toIndex(pageIndex, index);
		if(index < list.size()){
			list.addAll(index, c);
			return true;
		}
		return list.addAll(c);
	}

	@Override
	public boolean removeAll(Collection c) {
		if(readOnly) throw new UnsupportedOperationException("readonly.");
		boolean rtn = false;
		final int start = toIndex(pageIndex, 0);
		// Walking backwards means a removal shifts only indices already visited, so each element
		// of the page is checked once.
		for(int i=Math.min(toIndex(pageIndex, pageSize), list.size())-1;i>=start;i--){
			if(c.contains(list.get(i))){
				list.remove(i);
				rtn = true;
			}
		}
		return rtn;
	}

	@Override
	public boolean retainAll(Collection c) {
		if(readOnly) throw new UnsupportedOperationException("readonly.");
		boolean rtn = false;
		final int start = toIndex(pageIndex, 0);
		for(int i=Math.min(toIndex(pageIndex, pageSize), list.size())-1;i>=start;i--){
			if(!c.contains(list.get(i))){
				list.remove(i);
				rtn = true;
			}
		}
		return rtn;
	}

	@Override
	public void clear() {
		if(readOnly) throw new UnsupportedOperationException("readonly.");
		final int start = toIndex(pageIndex, 0);
		// Only this page's elements are removed, and later pages then shift down into its range.
		// With pageSize 4 on page 0 of 10 elements, the old elements 4 to 9 become 0 to 5, so page
		// 0 again shows 4 of them.
		for(int i=Math.min(toIndex(pageIndex, pageSize), list.size())-1;i>=start;i--){
			list.remove(i);
		}
	}

	@Override
	public T set(int index, T element) {
		if(readOnly) throw new UnsupportedOperationException("readonly.");
		// set, add(int, Object) and remove(int) map the local index the same way as get, with no
		// check against the page size.
		index = toIndex(pageIndex, index);
		return list.set(index, element);
	}

	@Override
	public void add(int index, Object element) {
		if(readOnly) throw new UnsupportedOperationException("readonly.");
		index = toIndex(pageIndex, index);
		list.add(index, (T)element);
	}

	@Override
	public T remove(int index) {
		if(readOnly) throw new UnsupportedOperationException("readonly.");
		index = toIndex(pageIndex, index);
		return list.remove(index);
	}

	@Override
	public int getPageSize() {
		return this.pageSize;
	}

	@Override
	public boolean isFirstPage() {
		return (this.pageIndex == 0);
	}

	@Override
	public boolean isMiddlePage() {
		// A list that fits on one page is both first and last, so it is never a middle page.
		return !this.isFirstPage() && !this.isLastPage();
	}

	@Override
	public boolean isLastPage() {
		return !isNextPageAvailable();
	}

	@Override
	public boolean isNextPageAvailable() {
		// A next page exists when its first backing index lies inside the list. With pageSize 4
		// and 8 elements, page 1 checks 8 < 8 and is the last page.
		return ((pageIndex+1) * pageSize) < list.size();
	}

	@Override
	public boolean isPreviousPageAvailable() {
		return (pageIndex > 0);
	}

	/**
	 * Increases the current page number by one if she is not on the last page.
	 * @return true if the page number was incremented, false if the last page is reached.
	  */
	@Override
	public boolean nextPage(){
		if(isNextPageAvailable()){
			pageIndex++;
			return true;
		}
		else return false;
	}

	/**
	 * Decreases the current page number by one if she is not on the first page.
	 * @return true if the page number was decremented, false if the first page is reached
	  */
	@Override
	public boolean previousPage(){
		if(isPreviousPageAvailable()){
			pageIndex--;
			return true;
		}
		else return false;
	}

	@Override
    public void gotoPage(int pageNumber){
        // 1 + (size-1)/pageSize is the page count. With 10 elements and pageSize 4 that is 3, so 3
        // is rejected and 0 to 2 are accepted. Page 0 skips the check, so it is accepted even for
        // an empty list.
        if((pageNumber > 0) && (pageNumber >= 1 + (this.list.size()-1) / this.pageSize))
           throw new IllegalArgumentException("pageNumber out of range.");
        pageIndex = pageNumber;
    }

	@Override
	public int getPageIndex() {
		return pageIndex;
	}
	
}
