/*
 * Yields the index (word number times 32 plus bit position) of each set bit in an int-word bitset;
 * the object is its own iterator, and iterator() resets the cursor and returns itself.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Iterator;

/**
 * Yields set-bit indices across 32-bit words. Only the last word is cut to (length - 1 & 31) + 1 bits. words
 * must not be empty.
 */
@Obfuscate
final class IntArrayBitIterator implements Iterable<Integer>, Iterator<Integer> {
	
	private final int tailBits;
	
	private final int[] words;
	
	private int wordIndex;
	private int bitIndex;
	
	private IntArrayBitIterator(int length, int... words) {
		wordIndex = 0;
		bitIndex = 0;
		this.words = words;
		// Bits kept in the last word: length 40 gives (39 & 31) + 1 = 8, and length 64 gives 32.
		tailBits = (length - 1 & 31) + 1;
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
			int word = words[wordIndex];
			for(;bitIndex < 32;bitIndex++) {
				if (((word >> bitIndex) & 0x1) != 0)
					return true;
			}
		}
		int word = words[words.length - 1];
		int bitsFinal = tailBits;
		for(;bitIndex < bitsFinal;bitIndex++) {
			if (((word >> bitIndex) & 0x1) != 0)
				return true;
		}
		return false;
	}
	
	@Override
	public final Integer next() {
		return nextBit();
	}
	
	private Integer nextBit() {
		// For example, word 1, bit 3 gives (1 << 5) | 3 = 35.
		return (wordIndex << 5) | (bitIndex++);
	}
	
	@Override
	public final void remove() {
		throw new UnsupportedOperationException("[cUlIr1001]");
	}
}
