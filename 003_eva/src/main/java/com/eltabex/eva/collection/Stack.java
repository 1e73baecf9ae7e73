/*
 * A generic last-in, first-out stack over an Object array that can be serialized. When full, the
 * array grows to its length * 1.2 + 1, for example from 16 to 20. pop returns null on an empty
 * stack and nulls each slot it vacates. iterator works on a snapshot copy, so later pushes and
 * pops do not affect it.
 */
package com.eltabex.eva.collection;

import com.eltabex.eva.collection.adaptor.ArrayToIteratorAdaptor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;

/**
 * Synchronizedしません
 *
 */
public final class Stack<T> implements Serializable {

    private static final long serialVersionUID = 1L;

	private static final int DEFAULT_CAPACITY = 16;

	private static final double GROWTH_FACTOR = 1.2;

	private Object[] elements;

	private int count = 0;

	private int capacity;

	public Stack() {
		this(DEFAULT_CAPACITY);
	}

	/**
	 * initialSize may be zero; the first push then grows the array to one slot.
	 */
	public Stack(final int initialSize) {
		this.elements = new Object[initialSize];
		this.capacity = initialSize;
	}

	public void push(final T obj) {
		if(this.count >= this.capacity) {
			final int next = ((int)(this.elements.length * GROWTH_FACTOR) + 1);
			final Object[] tmp = new Object[next];
			System.arraycopy(this.elements, 0, tmp, 0, this.count);
			this.elements = tmp; // これは必須
			this.capacity = next;
		}
		this.elements[this.count++] = obj;
	}

	public T pop() {
		if(count > 0) {
            final T t = (T) this.elements[--count];
            this.elements[count] = null; // NULLPO OFF
            return t;
		}
		// Popping a null that was pushed also returns null, so a null result alone does not show
		// that the stack was empty.
		return null;
	}

	public boolean isEmpty() {
		return count == 0;
	}

	public int size() {
		return count;
	}

    public int getContainerSize() {
        return this.capacity;
    }

	public void clear() {
		this.elements = new Object[DEFAULT_CAPACITY];
		this.capacity = DEFAULT_CAPACITY;
		count = 0;
	}

	public Iterator<T> iterator() {
		final int cnt = this.count;
		final Object[] arr = new Object[cnt];
		System.arraycopy(this.elements, 0, arr, 0, cnt);
		return ArrayToIteratorAdaptor.getInstance(true, arr, 0, cnt);
	}

	public Object[] glimpseArray() {
		return this.elements;
	}

	/**
	 * Fills arr from index 0 with the top element first; for example, pushes of A, B and C give C,
	 * B, A. arr must have at least size() slots, and slots past that are left untouched.
	 */
	public T[] toArray(final T[] arr) {
		final int last = this.count - 1;
        final Object[] elements = this.elements;
		for(int i=0;i<=last;++i) {
			arr[i] = (T) elements[last - i];
		}
		return arr;
	}

    /**
     * After the default fields, writes capacity, count and then the live elements from bottom to
     * top. readObject reads them back in the same order and rebuilds an array of the saved
     * capacity.
     */
    private void writeObject(final ObjectOutputStream s) throws IOException {
        s.defaultWriteObject();

        s.writeInt(this.capacity);
        s.writeInt(this.count);

        // 要素の書き込み
        for (int i=0; i < this.count; ++i) {
            s.writeObject(this.elements[i]);
        }
    }

    private void readObject(final ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.defaultReadObject();

        capacity = s.readInt();
        this.elements = new Object[capacity];

        // 読み込み
        this.count = s.readInt();
        for(int i = 0; i < count; i++) {
            elements[i] = s.readObject();
        }
    }

}
