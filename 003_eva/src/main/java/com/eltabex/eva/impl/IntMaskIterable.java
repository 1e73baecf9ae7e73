/*
 * Yields, in ascending order, each bit position below len that is set in mask; for example, mask
 * 0b1010 with len 4 gives 1 then 3. The object is its own iterator with one cursor, so iterator()
 * restarts any walk in progress, and each next must follow a true hasNext.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Iterator;

@Obfuscate
public class IntMaskIterable implements Iterable<Integer>,Iterator<Integer> {
	private final int mask;
	private final int len;
	
	private int cursor=0;
	
	public IntMaskIterable(int len,int mask) {
		this.mask=mask;
		this.len=len;
	}
	
	@Override
	public Iterator<Integer> iterator() {
		cursor=0;
		return this;
	}
	
	@Override
	public boolean hasNext() {
		for (int len=this.len; cursor<len; cursor++) {
			if (((mask>>cursor)&1)!=0)
				return true;
		}
		return false;
	}
	
	@Override
	public Integer next() {
		return cursor++;
	}
	
	@Override
	public void remove() {
		throw new UnsupportedOperationException("[cUlIr1001]");
	}
}
