/*
 * The target comes from the DelegatingObject base, and each call reads it afresh through
 * getDelegate(). The wrapper stores nothing itself. All ordering, duplicate handling and
 * exceptions belong to the target.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.SortedSet;

/**
 * Each SortedSet method forwards to getDelegate(). The headSet, subSet and tailSet views are the target's
 * own, so they keep its comparator and range limits. Adding outside a view's range throws
 * IllegalArgumentException, per the SortedSet contract.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public abstract class DelegatingSortedSet<T> extends DelegatingObject<SortedSet<T>>
        implements SortedSet<T> {

    @Override
    public Comparator<? super T> comparator() {
        // Returns null when elements use their natural ordering.
        return getDelegate().comparator();
    }

    @Override
    public T first() {
        // Throws NoSuchElementException on an empty set, as last() also does.
        return getDelegate().first();
    }

    @Override
    public SortedSet<T> headSet(final T t) {
        // The view holds only elements strictly less than t. With elements 1, 3 and 5, headSet(5)
        // gives 1 and 3.
        return getDelegate().headSet(t);
    }

    @Override
    public T last() {
        return getDelegate().last();
    }

    @Override
    public SortedSet<T> subSet(final T t, final T t1) {
        // t is inclusive and t1 exclusive. With elements 1, 3 and 5, subSet(3, 5) gives only 3. A
        // t greater than t1 throws IllegalArgumentException.
        return getDelegate().subSet(t, t1);
    }

    @Override
    public SortedSet<T> tailSet(final T t) {
        // The view holds elements greater than or equal to t. With elements 1, 3 and 5, tailSet(3)
        // gives 3 and 5.
        return getDelegate().tailSet(t);
    }

    @Override
    public boolean add(final T t) {
        // Returns false when an element that the ordering treats as equal is already present. The
        // order decides duplicates, not equals().
        return getDelegate().add(t);
    }

    @Override
    public boolean addAll(final Collection<? extends T> collection) {
        return getDelegate().addAll(collection);
    }

    @Override
    public void clear() {
        getDelegate().clear();
    }

    @Override
    public boolean contains(final Object o) {
        return getDelegate().contains(o);
    }

    @Override
    public boolean containsAll(final Collection<?> collection) {
        return getDelegate().containsAll(collection);
    }

    @Override
    public boolean isEmpty() {
        return getDelegate().isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        // Elements come in ascending order by the target's comparator or natural ordering.
        // remove() on the iterator deletes from the target.
        return getDelegate().iterator();
    }

    @Override
    public boolean remove(final Object o) {
        return getDelegate().remove(o);
    }

    @Override
    public boolean removeAll(final Collection<?> collection) {
        return getDelegate().removeAll(collection);
    }

    @Override
    public boolean retainAll(final Collection<?> collection) {
        return getDelegate().retainAll(collection);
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
    public <A> A[] toArray(final A[] as) {
        return getDelegate().toArray(as);
    }
}
