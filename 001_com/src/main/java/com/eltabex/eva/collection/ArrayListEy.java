/*
 * Wraps the removing and replacing operations of ArrayListEx: after a successful remove or set it
 * calls trimOne, and after removeAll it calls trimN; the constructors pass their arguments
 * straight to the superclass.
 */
package com.eltabex.eva.collection;

import java.util.Collection;

/**
 * ArrayListEx that trims its storage after elements are removed or replaced.
 */
public class ArrayListEy<T> extends ArrayListEx<T> {
	private static final long serialVersionUID = 1L;
	public ArrayListEy(int initialCapacity) {
		super(initialCapacity);
	}
	public ArrayListEy() {
		super();
	}
	public ArrayListEy(Object[] elementData) {
		super(elementData);
	}
	public ArrayListEy(Collection<? extends T> c) {
		super(c);
	}


	@Override
	public boolean remove(Object o) {
		if (super.remove(o)){
			trimOne();
			return true;
		}
		return false;
	}
	@Override
	public T remove(int index) {
		T old;
		// trimOne is skipped when the removed element was null, since success is judged by a
		// non-null return.
		if ((old=super.remove(index))!=null){
			trimOne();
		}
		return old;
	}
	@Override
	public boolean removeAll(Collection<?> c) {
		if (super.removeAll(c)){
			trimN();
			return true;
		}
		return false;
	}
	@Override
	public T set(int index, T element) {
		T old;
		// Likewise, replacing a null slot does not call trimOne.
		if ((old=super.set(index, element))!=null){
			trimOne();
		}
		return old;
	}
}
