/*
 * Presents records drawn from a PageSource as a java.util.List, delegating storage and index
 * arithmetic to a CachedPagedList of pages. Index-based methods turn a global index into a page
 * number and a local index, fetch that page and act on it. Appends and array copies first call
 * loadTrailingPages so the last page number becomes known. A lastPageNum of Integer.MAX_VALUE
 * marks an unknown last page, which most whole-list operations reject with PagedListException.
 * Lookup and removal by object scan held pages and fall back to the mapper when pages are absent.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.ThreadSafe;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.orm.imp.PagedListException;
import com.eltabex.eva.orm.imp.RecordsIterator;
import com.eltabex.eva.orm.imp.RecordsListIterator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Not meant for concurrent use: clear reassigns pages and page loads run with no locking.
 */
@ThreadSafe(false)
@Obfuscate(Obfuscate.Reason.IMP)
@SuppressWarnings({"PMD.LinguisticNaming","PMD.RelianceOnDefaultPackage"})
public final class PagedList<T> implements List<T>
{
	// Not final because clear swaps in an empty SinglePageRecords; iterators capture the current
	// object, so ones created before clear keep the old pages.
	private CachedPagedList<T> pages;
	// Handed to the mapper's selectThis when contains falls back to a query.
	private final EagerToGet eagerToGet;

	public PagedList(final PageSource<T> source, final EagerToGet eagerToGet1)
	{
		// Page reads go through a PageCache layered over the given source.
		this.pages = new PageCache<>(source);
		this.eagerToGet = eagerToGet1;
	}

	// Best effort to learn the last page number: if the record count maps to page 4, page 4 is
	// loaded, then page 5 if the last page is still unknown, then page 3, never going below page
	// 0; callers must recheck lastPageNum afterwards.
	private void loadTrailingPages()
	{
		// Load last page
		final var lstNum = this.pages.toPageNum(this.pages.getRecordCount());
		this.pages.getPage(lstNum);
		// If the last page is still unknown, try the next page
		if (this.pages.lastPageNum() == Integer.MAX_VALUE)
		{
			this.pages.getPage(lstNum + 1);
		}
		// If it is still unknown, try the previous page
		if (this.pages.lastPageNum() == Integer.MAX_VALUE && lstNum > 0)
		{
			this.pages.getPage(lstNum - 1);
		}
	}

	@SuppressWarnings("PMD.AvoidReassigningParameters")
	@Override
	public boolean add(final T e)
	{
		// Appends go to the last page, so its number must be settled first.
		this.loadTrailingPages();
		final var page = this.pages.lastPageNum();
		if (page != Integer.MAX_VALUE)
		{
			return this.pages.getPage(page).add(e);
		}
		// Reached when even the neighbouring pages did not settle the last page.
		throw new PagedListException("[iOMLy1001]too many data changes, cannot maintain a paged list.");
	}

	@Override
	public void add(final int index, final T element)
	{
		// Only the page covering index is loaded; the last page need not be known for an insert.
		final var subList = this.pages.getPage(this.pages.toPageNum(index));
		if (subList == null)
		{
			throw new PagedListException("[iOMLy1002]Cannot find the page.");
		}
		subList.add(this.pages.toLocalIndex(index), element);
	}

	@Override
	public boolean addAll(final Collection< ? extends T> c)
	{
		this.loadTrailingPages();
		final var page = this.pages.lastPageNum();
		if (page != Integer.MAX_VALUE)
		{
			return this.pages.getPage(page).addAll(c);
		}
		throw new PagedListException("[iOMLy1003]too many data changes, cannot maintain a paged list.");
	}

	@Override
	public boolean addAll(final int index, final Collection< ? extends T> c)
	{
		final var subList = this.pages.getPage(this.pages.toPageNum(index));
		if (subList == null)
		{
			throw new PagedListException("[iOMLy1004]Cannot find the page.");
		}
		return subList.addAll(this.pages.toLocalIndex(index), c);
	}

	@Override
	public void clear()
	{
		// Replace the pages with an empty set
		this.pages = new SinglePageRecords<>();
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean contains(final Object o)
	{
		// Only a MarkedEventBean of the mapper node's type can match. Anything else is reported
		// absent without a lookup.
		if (o instanceof MarkedEventBean<?>)
		{
			// The two types are compared by reference, not with equals.
			if (((MarkedEventBean<T>) o).$getType() != this.pages.mapper().node().getType())
			{
				return false;
			}
			final var lastPage = this.pages.lastPageNum();
			// With no known bound for the page loop, the mapper is asked directly.
			if (lastPage == Integer.MAX_VALUE)
			{
				return this.pages.mapper().selectThis(true, this.eagerToGet, (T) o) != null;
			}
			var missingPage = false;
			for (var page = 0; page <= lastPage; page += 1)
			{
				// getCachedPage is used rather than getPage, so only pages already held are
				// searched; any gap is noted and answered by a query.
				final var subList = this.pages.getCachedPage(page);
				if (subList == null)
				{
					missingPage = true;
					continue;
				}
				if (subList.contains(o))
				{
					return true;
				}
			}
			// False is returned without a query only when every page was held and none matched.
			if (missingPage)
			{
				return this.pages.mapper().selectThis(true, this.eagerToGet, (T) o) != null;
			}
		}
		return false;
	}

	@Override
	public boolean containsAll(final Collection< ? > c)
	{
		throw new UnsupportedOperationException("[iOMLy1005]Paged list cannot support 'containsAll' function.");
	}

	@Override
	public T get(final int index)
	{
		return this.pages.getRecord(index);
	}

	@Override
	public int indexOf(final Object o)
	{
		// A position is needed here, so an unknown last page cannot fall back to a query and fails
		// instead.
		final var lastPage = this.pages.lastPageNum();
		if (lastPage == Integer.MAX_VALUE)
		{
			throw new PagedListException("[iOMLy1006]too many data changes, cannot maintain a paged list.");
		}
		var missingPage = false;
		for (var page = 0; page <= lastPage; page += 1)
		{
			// A null page is skipped so later pages can still produce a hit.
			final var subList = this.pages.getPage(page);
			if (subList == null)
			{
				missingPage = true;
				continue;
			}

			final var result = subList.indexOf(o);
			if (result >= 0)
			{
				return this.pages.toIndex(page, result);
			}
		}
		if (missingPage)
		{
			// A miss with gaps is not reported as -1, because the element could sit in an absent
			// page.
			throw new PagedListException("[iOMLy1007]needs to get all the pages first.");
		}
		return -1;
	}

	@Override
	public boolean isEmpty()
	{
		return this.pages.getRecordCount() == 0;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Iterator<T> iterator()
	{
		return new RecordsIterator<>(this.pages);
	}

	@Override
	public int lastIndexOf(final Object o)
	{
		final var lastPage = this.pages.lastPageNum();
		if (lastPage == Integer.MAX_VALUE)
		{
			throw new PagedListException("[iOMLy1008]too many data changes, cannot maintain a paged list.");
		}
		var missingPage = false;
		// Scanning backwards returns the highest index at the first hit.
		for (var page = lastPage; page >= 0; page -= 1)
		{
			final var subList = this.pages.getPage(page);
			if (subList == null)
			{
				missingPage = true;
				continue;
			}

			final var result = subList.lastIndexOf(o);
			if (result >= 0)
			{
				return this.pages.toIndex(page, result);
			}
		}
		if (missingPage)
		{
			throw new PagedListException("[iOMLy1009]needs to get all the pages first.");
		}
		return -1;
	}

	@Override
	public ListIterator<T> listIterator()
	{
		return this.listIterator(0);
	}

	@SuppressWarnings("unchecked")
	@Override
	public ListIterator<T> listIterator(final int index)
	{
		return new RecordsListIterator<>(index, this.pages);
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean remove(final Object o)
	{
		// Same lookup order as contains, but the fallback deletes through the mapper.
		if (o instanceof MarkedEventBean<?>)
		{
			if (((MarkedEventBean<T>) o).$getType() != this.pages.mapper().node().getType())
			{
				return false;
			}
			final var lastPage = this.pages.lastPageNum();
			if (lastPage == Integer.MAX_VALUE)
			{
				return this.pages.mapper().delete(true, (T) o);
			}
			var missingPage = false;
			for (var page = 0; page <= lastPage; page += 1)
			{
				final var subList = this.pages.getCachedPage(page);
				if (subList == null)
				{
					missingPage = true;
					continue;
				}
				if (subList.remove(o))
				{
					return true;
				}
			}
			if (missingPage)
			{
				return this.pages.mapper().delete(true, (T) o);
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	public T remove(final int index)
	{
		// The page is fetched by global index, and the removal uses the local index within it.
		final var subList = this.pages.getPage(this.pages.toPageNum(index));
		if (subList == null)
		{
			throw new PagedListException("[iOMLy1010]page index out of range.");
		}
		return subList.remove(this.pages.toLocalIndex(index));
	}

	@Override
	public boolean removeAll(final Collection< ? > c)
	{
		throw new UnsupportedOperationException("[iOMLy1011]Paged list cannot support 'removeAll' function.");
	}

	@Override
	public boolean retainAll(final Collection< ? > c)
	{
		throw new UnsupportedOperationException("[iOMLy1012]Paged list cannot support 'retainAll' function.");
	}

	@Override
	public T set(final int index, final T element)
	{
		final var subList = this.pages.getPage(this.pages.toPageNum(index));
		if (subList == null)
		{
			// Unlike the other index methods, a missing page here raises
			// UnsupportedOperationException.
			throw new UnsupportedOperationException("[iOMLy1013]page index out of range.");
		}
		return subList.set(this.pages.toLocalIndex(index), element);
	}

	@Override
	public int size()
	{
		// Size comes from the record count, not from summing loaded pages.
		return this.pages.getRecordCount();
	}

	@Override
	public List<T> subList(final int fromIndex, final int toIndex)
	{
		throw new UnsupportedOperationException("[iOMLy1014]Paged list cannot support 'subList' function.");
	}

	@Override
	public Object[] toArray()
	{
		// Copying needs pages 0 through the last, so the last page number is resolved first, then
		// each page is loaded in order and concatenated.
		this.loadTrailingPages();
		final var lastPage = this.pages.lastPageNum();
		if (lastPage != Integer.MAX_VALUE)
		{
			final var result = new ArrayList<>();
			for (var page = 0; page <= lastPage; page += 1)
			{
				result.addAll(this.pages.getPage(page));
			}
			return result.toArray();
		}
		throw new PagedListException("[iOMLy1015]too many data changes, cannot maintain a paged list.");
	}

	@Override
	public <E> E[] toArray(final E[] a)
	{
		this.loadTrailingPages();
		final var lastPage = this.pages.lastPageNum();
		if (lastPage != Integer.MAX_VALUE)
		{
			final var result = new ArrayList<>();
			for (var page = 0; page <= lastPage; page += 1)
			{
				result.addAll(this.pages.getPage(page));
			}
			// Per the ArrayList contract, a is filled if it is large enough; otherwise a new array
			// of its runtime type is returned.
			return result.toArray(a);
		}
		throw new PagedListException("[iOMLy1016]too many data changes, cannot maintain a paged list.");
	}
}
