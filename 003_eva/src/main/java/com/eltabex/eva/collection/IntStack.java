/*
 * A growable last-in, first-out stack of primitive ints backed by one array, so values are never
 * boxed. push doubles the array when it is full, never past the maximum given at construction, and
 * throws an overflow once that limit is reached. pop and peek throw on an empty stack. clear, trim
 * and getArray replace the array, so an array obtained earlier from glimpseArray or getArray no
 * longer reflects later pushes.
 */
package com.eltabex.eva.collection;

import com.eltabex.eva.impl.ArrayUtils;

import java.util.Iterator;

/**
 * int専用スタッククラス
 *
 */
public final class IntStack {

	private static final int DEFAULT_MIN_SIZE = 4;

    private final int maxSize;

    private int[] stack;

    private int count = 0;

    private final int initialSize;


    public IntStack() {
        this(DEFAULT_MIN_SIZE, Integer.MAX_VALUE);
    }

    /**
     * minSize is both the starting length and the length clear returns to. A negative minSize, or
     * a maxSize below minSize, is rejected.
     */
    public IntStack(final int minSize, final int maxSize) {
        if(maxSize < minSize || minSize < 0) {
            throw new IllegalArgumentException("[cUlIk1001]stack size setting failure.");
        }
        this.maxSize = maxSize;
        this.initialSize = minSize;
        stack = new int[minSize];
    }

    public void push(final int obj) {
        if(count >= stack.length) {
            // 空の配列からでも拡張できるよう最低1要素は確保する
            final int next = Math.min(Math.max(stack.length << 1, 1), maxSize);
            // If next is not above count, the cap has already been reached. For example, with
            // length 6, maxSize 6 and count 6, next is 6, so the push throws instead of growing.
            if(next <= count) {
                throw new IndexOutOfBoundsException("[cUlIk1002]Stack overflow.");
            }
            final int[] tmp = new int[next];
            System.arraycopy(stack, 0, tmp, 0, count);
            this.stack = tmp; // これは必須
        }
        stack[count++] = obj;
    }

    public int pop() {
        if(count > 0) {
            return stack[--count];
        }
        throw new IndexOutOfBoundsException("[cUlIk1003]Stack underflow.");
    }

    public int peek() {
        if(count > 0) {
            return stack[count - 1];
        }
        throw new IndexOutOfBoundsException("[cUlIk1004]Stack underflow.");
    }

    public boolean isEmpty() {
        return count == 0;
    }

    public int getCount() {
        return count;
    }

    public int getStackSize() {
        return stack.length;
    }

    public int getMaxStackSize() {
        return maxSize;
    }

    public void clear() {
        stack = new int[initialSize];
        count = 0;
    }

    public void trim() {
        final int[] tmp = new int[count];
        System.arraycopy(stack, 0, tmp, 0, count);
        stack = tmp;
    }

    /**
     * スタック内の要素をshrink
     *
     * @return int 配列
     */
    public int[] getArray() {
        // Trimming first makes the returned array hold exactly count elements with no spare slots.
        // It is the stack's own array, not a copy.
        if(count != stack.length) {
            trim();
        }
        // count == 0の場合は空配列
        if(count == 0) {
            return ArrayUtils.EMPTY_INT_ARR;
        }
        return stack;
    }

    public int[] glimpseArray() {
        return stack;
    }

    /**
     * The scan runs from the bottom, so the index counts from the bottom and the lowest match
     * wins. The result is -1 when the value is absent.
     */
    public int find(final int value) {
        for(int i=0;i<count;++i) {
            if(stack[i] == value) {
                return i;
            }
        }
        return -1;
    }

    public Iterator<Integer> iterator() {
        throw new UnsupportedOperationException("[cUlIk1005]");
    }

}
