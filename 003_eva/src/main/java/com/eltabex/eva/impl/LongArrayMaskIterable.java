/*
 * Yields, in ascending order, the positions of set bits across a long array, where bit b of
 * masks[k] is position k*64+b; of the last mask only the low len bits count, so len 70 keeps 6.
 * The object is its own iterator, so iterator() resets the one shared cursor, and each next must
 * follow a true hasNext, which moves the cursor to the set bit.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Iterator;

@Obfuscate
public class LongArrayMaskIterable implements Iterable<Integer>,Iterator<Integer> {
	private final long[] masks;
	private final int len;
	
	private int cursor=0;
	private int currentMaskIndex=0;
	
	public LongArrayMaskIterable(int len,long... masks) {
		this.masks=masks;
		// The bit count for the last mask; len 64 stays 64.
		this.len=(len - 1 & 0b111111) + 1;
	}
	
	@Override
	public Iterator<Integer> iterator() {
		currentMaskIndex=cursor=0;
		return this;
	}
	
	@Override
	public boolean hasNext() {
		for (int len=masks.length-1; currentMaskIndex<len; currentMaskIndex++,cursor=0) {
			long val=masks[currentMaskIndex];
			for (; cursor<64; cursor++) {
				if (((val>>cursor)&1L)!=0)
					return true;
			}
		}
		long val=masks[masks.length-1];
		for (; cursor<len; cursor++) {
			if (((val>>cursor)&1L)!=0)
				return true;
		}
		return false;
	}
	
	@Override
	public Integer next() {
		// For example, masks[1] bit 5 gives 1<<6|5 = 69, and the cursor then moves past that bit.
		return currentMaskIndex<<6|cursor++;
	}
	
	@Override
	public void remove() {
		throw new UnsupportedOperationException("[cUlLr1001]");
	}
}
