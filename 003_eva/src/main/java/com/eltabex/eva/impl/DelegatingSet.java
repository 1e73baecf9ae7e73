/*
 * Implements Set by forwarding every call to the set from getDelegate, which subclasses supply,
 * with arguments and results passed unchanged; equals, hashCode and toString forward through
 * DelegatingObject. The wrapper holds no state and adds no checks, so uniqueness, null handling
 * and unsupported operations follow the delegate. iterator returns the delegate's own iterator, so
 * any removal through it acts on the delegate.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class DelegatingSet<T> extends DelegatingObject<Set<T>> implements Set<T> {
	
	@Override
	public int size() {
		return getDelegate().size();
	}

	@Override
	public void clear() {
		getDelegate().clear();
	}

	@Override
	public boolean isEmpty() {
		return getDelegate().isEmpty();
	}

	@Override
	public Object[] toArray() {
		return getDelegate().toArray();
	}

	@Override
	public boolean add(T e) {
		return getDelegate().add(e);
	}

	@Override
	public boolean contains(Object o) {
		return getDelegate().contains(o);
	}

	@Override
	public boolean remove(Object o) {
		return getDelegate().remove(o);
	}

	@Override
	public boolean addAll(Collection<? extends T> c) {
		return getDelegate().addAll(c);
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		return getDelegate().containsAll(c);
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
	public Iterator<T> iterator() {
		return getDelegate().iterator();
	}

	@Override
	public <A> A[] toArray(A[] a) {
		return getDelegate().toArray(a);
	}
	
}
