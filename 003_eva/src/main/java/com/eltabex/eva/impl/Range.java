/*
 * Half-open interval [start, end) of ints; the constructor rejects an end below start or a
 * negative end. overlaps and intersect both branch on which range starts later, and ranges that
 * only touch count as disjoint.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Half closed range.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class Range {
	public static final Range EMPTY = new Range(0,0);
	/**
	 * Inclusive start
	 */
	protected int start;
	/**
	 * Exclusive end
	 */
	protected int end;

	public Range( int start,  int end) {
		if (end < start || end < 0)
			throw new IllegalArgumentException("[rCeRe1001]");
		this.start = start;
		this.end = end;
	}

	
	public int start() {
		return start;
	}

	public int end() {
		return end;
	}

	public int count() {
		return end - start;
	}

	public boolean overlaps(Range other) {
		if (start > other.start) {
			if (other.end <= start)
				return false;
		} else {
			if (end <= other.start)
				return false;
		}
		return true;
	}

	/**
	 * Example: [2,5) with [4,9) takes the else branch and yields [4,5); [6,8) with [2,6) yields
	 * EMPTY because 6 <= 6.
	 */
	public Range intersect(Range other) {
		int os = other.start;
		int oe = other.end;
		if (start > os) {
			if (oe <= start)
				return EMPTY;
			return new Range(start, Math.min(end, oe));
		} else {
			if (end <= os)
				return EMPTY;
			return new Range(os, Math.min(end, oe));
		}
	}
	
	
	
	
}
