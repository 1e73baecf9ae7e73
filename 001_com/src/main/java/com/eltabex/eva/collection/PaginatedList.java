package com.eltabex.eva.collection;

import com.eltabex.eva.anno.DontObfuscate;

import java.util.List;

/**
 * A list that shows one page of its elements at a time; the List methods work on the current
 * page, and the page methods move between pages.
 *
 * @param <T>
 *            element type.
 * @see PaginatedListImp
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface PaginatedList<T> extends List<T> {

	int getPageSize();

	boolean isFirstPage();

	boolean isMiddlePage();

	boolean isLastPage();

	boolean isNextPageAvailable();

	boolean isPreviousPageAvailable();

	/**
	 * @return <tt>false</tt> if there is no next page.
	 */
	boolean nextPage();

	/**
	 * @return <tt>false</tt> if there is no previous page.
	 */
	boolean previousPage();

	/**
	 * @param pageNumber
	 *            page index counted from 0.
	 */
	void gotoPage(int pageNumber);

	int getPageIndex();
}
