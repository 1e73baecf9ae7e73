/*
 * Keeps one value per run of blockSize consecutive indices, so every index in a run reads and
 * writes the same slot; for example, with blockSize 16, indices 32 to 47 all use slot 2. get
 * returns null past the last slot, and a blockSize of 0 makes the constructor throw
 * ArithmeticException.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Arrays;

@Obfuscate(Obfuscate.Reason.IMP)
public final class BlockArray<T> {
	private Object[] values;
	private final int blockSize;
	
	/**
	 * One slot per blockSize indices; e.g. blockSize 16, length 100 gives 7 slots, and index 35
	 * uses slot 2.
	 */
	public BlockArray(final int blockSize,final int length) {
		values=new Object[length/(this.blockSize=blockSize)+1];
	}
	public void clear() {
		Arrays.fill(values,null);
	}
	@SuppressWarnings("unchecked")
	public T get(final int index) {
		final int positionOfIndex=index/blockSize;
		if (positionOfIndex<0 || positionOfIndex>=values.length)
			return null;
		return (T)values[positionOfIndex];
	}
	public void put(final int index,T value) {
		values[index/blockSize]=value;
	}
}
