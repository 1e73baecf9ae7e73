package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.ArrayListEx;

import java.util.Iterator;

/**
 * A set of ranges kept sorted by start.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class RangeSet implements Iterable<MutableRange> {
	
	/**
	 * Must stay sorted by start for RangeList's binary searches. A list given to the constructor
	 * is kept as is, not copied.
	 */
	protected final RangeList ranges;

	public RangeSet() {
		this(new RangeList());
	}

	public RangeSet(RangeList ranges) {
		if (ranges == null)
			throw new IllegalArgumentException("[rCeRt1001]");
		this.ranges = ranges;
	}

	public void clear() {
		ranges.clear();
	}

	public int lastEnd() {
		int last = ranges.size();
		if (last == 0)
			return 0;
		else
			return ranges.get(last - 1).end();
	}

	/**
	 * An empty set reports 0 for start and end, so length() is 0.
	 */
	public int start() {
		if (ranges.size() == 0)
			return 0;
		else
			return ranges.get(0).start();
	}

	public int end() {
		int last = ranges.size();
		if (last == 0)
			return 0;
		else
			return ranges.get(last - 1).end();
	}

	public RangeList getRanges() {
		return ranges;
	}

	/**
	 * Returns the range covering entryTime, or null. With [2,5) and [8,10), entryTime 4 finds
	 * [2,5) and 6 finds nothing.
	 */
	public MutableRange spanContaining(int entryTime) {
		MutableRange nr = new MutableRange(entryTime, entryTime + 1);
		// result is either index or ~index of best insertion point
		int index = ranges.indexOfStart(nr);
		if (index >= 0)
			return ranges.get(index);// exists

		index = ~index - 1;// previous location

		if (index < 0)
			return null;// previous range doesn't exist

		MutableRange r = ranges.get(index);
		// work out if the previous includes the position or not
		if (r.end() - 1 < entryTime)
			return null;
		return r;
	}

	/**
	 * Marks a single position, extending the preceding range when it ends
	 * right there.
	 */
	public void set(int pos) {
		// A pos already used as a start is ignored. A range ending exactly at pos grows by one, so
		// [2,5) becomes [2,6) on set(5); the following range is not merged in, coalesce() joins
		// touching ranges.
		MutableRange nr = new MutableRange(pos, pos + 1);
		// result is either index or ~index of best insertion point
		int index = ranges.indexOfStart(nr);
		if (index >= 0)
			return;// exists

		index = ~index - 1;// previous location

		if (index < 0) {
			MutableRange r = new MutableRange(pos, pos + 1);

			ranges.put(r);
		} else {
			MutableRange r = ranges.get(index);
			if (r.end() == pos)
				r.setEnd(pos+1);
			else if (r.end() < pos) {
				r = new MutableRange(pos, pos + 1);
				ranges.put(r);
			}

		}
	}

	public RangeSet slice(Range timeRange) {
		int len = ranges.size();
		if (len == 0)
			return new RangeSet();
		// The first and last overlapping ranges are trimmed to timeRange and those between are
		// copied. With [0,3), [5,8), [10,15) and timeRange [2,12) the slice is [2,3), [5,8),
		// [10,12).
		Range falseRange = timeRange;
		// result is either index or ~index of best insertion point
		int startIndex = ranges.indexOfEndInclusive(falseRange);
		int endIndex = ranges.indexOfEndExclusive(falseRange);
		if (startIndex < 0) {
			startIndex = ~startIndex;
			// Every range ends before timeRange starts.
			if (startIndex == len)
				return new RangeSet();// don't bother
		}
		if (endIndex < 0) {
			endIndex = ~endIndex - 1;
			// Every range starts at or after timeRange ends.
			if (endIndex == -1)
				return new RangeSet();// don't bother
		}
		if (endIndex < startIndex)
			return new RangeSet();// timeRange lies in a gap

		int needSize = endIndex - startIndex + 1;

		// needSize is exactly the number of slots written below, first and last included.
		RangeList rl = new RangeList(needSize);
		
		MutableRange range0 = ranges.get(startIndex).intersection(timeRange);
		
		Object[] sliced = rl.glimpseArray();
		
		Object[] rangeArray = ranges.glimpseArray();
		
		sliced[0] = range0;
		for (int i = startIndex + 1; i < endIndex; i++) {
			
			sliced[i-startIndex] = ((MutableRange) rangeArray[i]).copy();
		}
		// last is the trimmed range, not the whole range

		sliced[endIndex - startIndex] = ((MutableRange) rangeArray[endIndex]).intersection(timeRange);


		rl.addNulls(endIndex - startIndex + 1);

		return new RangeSet(rl);

	}

	/**
	 * Overlapped ranges are stretched rather than replaced, and newRange itself is never stored,
	 * only copies of it. Ranges that merely touch newRange are left alone.
	 */
	public void add(MutableRange newRange) {
		// merges the new range in by extending the existing ranges it overlaps
		if (ranges.size() == 0) {
			ranges.put(new MutableRange(newRange));
			return;
		}

		// low ends as the first range ending after newRange.start and high as one past the last
		// starting before newRange.end. Equal insertion points mean nothing overlaps, e.g. adding
		// [3,4) to [0,2), [5,6).
		int low = ranges.indexOfEndStart(newRange);
		int high = ranges.indexOfStartEnd(newRange);
		if (low < 0) {
			if (low == high) {
				ranges.put(new MutableRange(newRange));
				return; // no overlapping
			}
			low = ~low; // where to insert, isn't an exact match
		} else
			low++; // first overlapping
		if (high < 0)
			high = ~high; // where to insert, isn't an exact match

		if (low == high) {
			ranges.put(new MutableRange(newRange));
			return; // no overlapping
		}
		high--;// last overlapping

		Object[] an1 = ranges.glimpseArray();

		MutableRange tr;
		// special case where nr only overlaps one existing range
		if (low == high) {
			tr = (MutableRange) an1[high];
			if (tr.end() > newRange.end() && tr.start() != newRange.end()) {
				// the existing range already reaches past the new end
			} else if (tr.end() < newRange.end())
				tr.setEnd(newRange.end());

			if (tr.start() < newRange.start() && tr.end() != newRange.start()) {
				// the existing range already starts before the new start
			} else if (tr.start() > newRange.start())
				tr.setStart(newRange.start());
			return;

		}

		// With several overlaps the first range takes the new start, each later one starts at the
		// previous end, and the last takes the new end. Adding [2,11) to [0,3), [5,8), [10,12)
		// leaves [0,3), [3,8), [8,12), touching but separate until coalesce().
		int lastEnd;
		tr = (MutableRange) an1[low];
		if (newRange.start() < tr.start()) {
			// 1) Expand the first nr to including the start of the new one
			tr.setStart(newRange.start());
			lastEnd = tr.end();
		} else {
			if (newRange.start() > tr.start() && tr.end() != newRange.start()) {
				// first overlap that is not part of the nr at all; can ignore
				// it
			} else { // otherwise they do overlap (or 'touch')
				// do nothing
			}
			lastEnd = tr.end();
		}

		for (int i = low + 1; i < high; i++) {

			tr = (MutableRange) an1[i];
			if (lastEnd < tr.start())
				tr.setStart(lastEnd);
			lastEnd = tr.end();
		}

		tr = (MutableRange) an1[high];
		if (lastEnd < tr.start())
			tr.setStart(lastEnd);
		if (tr.end() < newRange.end()) {
			// 1) Expand the last nr to including the end of the new one
			tr.setEnd(newRange.end());

		} else if (tr.end() > newRange.end() && tr.start() != newRange.end()) {
			// last overlap that is not part of the nr at all; can ignore it

		} else { // otherwise they do overlap (or 'touch')
			// do nothing
		}
	}

	public int length() {
		return end() - start();
	}

	/**
	 * overlaps and intersect treat the set as the one span from start() to end(), gaps included.
	 */
	public boolean overlaps(Range other) {
		int start = start();
		if (start > other.start()) {
			if (other.end() <= start)
				return false;
		} else {
			if (end() <= other.start())
				return false;
		}
		return true;
	}

	public Range intersect(Range other) {
		int os = other.start();
		int oe = other.end();
		int start = start();
		if (start > os) {
			if (oe <= start)
				return Range.EMPTY;
			return new Range(start, Math.min(end(), oe));
		} else {
			int end = end();
			if (end <= os)
				return Range.EMPTY;
			return new Range(os, Math.min(end, oe));
		}
	}

	/**
	 * Returns the parts of falseRange no range covers: with [2,4), [6,8), the gaps of [2,10) are
	 * [4,6) and [8,10).
	 */
	public RangeSet gaps(MutableRange falseRange) {
		int stampStart = falseRange.start;
		int stampEnd = falseRange.end();
		int index = ranges.indexOfStart(falseRange);
		int previous;
		if (index < 0) {
			index = ~index;
			previous = stampStart;
			if (index > 0)
				previous = Math.max(previous, ranges.get(index - 1).end());
		} else {
			previous = ranges.get(index).end();
			index += 1;
		}
		int lim = ranges.size();
		ArrayListEx<MutableRange> list = new ArrayListEx<MutableRange>(lim);
		MutableRange nextStamp;
		int currentStart;
		while (index < lim && previous < stampEnd) {
			nextStamp = ranges.get(index);

			currentStart = nextStamp.start();
			// Clamping keeps a gap from running past falseRange's end.
			currentStart = Math.min(currentStart, stampEnd);

			if (currentStart > previous)
				list.add(new MutableRange(previous, currentStart));

			previous = nextStamp.end();
			index++;
		}

		if (previous < stampEnd) { // if not at end
			list.add(new MutableRange(previous, stampEnd));
		}
		return new RangeSet(new RangeList(list));

	}

	/**
	 * Merges each run of touching ranges into its first range: [0,2), [2,4), [4,6), [8,9) becomes
	 * [0,6), [8,9).
	 */
	public void coalesce() {
		int len = ranges.size();
		if (len <= 1)
			return;

		int last = len - 1;
		int index = len - 2;
		int se;

		// walks backwards, merging each run of touching ranges into its first range
		Object[] rangeArray = ranges.glimpseArray();

		MutableRange range;
		MutableRange next;
		// Walking backwards means each removal only shifts entries above those still to be read
		// through rangeArray.
		while (index >= 0) {
			range = (MutableRange) rangeArray[index];
			next = (MutableRange) rangeArray[index + 1];
			if (range.end() == next.start()) {
				index -= 1; // still inside a touching run
				continue;
			}
			// se is the run length from index + 1 to last, 1 meaning a lone range; se - 1 below is
			// the count of ranges after the run's first.
			se = last - index;// ranges to coalesce
			if (se == 2) {
				next.setEnd(((MutableRange) rangeArray[last]).end());
				ranges.removeAt(index + 2);
			} else if (se > 2) {
				next.setEnd(((MutableRange) rangeArray[last]).end());
				// other items in between can be removed
				ranges.removeRange(index + 2, se - 1);
			}
			last = index;
			index -= 1;
		}

		// the run that starts at the first range
		se = last - index;

		next = (MutableRange) rangeArray[index + 1];
		if (se == 2) {
			next.setEnd(((MutableRange) rangeArray[last]).end());
			ranges.removeAt(index + 2);
		} else if (se > 2) {
			next.setEnd(((MutableRange) rangeArray[last]).end());
			// other items in between can be removed
			ranges.removeRange(index + 2, se - 1);
		}

	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("entries:");
		if (ranges.size() > 0) {
			for (MutableRange range : ranges) {

				sb.append("(").append(range.start()).append("->").append(range.end()).append("),");
			}
			// Drops the trailing comma.
			sb.setLength(sb.length() - 1);
		}
		return sb.toString();

	}

	@Override
	public Iterator<MutableRange> iterator() {
		return ranges.iterator();
	}
	
}
