/*
 * Extends ArrayListEx so that a removal or replacement reported as done by the superclass is
 * followed by a call to the inherited trimOne or trimN. Each override first lets the superclass do
 * the work. It then decides from that call's return value whether to trim.
 */
package com.eltabex.eva.collection;

import java.util.Collection;

public class ArrayListEy<T> extends ArrayListEx<T> {

	////////////////////////////////////////////////////////////////
	//	static/final definitions
	////////////////////////////////////////////////////////////////
	private static final long serialVersionUID = 1L;

	////////////////////////////////////////////////////////////////
	//	constructors
	////////////////////////////////////////////////////////////////
	
	/**
	 * Create an instance with specified initial capacity.
	 */
	public ArrayListEy(int initialCapacity){
		super(initialCapacity);
	}

	/**
	 * Creates new instance.
	 */
	public ArrayListEy() {
		super();
	}

	/**
	 * Creates new instance with specified elements.
	 */
	public ArrayListEy(Object[] elementData) {
		super(elementData);
	}
	
	/**
	 * Create an instance with specified initial elements. 
	 */
	public ArrayListEy(Collection<? extends T> c) {
		super(c);
	}

	////////////////////////////////////////////////////////////////
	//	public methods
	////////////////////////////////////////////////////////////////

	@Override
	public boolean remove(Object o){
		boolean ret = super.remove(o);
		if(ret){
			this.trimOne();
		}
		return ret;
	}
	
	@Override
	public T remove(int index){
		T ret = super.remove(index);
		// The removed element is itself the signal, so removing an element that was null returns
		// null and skips trimOne.
		if(ret != null){
			this.trimOne();
		}
		return ret;
	}
	
	@Override
	public boolean removeAll(Collection<?> args){
		boolean ret = super.removeAll(args);
		// The bulk path calls trimN instead of trimOne, since one removeAll call may drop several
		// elements.
		if(ret){
			this.trimN();
		}
		return ret;
	}
	
	@Override
	public T set(int index, T e){
		T ret = super.set(index, e);
		// Replacing an element that was null returns null, so that case skips trimOne.
		if(ret != null){
			this.trimOne();
		}
		return ret;
	}

}
