package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;

/**
 * Each SortedSet method forwards to get2(). The headSet, subSet and tailSet views are the target's
 * own, so they keep its comparator and range limits. Adding outside a view's range throws
 * IllegalArgumentException, per the SortedSet contract.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public abstract class DelegatingSortedSet<T> extends Delegating<SortedSet<T>>
        implements SortedSet<T> {

    @Override
    public Comparator<? super T> comparator() {
        return get2().comparator();
    }

    @Override
    public T first() {
        // On an empty target this throws NoSuchElementException; last does the same.
        return get2().first();
    }

    @Override
    public SortedSet<T> headSet(final T t) {
        return get2().headSet(t);
    }

    @Override
    public T last() {
        return get2().last();
    }

    @Override
    public SortedSet<T> subSet(final T t, final T t1) {
        // t is inclusive and t1 is exclusive.
        return get2().subSet(t, t1);
    }

    @Override
    public SortedSet<T> tailSet(final T t) {
        return get2().tailSet(t);
    }

    @Override
    public boolean add(final T t) {
        return get2().add(t);
    }

    @Override
    public boolean addAll(final Collection<? extends T> collection) {
        return get2().addAll(collection);
    }

    @Override
    public void clear() {
        get2().clear();
    }

    @Override
    public boolean contains(final Object o) {
        return get2().contains(o);
    }

    @Override
    public boolean containsAll(final Collection<?> collection) {
        return get2().containsAll(collection);
    }

    @Override
    public boolean isEmpty() {
        return get2().isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        return get2().iterator();
    }

    @Override
    public boolean remove(final Object o) {
        return get2().remove(o);
    }

    @Override
    public boolean removeAll(final Collection<?> collection) {
        return get2().removeAll(collection);
    }

    @Override
    public boolean retainAll(final Collection<?> collection) {
        return get2().retainAll(collection);
    }

    @Override
    public int size() {
        return get2().size();
    }

    @Override
    public Object[] toArray() {
        return get2().toArray();
    }

    @Override
    public <A> A[] toArray(final A[] as) {
        return get2().toArray(as);
    }
}
