package com.eltabex.eva.orm.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.eltabex.eva.impl.PagedList;
import com.eltabex.eva.impl.PageSource;
import com.eltabex.eva.orm.EagerToGet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ListIterator;

import org.junit.Test;

public class RecordsListIteratorTest {

	/** Five records in pages of two: [a, b] [c, d] [e]. */
	private static List<String> letters() {
		final List<String> all = Arrays.asList("a", "b", "c", "d", "e");
		return new PagedList<String>(new PageSource<String>() {
			public ORMapperImp<String> mapper() {
				return null;
			}

			public List<String> getPage(int pageNum) {
				int from = Math.min(pageNum * 2, all.size());
				return new ArrayList<String>(all.subList(from, Math.min(from + 2, all.size())));
			}

			public int pageSize() {
				return 2;
			}

			public int getRecordCount() {
				return all.size();
			}
		}, EagerToGet.NONE);
	}

	/** Walking back from the end returns every record once, across pages, and stops at index 0. */
	@Test
	public void walksBackwardToTheStart() {
		ListIterator<String> it = letters().listIterator(5);
		List<String> seen = new ArrayList<String>();
		for (int guard = 0; guard < 10 && it.hasPrevious(); guard++) {
			seen.add(it.previous());
		}
		assertEquals(Arrays.asList("e", "d", "c", "b", "a"), seen);
		assertFalse(it.hasPrevious());
		assertEquals(-1, it.previousIndex());
		assertFalse(letters().listIterator(0).hasPrevious());
	}

	/** set and remove after previous() act on the element previous() returned. */
	@Test
	public void setAndRemoveAfterPreviousTouchTheReturnedElement() {
		List<String> list = letters();
		ListIterator<String> it = list.listIterator(2);
		assertEquals("b", it.previous());
		it.set("B");
		assertEquals("a", list.get(0));
		assertEquals("B", list.get(1));
		assertEquals("a", it.previous());
		it.remove();
		assertEquals("B", list.get(0));
		assertEquals("B", it.next());
	}

	/** A record appended while the last page is full is found again at its index. */
	@Test
	public void recordAppendedToAFullLastPageIsAtItsIndex() {
		List<String> list = letters();
		list.add("f");
		list.add("g");
		assertEquals(7, list.size());
		assertEquals("f", list.get(5));
		assertEquals("g", list.get(6));
	}
}
