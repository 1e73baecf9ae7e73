/*
 * Yields the index (word number times 64 plus bit position) of each set bit in a long-word bitset;
 * the object is its own iterator, and iterator() resets the cursor and returns itself.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Iterator;

/**
 * Yields set-bit indices across 64-bit words. Only the last word is cut to (length - 1 & 63) + 1 bits. words
 * must not be empty.
 */
@Obfuscate
public final class LongArrayBitIterator implements Iterable<Integer>, Iterator<Integer> {
	
	private final int tailBits;
	
	private final long[] words;
	
	private int wordIndex;
	private int bitIndex;

	private LongArrayBitIterator(int length, long... words) {
		wordIndex = 0;
		bitIndex = 0;
		this.words = words;
		// Bits kept in the last word: length 100 gives (99 & 63) + 1 = 36, and length 128 gives
		// 64.
		tailBits = (length - 1 & 63) + 1;
	}
	
	@Override
	public final Iterator<Integer> iterator() {
		wordIndex = 0;
		bitIndex = 0;
		return this;
	}
	
	@Override
	public final boolean hasNext() {
		// Stops on the next set bit without passing it; next then returns that index and steps
		// past it, so the two calls must alternate.
		for (int w = words.length - 1; wordIndex < w; wordIndex++, bitIndex = 0) {
			long word = words[wordIndex];
			for(;bitIndex < 64;bitIndex++) {
				if (((word >> bitIndex) & 0x1L) != 0L)
					return true;
			}
		}
		long word = words[words.length - 1];
		int bitsFinal = tailBits;
		for(;bitIndex < bitsFinal;bitIndex++) {
			if (((word >> bitIndex) & 0x1L) != 0L)
				return true;
		}
		return false;
	}
	
	@Override
	public final Integer next() {
		return nextBit();
	}
	
	private Integer nextBit() {
		// For example, word 2, bit 5 gives (2 << 6) | 5 = 133.
		return (wordIndex << 6) | (bitIndex++);
	}
	
	@Override
	public final void remove() {
		throw new UnsupportedOperationException("[cUlLr1001]");
	}
}
