/*
 * Range subclass whose bounds can be moved in place through setters. Equality and hashCode use
 * both bounds, but natural ordering compares start only, so ranges with the same start and
 * different ends compare as 0 while not being equal. Intersections are new MutableRange objects,
 * or the shared EMPTY2 when the ranges share no position.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * A range whose bounds can be changed.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class MutableRange extends Range implements Comparable {
	public static final MutableRange EMPTY2 = new MutableRange(0,0);

	public MutableRange() {
		super(0, 0);
	}

	public MutableRange(int start, int end) {
		super(start, end);
	}

	public MutableRange(Range other) {
		super(other.start, other.end);
	}

	/**
	 * Requires nstart < end, so this setter, like setEnd, never leaves the range empty; setRange,
	 * by contrast, accepts nstart == nend.
	 */
	public void setStart(int nstart) {
		if (nstart >= end)
			throw new IllegalArgumentException("[rCeRy1001]");
		this.start = nstart;
	}

	public void setEnd(int nend) {
		if (nend <= start)
			throw new IllegalArgumentException("[rCeRy1002]");
		this.end = nend;
	}

	public void setRange(int nstart, int nend) {
		if (nend < nstart)
			throw new IllegalArgumentException("[rCeRy1003]");
		this.start = nstart;
		this.end = nend;
	}

	public int compareStart(MutableRange other) {
		return this.start - other.start;
	}

	public int hashCode() {
		return start ^ end;
	}

	public boolean equals(Object obj) {
		if (!(obj instanceof MutableRange))
			return false;
		MutableRange other = (MutableRange) obj;
		return (this.start == other.start) && (this.end == other.end);
	}

	/**
	 * Uses the same branching as Range.intersect: [2,5) with [4,9) gives [4,5), while touching
	 * ranges [2,5) and [5,7) give EMPTY2.
	 */
	public MutableRange intersection(Range other) {
		int os = other.start;
		int oe = other.end;
		if (start > os) {
			if (oe <= start)
				return EMPTY2;
			return new MutableRange(start, Math.min(end, oe));
		} else {
			if (end <= os)
				return EMPTY2;
			return new MutableRange(os, Math.min(end, oe));
		}
	}
	public MutableRange copy() {
	
		return new MutableRange(this.start,this.end);
	}

	@Override
	public Range intersect(Range other) {
		return intersection(other);
	}

	@Override
	public int compareTo(Object o) {
		return this.compareStart((MutableRange) o);
	}
	
}
