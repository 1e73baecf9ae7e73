/*
 * Yields the position of each set bit among the low length bits of one long, acting as its own
 * resettable iterator.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Iterator;

@Obfuscate
public final class LongBitIterator implements Iterable<Integer>, Iterator<Integer> {
	
	private final long bits;
	private final int length;
	private int position;
	
	private LongBitIterator(int length, long bits) {
		this.position = 0;
		this.bits = bits;
		this.length = length;
	}
	
	@Override
	public final Iterator<Integer> iterator() {
		position = 0;
		return this;
	}
	
	@Override
	public final boolean hasNext() {
		// Stops on the next set bit without passing it; next returns that position and steps past
		// it, so bits 0b110 with length 3 yield 1 then 2.
		for(int bis = length;position < bis;position++) {
			if (((bits >> position) & 0x1L) != 0L)
				return true;
		}
		return false;
	}
	
	@Override
	public final Integer next() {
		return nextBit();
	}
	
	private Integer nextBit() {
		return position++;
	}
	
	@Override
	public final void remove() {
		throw new UnsupportedOperationException("[cUlLr1001]");
	}
}
