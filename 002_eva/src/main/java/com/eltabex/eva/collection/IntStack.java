package com.eltabex.eva.collection;

import com.eltabex.eva.bitstruct.impl.ArrayConstants;

import java.util.Iterator;

/**<pre>
 * An int-stack.
 * </pre>
 *
 */
public final class IntStack {

	////////////////////////////////////////////////////////////////
	//	static/final definitions
	////////////////////////////////////////////////////////////////
	private static final int DEFAULT_MIN_SIZE = 4;
	
	////////////////////////////////////////////////////////////////
	//	member var
	////////////////////////////////////////////////////////////////
	/**Internal array*/
	private int[] stack;
	/**Valid record count*/
	private int count = 0;
	/**Initial size*/
	private final int initialSize;
	/**Max size*/
	private final int maxSize;
	
	////////////////////////////////////////////////////////////////
	//	constructor
	////////////////////////////////////////////////////////////////
	/**
	 * Create an instance with default size, minimum size is {@link #DEFAULT_MIN_SIZE} and maximum size is {@link Integer#MAX_VALUE}.
	 */
	public IntStack(){
		this(DEFAULT_MIN_SIZE, Integer.MAX_VALUE);
	}

	/***
	 * Create an instance with specified size.<br>
	 * Stack size will expand automaticaly from minimum to maximum.
	 */
	public IntStack(int minimum, int maximum){
		// The stack requires 0 <= minimum <= maximum. A minimum of 0 is allowed, and the first
		// push then grows the array to 4 slots.
		if(!(maximum>=minimum && minimum >= 0)){
			throw new IllegalArgumentException("[cUlIk1001]stack size setting failure.");
		}
		this.maxSize = maximum;
		this.initialSize = minimum;
		stack = new int[minimum];
	}
	
	////////////////////////////////////////////////////////////////
	//	methods
	////////////////////////////////////////////////////////////////
	/**
	 * Push a value to internal stack.<br>
	 * Stack size will be expand by internal array, 2 times of before size maximum is {@link #maxSize}.
	 */
	public void push(int obj){
		// Growth doubles the array length, with a floor of DEFAULT_MIN_SIZE and a ceiling of
		// maxSize. For example, with a maximum of 6 the length goes 0 -> 4 -> 6. A seventh push
		// then throws because 6 <= count.
		if(count >= stack.length){
			// an empty internal array cannot grow by doubling
			final int min = Math.min(Math.max(stack.length<<1, DEFAULT_MIN_SIZE), maxSize);
			if(min <= count){ throw new IndexOutOfBoundsException("[cUlIk1002]Stack overflow."); }
			final int[] copy = new int[min];
			System.arraycopy(stack, 0, copy, 0, count);
			stack = copy;
		}
		stack[count++] = obj;
	}
	
	/**
	 * Pop a value from internal stack<br>
	 * If record count is 0 when invoked, a {@link IndexOutOfBoundsException} will be thrown.
	 * @return value
	 */
	public int pop(){
		// The popped slot is not cleared. Its value stays in the array returned by glimpseArray.
		if(count > 0){ return stack[--count]; }
		throw new IndexOutOfBoundsException("[cUlIk1003]Stack underflow.");
	}

	/**
	 * Peek at a value from internal stack<br>
	 * If record count is 0 when invoked, a {@link IndexOutOfBoundsException} will be thrown.
	 * @return value
	 */
	public int peek(){
		if(count > 0){ return stack[count - 1]; }
		throw new IndexOutOfBoundsException("[cUlIk1004]Stack underflow.");
	}

	/**
	 * Check if stack is empty.
	 * @return result
	 */
	public boolean isEmpty(){ return count == 0; }

	/**
	 * Get record count.
	 */
	public int getCount(){ return count; }

	/**
	 * Get internal array size.
	 */
	public int getStackSize(){ return stack.length; }

	/**
	 * Get maximum size of this instance.
	 */
	public int getMaxStackSize() { return maxSize; }

	/**
	 * Clear all value on this stack to initial state.
	 */
	public void clear(){
		// Clearing allocates a new array of the initial size, so any earlier array returned by
		// glimpseArray or getArray is detached from this stack.
		stack = new int[initialSize];
		count = 0;
	}
	
	/**
	 * Trim this stack to fixed size. 
	 */
	public void trim(){
		// After a trim the array is full, so the next push reallocates it again by doubling.
		int[] copy = new int[count];
		System.arraycopy(stack, 0, copy, 0, count);
		stack = copy;
	}
	
	/**
	 * Get array of this stack, the array will be trimed, that is, the length of the array will equals count.<br>
	 * The reference of the array will be always changed if count of stack has been changed, so DO NOT save this array to other place and operate on it.
	 */
	public int[] getArray(){
		if(count != stack.length){
			trim();
		}
		// The empty case returns a shared constant rather than the internal zero-length array.
		if(count == 0){ return ArrayConstants.EMPTY_INT_ARR; }
		return stack;
	}

	/**
	 * Get the array of this stack, but without modify array before.
	 */
	public int[] glimpseArray(){ return stack; }
	
	/**
	 * Find index of a value on this stack.
	 * @param value
	 * @return index, -1 if not found
	 */
	public int find(int value){
		for(int i=0;i<count;++i){ if(stack[i]==value){ return i; } }
		return -1;
	}

	/**
	 * Do not support.
	 */
	public Iterator<Integer> iterator(){ throw new UnsupportedOperationException("[cUlIk1005]"); }

}
