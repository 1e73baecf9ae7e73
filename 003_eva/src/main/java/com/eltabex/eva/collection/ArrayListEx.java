package com.eltabex.eva.collection;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

/**
 * Array-backed list like java.util.ArrayList that also lends its backing array (glimpseArray),
 * drops a leading run of elements (restart), grows by unset slots (addNull) and removes a range
 * (remove(int,int)). It also works as a sparse table: get past the end gives null, and set past the
 * end grows the list, the skipped slots holding null. Slots at and past size() are kept null by every
 * method that shrinks the list.
 */
public class ArrayListEx<T> extends AbstractList<T> implements RandomAccess, Cloneable, Serializable {
	private static final long serialVersionUID = 1L;
	private static final int DEFAULT_CAPACITY = 10;

	private transient Object[] elementData;
	private int size;

	public ArrayListEx(int initialCapacity) {
		if (initialCapacity < 0)
			throw new IllegalArgumentException("Illegal Capacity: " + initialCapacity);
		this.elementData = new Object[initialCapacity];
	}

	public ArrayListEx() {
		this(DEFAULT_CAPACITY);
	}

	/**
	 * The given array becomes the backing array (not copied); every slot counts as an element.
	 */
	public ArrayListEx(Object[] elementData) {
		this.elementData = elementData;
		this.size = elementData.length;
	}

	public ArrayListEx(Collection<? extends T> c) {
		this.elementData = c.toArray(new Object[c.size()]);
		this.size = elementData.length;
	}

	/**
	 * The backing array itself; it may be longer than size().
	 */
	public Object[] glimpseArray() {
		return elementData;
	}

	public void ensureCapacity(int minCapacity) {
		modCount++;
		int oldCapacity = elementData.length;
		if (minCapacity > oldCapacity) {
			int newCapacity = Math.max((oldCapacity * 3) / 2 + 1, minCapacity);
			elementData = Arrays.copyOf(elementData, newCapacity);
		}
	}

	public void trimToSize() {
		modCount++;
		if (size < elementData.length) {
			elementData = Arrays.copyOf(elementData, size);
		}
	}

	/**
	 * Gives back one spare slot of the backing array, if there is one.
	 */
	public void trimOne() {
		if (size < elementData.length) {
			modCount++;
			elementData = Arrays.copyOf(elementData, elementData.length - 1);
		}
	}

	/**
	 * Gives back every spare slot of the backing array.
	 */
	public void trimN() {
		trimToSize();
	}

	@Override
	public int size() {
		return size;
	}

	@Override
	public boolean isEmpty() {
		return size == 0;
	}

	@Override
	public int indexOf(Object o) {
		for (int i = 0; i < size; i++)
			if (o == null ? elementData[i] == null : o.equals(elementData[i]))
				return i;
		return -1;
	}

	@Override
	public int lastIndexOf(Object o) {
		for (int i = size - 1; i >= 0; i--)
			if (o == null ? elementData[i] == null : o.equals(elementData[i]))
				return i;
		return -1;
	}

	@Override
	public boolean contains(Object o) {
		return indexOf(o) >= 0;
	}

	@Override
	public Object clone() {
		try {
			ArrayListEx<?> v = (ArrayListEx<?>) super.clone();
			v.elementData = Arrays.copyOf(elementData, size);
			v.modCount = 0;
			return v;
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e);
		}
	}

	@Override
	public Object[] toArray() {
		return Arrays.copyOf(elementData, size);
	}

	@Override
	@SuppressWarnings("unchecked")
	public <E> E[] toArray(E[] a) {
		if (a.length < size)
			return (E[]) Arrays.copyOf(elementData, size, a.getClass());
		System.arraycopy(elementData, 0, a, 0, size);
		if (a.length > size)
			a[size] = null;
		return a;
	}

	@Override
	@SuppressWarnings("unchecked")
	public T get(int index) {
		if (index < 0)
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
		return index < size ? (T) elementData[index] : null;
	}

	@Override
	@SuppressWarnings("unchecked")
	public T set(int index, T element) {
		if (index < 0)
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
		if (index >= size) {
			// the slots between the old size and index are null already
			ensureCapacity(index + 1);
			size = index + 1;
		}
		T oldValue = (T) elementData[index];
		elementData[index] = element;
		return oldValue;
	}

	@Override
	public boolean add(T e) {
		ensureCapacity(size + 1);
		elementData[size++] = e;
		return true;
	}

	@Override
	public void add(int index, T element) {
		if (index > size || index < 0)
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
		ensureCapacity(size + 1);
		System.arraycopy(elementData, index, elementData, index + 1, size - index);
		elementData[index] = element;
		size++;
	}

	/**
	 * Appends len slots without writing them: they keep what the backing array holds there (null
	 * unless written through glimpseArray()).
	 */
	public void addNull(int len) {
		ensureCapacity(size + len);
		size += len;
	}

	@Override
	@SuppressWarnings("unchecked")
	public T remove(int index) {
		rangeCheck(index);
		T oldValue = (T) elementData[index];
		fastRemove(index);
		return oldValue;
	}

	private void fastRemove(int index) {
		modCount++;
		int numMoved = size - index - 1;
		if (numMoved > 0)
			System.arraycopy(elementData, index + 1, elementData, index, numMoved);
		elementData[--size] = null;
	}

	@Override
	public boolean remove(Object o) {
		int i = indexOf(o);
		if (i < 0)
			return false;
		fastRemove(i);
		return true;
	}

	/**
	 * Removes the elements from fromIndex (inclusive) to toIndex (exclusive).
	 */
	public void remove(int fromIndex, int toIndex) {
		removeRange(fromIndex, toIndex);
	}

	@Override
	protected void removeRange(int fromIndex, int toIndex) {
		if (fromIndex < 0 || toIndex > size || fromIndex > toIndex)
			throw new IndexOutOfBoundsException("From: " + fromIndex + ", To: " + toIndex + ", Size: " + size);
		modCount++;
		System.arraycopy(elementData, toIndex, elementData, fromIndex, size - toIndex);
		int newSize = size - (toIndex - fromIndex);
		Arrays.fill(elementData, newSize, size, null);
		size = newSize;
	}

	/**
	 * Drops the first start elements: the elements from start on become the whole list. Used to
	 * keep what was appended past a first pass over the list.
	 */
	public void restart(int start) {
		removeRange(0, start);
	}

	@Override
	public void clear() {
		modCount++;
		Arrays.fill(elementData, 0, size, null);
		size = 0;
	}

	@Override
	public boolean addAll(Collection<? extends T> c) {
		Object[] a = c.toArray();
		ensureCapacity(size + a.length);
		System.arraycopy(a, 0, elementData, size, a.length);
		size += a.length;
		return a.length != 0;
	}

	private void rangeCheck(int index) {
		if (index >= size || index < 0)
			throw new IndexOutOfBoundsException("Index: " + index + ", Size: " + size);
	}

	private void writeObject(ObjectOutputStream s) throws IOException {
		s.defaultWriteObject();
		s.writeInt(elementData.length);
		for (int i = 0; i < size; i++)
			s.writeObject(elementData[i]);
	}

	private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
		s.defaultReadObject();
		elementData = new Object[s.readInt()];
		for (int i = 0; i < size; i++)
			elementData[i] = s.readObject();
	}
}
