package com.eltabex.eva.collection;

import com.eltabex.eva.impl.ArrayUtil;

import java.util.Iterator;

/**
 * Growable stack of primitive ints. The buffer doubles on demand but never exceeds maxSize; push
 * throws once maxSize elements are held.
 */
public final class IntStack {

	private int    count = 0;
	private int[] data;
	private final int initialSize;
	private final int maxSize;
	
	private final static int DEFAULT_CAPACITY = 4;
	
	/**
	 * @throws OutOfMemoryError if fail to create new buffer.
	 */
	public IntStack(){
		this(DEFAULT_CAPACITY, Integer.MAX_VALUE);
	}
	
	/**
	 * @throws IllegalArgumentException Illegal parameter.
	 * @throws OutOfMemoryError if fail to create new buffer.
	 */
	public IntStack(final int initialSize, final int maxSize){
		// Requires 0 <= initialSize <= maxSize.
		if(maxSize<initialSize||initialSize<0){
			throw new IllegalArgumentException("[cUlIk1001]stack size setting failure.");
		}
		this.maxSize     = maxSize;
		this.initialSize = initialSize;
		data             = new int[initialSize];
	}
	/**
	 * @throws IndexOutOfBoundsException stack overflow.
	 * @throws OutOfMemoryError if fail to create new buffer.
	 */
	public final void push(final int element){
		if(count >= data.length){
			// Capacity doubles, capped at maxSize: with length 4 the next size is 8, or 6 when
			// maxSize is 6.
			final int nextSize = Math.min(Math.max(data.length << 1, 1), maxSize);
			// The cap is already reached, so growing cannot make room.
			if(nextSize<=count){throw new IndexOutOfBoundsException("[cUlIk1002]Stack overflow.");}
			final int[] newData = new int[nextSize];
			System.arraycopy(data, 0, newData, 0, count);
			data = newData;
		}
		data[count++] = element;
	}
	/**
	 * @throws IndexOutOfBoundsException stack underflow.
	 */
	public final int pop(){
		if(count>0){
			return data[--count];
		}else{
			throw new IndexOutOfBoundsException("[cUlIk1003]Stack underflow.");
		}
	}
	/**
	 * @throws IndexOutOfBoundsException stack underflow.
	 */
	public final int peek(){
		if(count>0){
			return data[count-1];
		}else{
			throw new IndexOutOfBoundsException("[cUlIk1004]Stack underflow.");
		}
	}
	public final boolean isEmpty(){
		return count==0;
	}
	public final int getCount(){
		return count;
	}
	public final int getStackSize(){
		return data.length;
	}
	public final int getMaxStackSize(){
		return maxSize;
	}
	public final void clear(){
		// The buffer is replaced at initial size rather than zeroed, so capacity shrinks back
		// after heavy use.
		data  = new int[initialSize];
		count = 0;
	}
	/** 
	 * @throws OutOfMemoryError if fail to create new buffer.
	 */
	public final void trim(){
		// Afterwards capacity equals count, so the next push has to grow the buffer again.
		final int[] newData  = new int[count];
		System.arraycopy(data, 0, newData, 0, count);
		this.data = newData;
	}
	/** 
	 * @throws OutOfMemoryError if fail to create new buffer.
	 */
	public final int[] getArray(){
		// Returns the live buffer, trimmed so its length equals count; the caller shares storage
		// with this stack.
		if(count!=data.length){
			trim();
		}
		if(count==0){
			return ArrayUtil.EMPTY_INTS;
		}else{
			return data;
		}
	}
	/** 
	 * Gets inner array implementation. This method is unsafe.
	 */
	public final int[] glimpseArray(){
		// The returned array includes stale slots at and beyond count.
		return data;
	}
	/**
	 * The index counts from the bottom, where 0 is the first element pushed; the lowest match
	 * wins.
	 */
	public final int find(final int element){
		for(int i=0;i<count;i++){
			if(data[i]==element){
				return i;
			}
		}
		return -1;
	}
	/**
	 * @throws UnsupportedOperationException This method is not supported by this class.
	 */
	public final Iterator<Integer> iterator(){
		throw new UnsupportedOperationException("[cUlIk1005]");
	}
}
