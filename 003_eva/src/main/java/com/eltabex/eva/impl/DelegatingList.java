/*
 * Implements List by forwarding each call to the list from getDelegate, which subclasses supply,
 * with arguments and results passed unchanged; equals, hashCode and toString forward through
 * DelegatingObject. No method adds checks of its own, so index errors and unsupported operations
 * are whatever the delegate throws. getDelegate is called on every operation rather than cached.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class DelegatingList<T> extends DelegatingObject<List<T>> implements List<T> {

	@Override
	public boolean add(T e) {
		return getDelegate().add(e);
	}

	@Override
	public void add(int index, T element) {
		getDelegate().add(index, element);
	}

	@Override
	public boolean addAll(Collection<? extends T> c) {
		return getDelegate().addAll(c);
	}

	@Override
	public boolean addAll(int index, Collection<? extends T> c) {
		return getDelegate().addAll(index, c);
	}

	@Override
	public void clear() {
		getDelegate().clear();
	}

	@Override
	public boolean contains(Object o) {
		return getDelegate().contains(o);
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		return getDelegate().containsAll(c);
	}

	@Override
	public T get(int index) {
		return getDelegate().get(index);
	}

	@Override
	public int indexOf(Object o) {
		return getDelegate().indexOf(o);
	}

	@Override
	public boolean isEmpty() {
		return getDelegate().isEmpty();
	}

	@Override
	public Iterator<T> iterator() {
		return getDelegate().iterator();
	}

	@Override
	public int lastIndexOf(Object o) {
		return getDelegate().lastIndexOf(o);
	}

	@Override
	public ListIterator<T> listIterator() {
		// Returns the delegate's list iterator unwrapped, so add, set and remove on it change the
		// delegate without going through this class's methods.
		return getDelegate().listIterator();
	}

	@Override
	public ListIterator<T> listIterator(int index) {
		return getDelegate().listIterator(index);
	}

	@Override
	public boolean remove(Object o) {
		return getDelegate().remove(o);
	}

	@Override
	public T remove(int index) {
		return getDelegate().remove(index);
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		return getDelegate().removeAll(c);
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		return getDelegate().retainAll(c);
	}

	@Override
	public T set(int index, T element) {
		return getDelegate().set(index, element);
	}

	@Override
	public int size() {
		return getDelegate().size();
	}

	@Override
	public List<T> subList(int fromIndex, int toIndex) {
		// The sub-list is the delegate's own view, not wrapped, so changes made through it reach
		// the delegate without passing through this class.
		return getDelegate().subList(fromIndex, toIndex);
	}

	@Override
	public Object[] toArray() {
		return getDelegate().toArray();
	}

	@Override
	public <A> A[] toArray(A[] a) {
		return getDelegate().toArray(a);
	}

}
