package com.eltabex.eva.orm.imp;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.CachedPagedList;

import java.util.List;
import java.util.ListIterator;
import java.util.NoSuchElementException;

/**
 * A list iterator for iterating {@link CachedPagedList pages of records}.
 */
@DontObfuscate(DontObfuscate.Reason.CGIMP)
public class RecordsListIterator<T> extends RecordsIterator<T> implements ListIterator<T> {
	public RecordsListIterator(int fromIndex, CachedPagedList<T> pages) {
		super(pages);
		// The global fromIndex is split into a page number and an index local to that page.
		this.pagesPtr = pages.toPageNum(fromIndex);
		this.pagePtr = pages.toLocalIndex(fromIndex);
		this.page = pages.getPage(this.pagesPtr);
	}

	/**
	 * This is left empty so the super constructor's call does not reload page 0. The constructor
	 * below positions the iterator from fromIndex.
	 */
	@Override
	protected void reset() {
	}

	/**
	 * True after previous(), false after next(): set and remove then act on the element at the
	 * cursor instead of the one before it.
	 */
	private boolean backward;

	@Override
	public T next() {
		this.backward = false;
		return super.next();
	}

	@Override
	public void remove() {
		if (this.backward) {
			this.page.remove(this.pagePtr);
		} else {
			super.remove();
		}
	}

	@Override
	public void add(T e) {
		// This inserts at the cursor and steps past the new element, so next() returns the element
		// after it.
		this.page.add(this.pagePtr, e);
		++this.pagePtr;
	}

	@Override
	public boolean hasPrevious() {
		if (this.pagePtr > 0) {
			return true;
		}
		// This walks back over empty pages. It returns false only when every page down to page 0
		// is empty.
		for (int i = this.pagesPtr - 1; i < 0 || pages.getPage(i).size() <= 0; i--) {
			if (i <= 0) {
				return false;
			}
		}
		return true;
	}

	@Override
	public int nextIndex() {
		return pages.toIndex(this.pagesPtr, this.pagePtr);
	}

	@Override
	public T previous() {
		// This returns the element before the cursor, looking back across empty pages. pagesPtr
		// and pagePtr are moved back onto the returned element.
		this.backward = true;
		if (this.pagePtr > 0) {
			return this.page.get(--this.pagePtr);
		}
		for (int i = this.pagesPtr - 1;; i--) {
			final List<T> pageList = pages.getPage(i);
			if (pageList.size() > 0) {
				this.pagesPtr = i;
				this.page = pageList;
				this.pagePtr = pageList.size() - 1;
				return pageList.get(this.pagePtr);
			} else {
				if (i == 0) {
					throw new NoSuchElementException("[iOMRr1001]");
				}
			}
		}
	}

	@Override
	public int previousIndex() {
		// At the very start this gives -1.
		return nextIndex() - 1;
	}

	@Override
	public void set(T e) {
		if (this.backward) {
			this.page.set(this.pagePtr, e);
			return;
		}
		if (this.pagePtr > 0) {
			this.page.set(this.pagePtr - 1, e);
			return;
		}
		// This writes to the element before the cursor, using the same backward search as
		// previous(). It throws when all earlier pages are empty.
		for (int i = this.pagesPtr - 1;; i--) {
			final List<T> pageList = pages.getPage(i);
			if (pageList.size() > 0) {
				pageList.set(pageList.size() - 1, e);
				return;
			} else {
				if (i == 0) {
					throw new IllegalArgumentException("[iOMRr1002]");
				}
			}
		}
	}

}
