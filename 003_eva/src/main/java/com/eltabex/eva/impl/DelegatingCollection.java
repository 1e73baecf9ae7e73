/*
 * Implements Collection by forwarding every call to the collection from getDelegate, which
 * subclasses supply, with arguments and results passed unchanged; equals, hashCode and toString
 * forward through DelegatingObject. The wrapper holds no state and adds no checks, so null
 * handling, duplicates and unsupported operations are whatever the delegate does. The delegate's
 * own iterator is returned, so removals through it act on the delegate directly.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Collection;
import java.util.Iterator;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class DelegatingCollection<T> extends DelegatingObject<Collection<T>> implements Collection<T> {

	@Override
	public boolean add(T e) {
		return getDelegate().add(e);
	}

	@Override
	public boolean addAll(Collection<? extends T> c) {
		return getDelegate().addAll(c);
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
	public boolean isEmpty() {
		return getDelegate().isEmpty();
	}

	@Override
	public boolean remove(Object o) {
		return getDelegate().remove(o);
	}

	@Override
	public boolean removeAll(Collection<?> c) {
		return getDelegate().removeAll(c);
	}

	@Override
	public int size() {
		return getDelegate().size();
	}

	@Override
	public boolean containsAll(Collection<?> c) {
		return getDelegate().containsAll(c);
	}

	@Override
	public Iterator<T> iterator() {
		return getDelegate().iterator();
	}

	@Override
	public boolean retainAll(Collection<?> c) {
		return getDelegate().retainAll(c);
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
