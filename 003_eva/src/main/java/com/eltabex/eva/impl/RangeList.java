/*
 * Keeps MutableRange objects in an ArrayListEx ordered by start: put inserts at the binary-search
 * point, or replaces the entry with the same start. Lookups run Arrays.binarySearch over the
 * backing array from glimpseArray, limited to size(). The comparators match one bound of a list
 * element against a bound of the key, so a search gives reliable results only while the compared
 * bound ascends through the list. The static helpers and glimpseArray write that backing array
 * directly, bypassing the ordering that put maintains.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.ArrayListEx;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;

@Obfuscate(Obfuscate.Reason.IMP)
public final class RangeList implements Iterable<MutableRange> {
	protected final ArrayListEx<MutableRange> items;

	public RangeList() {
		this(new ArrayListEx<MutableRange>());
	}

	/**
	 * The given list is stored, not copied, so later changes made through either reference show up
	 * in both.
	 */
	public RangeList(ArrayListEx<MutableRange> list) {
		this.items = list;
	}

	public RangeList(int communityCount) {
		this.items = new ArrayListEx<MutableRange>(communityCount);
	}

	// ----------------------------------------------------------------

	public static void copyRange(RangeList src, int i, RangeList dest, int di, int len) {
		ArrayListEx<MutableRange> srcA=src.items;
		ArrayListEx<MutableRange> destA=dest.items;
		// Copies len references between the two backing arrays with System.arraycopy; neither
		// list's size is changed here.
		System.arraycopy(srcA.glimpseArray(), i, destA.glimpseArray(), di, len);
	}

	public static void clearRange(RangeList list, int m1, int min) {
		ArrayUtils.clearRange(list.items.glimpseArray(), m1, min);
	}

	// ----------------------------------------------------------------
	private static final Comparator startInclusiveEndOrder = new StartInclusiveOrder();
	private static final Comparator endInclusiveStartOrder = new EndInclusiveOrder();
	private static final Comparator startEndOrder = new StartEndOrder();
	private static final Comparator endStartOrder = new EndOrder();
	private static final Comparator startOrder = new StartOrder();

	// ----------------------------------------------------------------
	// acts as a multi binary search
	// Search exact from start
	public int indexOfStart(Range nr0) {
		// Returns the index of an element with the same start as nr0, or ~insertionPoint when
		// there is none; callers recover the insertion point with ~i. Example: with starts 1, 4,
		// 9, searching for 5 returns -3, and ~(-3) is 2.
		return Arrays
				.binarySearch(items.glimpseArray(), 0, items.size(), nr0,
						RangeList.startOrder);
	}

	public int indexOfEndExclusive(Range range) {
		// Matches an element whose start equals range.end - 1, one that starts at the key's last
		// position; a key [3,6) matches an element starting at 5.
		return Arrays
				.binarySearch(items.glimpseArray(), 0, items.size(), range,
						RangeList.startInclusiveEndOrder);
	}
	
	public int indexOfEndInclusive(Range range) {
		// Matches an element whose last position, end - 1, equals range.start; a key [3,6) matches
		// an element ending at 4.
		return Arrays
				.binarySearch(items.glimpseArray(), 0, items.size(), range,
						RangeList.endInclusiveStartOrder);
	}

	public int indexOfStartEnd(Range nr0) {
		// Matches an element whose start equals nr0.end, one that begins right where the key ends.
		return Arrays
				.binarySearch(items.glimpseArray(), 0, items.size(), nr0,
						RangeList.startEndOrder);
	}

	public int indexOfEndStart(Range nr0) {
		// Matches an element whose end equals nr0.start, one that ends right where the key begins.
		return Arrays
				.binarySearch(items.glimpseArray(), 0, items.size(), nr0,
						RangeList.endStartOrder);
	}

	// ----------------------------------------------------------------

	public MutableRange put(MutableRange nr) {
		// Only starts are compared, so adding [4,6) replaces an existing [4,9) and returns the old
		// entry; a new start is inserted at ~i, which keeps start order, and null is returned.
		int i = indexOfStart(nr);
		if (i < 0) {
			items.add(~i, nr);
			return null;
		} else {
			return items.set(i, nr);
		}
	}

	public MutableRange remove(MutableRange so) {
		// Removes the entry with the same start as so, whatever its end; returns null when no
		// start matches.
		int i = indexOfStart(so);
		if (i < 0)
			return null; // doesnt find anything to remove
		else
			return items.remove(i);
	}

	public MutableRange removeAt(int idx) {
		return items.remove(idx);
	}

	public void removeRange(int start, int end) {
		items.remove(start, end);
	}
	// ----------------------------------------------------------------

	public MutableRange getExact(Range other) {
		// Looks up by start only, exactly as findExact does.
		int i = indexOfStart(other);
		if (i < 0) {
			return null;
		} else {
			return items.get(i);
		}
	}

	public MutableRange findExact(Range ts0) {
		int i = indexOfStart(ts0);
		if (i < 0) {
			return null;
		} else {
			return items.get(i);
		}
	}
	// ---------------------------------
	public Object[] glimpseArray(){
		return this.items.glimpseArray();
	}
	// ---------------------------------
	public int size() {
		return items.size();
	}
	public void addNulls(int len){
		items.addNull(len);
	}
	
	public void clear() {
		this.items.clear();
	}

	public Iterator<MutableRange> iterator() {
		return items.iterator();
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof RangeList))
			return false;
		RangeList m2 = (RangeList) obj;
		int len1 = items.size();
		int len2 = m2.size();
		if (len1 != len2)
			return false;
		int j;
		for (int i = 0; i < len1; i++) {
			// Each entry only needs an entry with the same start in m2; ends are not compared.
			j = m2.indexOfStart(items.get(i));
			if (j < 0)
				return false;
		}
		return true;
	}

	/**
	 * @throws ArithmeticException
	 */
	public int hashCode() {
		// Always throws, so a RangeList cannot serve as a key in hash-based collections.
		throw new ArithmeticException("[rCeSs1001]This object's hashcode isn't meaningful.");
	}

	public RangeList deepCopy() {
		int len = items.size();
		
		Object[] oa = items.glimpseArray();
		
		Object[] cs = new Object[len];
		for (int i = 0; i < len; i++) {
			// Each element is copied, so changing ranges in the copy leaves this list's ranges
			// untouched.
			cs[i] = ((MutableRange) oa[i]).copy();
		}
		
		return new RangeList(new ArrayListEx<MutableRange>(cs));
	}

	public MutableRange get(int i) {
		return items.get(i);
	}
	public void setAt(int i, MutableRange r1) {
		items.set(i,r1);
	}
	
	static final class StartOrder implements Comparator{
		private StartOrder(){
			//NOP
		}
		
		public   int compareStarts(Range r1, Range r2) {
			return r1.start-r2.start;
		}

		@Override
		public int compare(Object o1, Object o2) {
			return compareStarts((Range)o1, (Range)o2);
		}


	}


	static final class StartEndOrder implements Comparator{
		private StartEndOrder(){
			//NOP
		}
		
		public  int compareStartToEnd(Range r1, Range r2) {
			return r1.start-r2.end;
		}

		@Override
		public int compare(Object o1, Object o2) {
			return compareStartToEnd((Range)o1, (Range)o2);
		}
	}


	static final class EndOrder implements Comparator{
		private EndOrder(){
			//NOP
		}
		
		public  int compareEndToStart(Range r1, Range r2) {
			return r1.end-r2.start;
		}

		@Override
		public int compare(Object o1, Object o2) {
			return compareEndToStart((Range)o1, (Range)o2);
		}
	}
	static final class StartInclusiveOrder implements Comparator{
		private StartInclusiveOrder(){
			//NOP
		}
		
		public  int compareStartAfterEnd(Range r1, Range r2) {
			return r1.start+1 - r2.end;
		}

		@Override
		public int compare(Object o1, Object o2) {
			return compareStartAfterEnd((Range)o1, (Range)o2);
		}
	}

	/**
	 * Compares the last position inside r1 with the start of r2.
	 */
	static final class EndInclusiveOrder implements Comparator{
		private EndInclusiveOrder(){
			//NOP
		}
		
		public  int compareEndBeforeStart(Range r1, Range r2) {
			return r1.end-1 - r2.start;
	 
		}

		@Override
		public int compare(Object o1, Object o2) {
			return compareEndBeforeStart((Range)o1, (Range)o2);
		}
	}
	
}
