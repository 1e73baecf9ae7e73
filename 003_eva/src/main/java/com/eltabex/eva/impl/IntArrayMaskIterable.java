/*
 * Yields, in ascending order, the positions of set bits across an int array, where bit b of
 * masks[k] is position k*32+b; of the last mask only the low len bits count, so len 40 keeps 8.
 * The object is its own iterator, so iterator() resets the one shared cursor, and each next must
 * follow a true hasNext, which moves the cursor to the set bit.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Iterator;

@Obfuscate
class IntArrayMaskIterable implements Iterable<Integer>,Iterator<Integer> {
	private final int[] masks;
	private final int len;
	
	private int cursor=0;
	private int currentMaskIndex=0;
	
	public IntArrayMaskIterable(int len, int... masks) {
		this.masks=masks;
		// The bit count for the last mask; len 32 stays 32.
		this.len=(len - 1 & 0b11111) + 1;
	}
	
	@Override
	public Iterator<Integer> iterator() {
		currentMaskIndex=cursor=0;
		return this;
	}
	
	@Override
	public boolean hasNext() {
		for (int len=masks.length-1; currentMaskIndex<len; currentMaskIndex++,cursor=0) {
			int val=masks[currentMaskIndex];
			for (; cursor<32; cursor++) {
				if (((val>>cursor)&1)!=0)
					return true;
			}
		}
		int val=masks[masks.length-1];
		for (; cursor<len; cursor++) {
			if (((val>>cursor)&1)!=0)
				return true;
		}
		return false;
	}
	
	@Override
	public Integer next() {
		// For example, masks[2] bit 3 gives 2<<5|3 = 67, and the cursor then moves past that bit.
		return currentMaskIndex<<5|cursor++;
	}
	
	@Override
	public void remove() {
		throw new UnsupportedOperationException("[cUlIr1001]");
	}
}
