/*
 * A growable last-in, first-out stack of object references backed by an array, with size counting
 * the used slots and capacity tracking the array's length. push grows the array by GROWTH_FACTOR
 * when it is full, pop clears the vacated slot, and custom serialization writes only the used
 * slots.
 */
package com.eltabex.eva.collection;

import com.eltabex.eva.collection.adaptor.ArrayToIteratorAdaptor;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Iterator;

public final class Stack<T> implements Serializable{

	private static final long serialVersionUID = 1l;
	private       Object[]   elements;
	private       int        size;
	/**
	 * Kept equal to elements.length; push compares size against it to decide when to grow.
	 */
	private       int        capacity;
	
	private final static int DEFAULT_CAPACITY = 16;
	private final static double GROWTH_FACTOR = 1.2;
	
	public Stack(){
		this(DEFAULT_CAPACITY);
	}
	public Stack(int capacity){
		this.size = 0;
		this.capacity = capacity;
		this.elements= new Object[capacity];
	}
	public final void push(final T o){
		if(size>= capacity){
			// New length is length * 1.2 + 1, so 16 slots become 20 and a zero-capacity stack
			// grows to 1.
			final int length = (int) (elements.length * GROWTH_FACTOR) + 1;
			final Object[] newData = new Object[length];
			System.arraycopy(elements, 0, newData, 0, size);
			elements = newData;
			capacity = length;
		}
		elements[size++] = o;
	}
	public final T pop(){
		if(size>0){
			final T o = (T)elements[--size];
			// Clearing the slot drops the stack's reference to the popped object; an empty stack
			// returns null instead of throwing.
			elements[size]=null;
			return o;
		}else{
			return null;
		}
	}
	public final boolean isEmpty(){
		return (size==0);
	}
	public final int size(){
		return size;
	}
	public final int getContainerSize(){
		return capacity;
	}
	public final void clear(){
		this.elements = new Object[DEFAULT_CAPACITY];
		this.capacity = DEFAULT_CAPACITY;
		this.size = 0;
	}

	public final Iterator<T> iterator(){
		final int length = this.size;
		final Object[] newData = new Object[length];//Iterate over a copy of the elements.
		System.arraycopy(this.elements, 0, newData, 0, length);
		return ArrayToIteratorAdaptor.getInstance(true, (T[]) newData, 0, length);
	}
	public final Object[] glimpseArray(){
		return elements;
	}
	public final T[] toArray(final T[] array){
		// Copies top first: after pushing a, b and c the array holds c, b, a. The array needs at
		// least size() slots, or an ArrayIndexOutOfBoundsException is thrown.
		final int last = this.size-1;
		Object[] elements = this.elements;
		for(int i=0; i<=last; i++){
			array[i] = (T) elements[last-i];
		}
		return array;
	}
	private void writeObject(final ObjectOutputStream stream) throws IOException{
		stream.defaultWriteObject();
		stream.writeInt(capacity);
		stream.writeInt(size);
		for(int i=0;i<size;i++){
			stream.writeObject(elements[i]);
		}
	}
	private void readObject(final ObjectInputStream stream) throws IOException, ClassNotFoundException{
		stream.defaultReadObject();
		// Reads back in the order writeObject wrote them: capacity, size, then size elements,
		// rebuilding the array at the saved capacity.
		this.capacity = stream.readInt();
		elements = new Object[this.capacity];
		this.size = stream.readInt();
		for(int i=0;i<size;i++){
			elements[i] = stream.readObject();
		}
	}
}
