/*
 * Implements each Collection operation by forwarding it unchanged to the collection returned by
 * delegate() from the Delegating base, so results, exceptions and side effects are those of that
 * collection.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Collection;
import java.util.Iterator;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class DelegatingCollection<T> extends Delegating<Collection<T>> implements java.util.Collection<T> {

    /**
     * delegate() is asked again on every call rather than cached, so if it starts returning
     * another collection, later calls follow it.
     */
    @Override
    public boolean add(T o) {
        return delegate().add(o);
    }

    @Override
    public boolean addAll(Collection<? extends T> c) {
        return delegate().addAll(c);
    }

    @Override
    public void clear() {
        delegate().clear();
    }

    @Override
    public boolean contains(Object o) {
        return delegate().contains(o);
    }

    @Override
    public boolean isEmpty() {
        return delegate().isEmpty();
    }

    @Override
    public boolean remove(Object o) {
        return delegate().remove(o);
    }


    @Override
    public boolean removeAll(Collection<?> c) {
        return delegate().removeAll(c);
    }

    @Override
    public int size() {
        return delegate().size();
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return delegate().containsAll(c);
    }

    @Override
    public Iterator<T> iterator() {
        // The iterator is the delegate's own, so removing through it changes the delegate.
        return delegate().iterator();
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        return delegate().retainAll(c);
    }

    @Override
    public Object[] toArray() {
        return delegate().toArray();
    }

    @Override
    public <A> A[] toArray(A[] a) {
        return delegate().toArray(a);
    }
    
}
