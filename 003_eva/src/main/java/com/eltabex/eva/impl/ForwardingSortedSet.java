/*
 * Passes each abstract Collection, Set and SortedSet method straight to whatever getDelegate
 * returns when the call is made, adding no logic, so a subclass overrides only what it needs.
 * Default methods such as removeIf, stream and spliterator keep their interface bodies, which call
 * back into these overrides. The equals and hashCode methods are not forwarded here.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class ForwardingSortedSet<T> extends DelegatingObject<SortedSet<T>> implements SortedSet<T> {

    @Override
    public Comparator<? super T> comparator() {
        return getDelegate().comparator();
    }

    @Override
    public T first() {
        return getDelegate().first();
    }

    @Override
    public SortedSet<T> headSet(T toElement) {
        return getDelegate().headSet(toElement);
    }

    @Override
    public T last() {
        return getDelegate().last();
    }

    @Override
    public SortedSet<T> subSet(T fromElement, T toElement) {
        return getDelegate().subSet(fromElement, toElement);
    }

    @Override
    public SortedSet<T> tailSet(T fromElement) {
        return getDelegate().tailSet(fromElement);
    }

    @Override
    public boolean add(T e) {
        // The delegate's comparator decides what counts as a duplicate, so an element that
        // compares as zero against one already present is not added.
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
    public boolean containsAll(Collection<?> c) {
        return getDelegate().containsAll(c);
    }

    @Override
    public boolean isEmpty() {
        return getDelegate().isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        // The iterator and the head, sub and tail sets come from the delegate. Removing through
        // them bypasses any override of remove or clear in a subclass.
        return getDelegate().iterator();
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
    public boolean retainAll(Collection<?> c) {
        return getDelegate().retainAll(c);
    }

    @Override
    public int size() {
        return getDelegate().size();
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
