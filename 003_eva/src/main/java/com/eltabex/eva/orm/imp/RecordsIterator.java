/*
 * Walks a CachedPagedList one element at a time, tracking the page number, the position within the
 * page and that page's list. When a page is used up, hasNext moves on to the next non-empty page
 * and stops at lastPageNum or at a null page. next reads without any check, so it relies on
 * hasNext being called first.
 */
package com.eltabex.eva.orm.imp;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.CachedPagedList;

import java.util.Iterator;
import java.util.List;

/**
 * A simple iterator for iterating {@link CachedPagedList pages of records}.
 */
@DontObfuscate(DontObfuscate.Reason.CGIMP)
public class RecordsIterator<T> implements Iterator<T> {
	protected final CachedPagedList<T> pages;
	protected int pagesPtr;
	protected int pagePtr;
	protected List<T> page;

	public RecordsIterator(CachedPagedList<T> pages) {
		this.pages = pages;
		reset();
	}

	protected void reset() {
		this.pagesPtr = 0;
		this.pagePtr = 0;
		this.page = pages.getPage(0);
	}

	private boolean advanceToNextNonEmptyPage() {
		do {
			if (pagesPtr >= pages.lastPageNum()) {
				return false;
			}
			this.page = pages.getPage(++this.pagesPtr);
			if (page == null) {
				return false;
			}
		} while (page.size() <= 0);
		this.pagePtr = 0;
		return true;
	}

	@Override
	public boolean hasNext() {
		if (this.pagePtr < this.page.size()) {
			return true;
		} else {
			return advanceToNextNonEmptyPage();
		}
	}

	@Override
	public T next() {
		return this.page.get(this.pagePtr++);
	}

	@Override
	public void remove() {
		this.page.remove(--this.pagePtr);
	}

}
