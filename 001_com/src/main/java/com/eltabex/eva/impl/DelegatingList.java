/*
 * Wraps a List and passes every call to the List that get2() returns, read again on each call.
 * Results, exceptions and side effects all come from that target. The wrapper holds no elements of
 * its own, so any change made through it changes the target.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class DelegatingList<T> extends Delegating<List<T>> implements List<T> {

    @Override
    public boolean add(final T t) {
        return get2().add(t);
    }

    @Override
    public void add(final int i, final T t) {
        // The index may run from 0 to size() inclusive. Later elements shift up by one.
        get2().add(i, t);
    }

    @Override
    public boolean addAll(final Collection<? extends T> collection) {
        return get2().addAll(collection);
    }

    @Override
    public boolean addAll(final int i, final Collection<? extends T> collection) {
        // The whole collection is inserted in order at index i. For example, inserting [x, y] at 1
        // into [a, b] gives [a, x, y, b].
        return get2().addAll(i, collection);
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
    public T get(final int i) {
        return get2().get(i);
    }

    @Override
    public int indexOf(final Object o) {
        return get2().indexOf(o);
    }

    @Override
    public boolean isEmpty() {
        return get2().isEmpty();
    }

    @Override
    public Iterator<T> iterator() {
        // The returned iterator belongs to the target, so remove() on it deletes from the target.
        return get2().iterator();
    }

    @Override
    public int lastIndexOf(final Object o) {
        return get2().lastIndexOf(o);
    }

    @Override
    public ListIterator<T> listIterator() {
        return get2().listIterator();
    }

    @Override
    public ListIterator<T> listIterator(final int i) {
        // The cursor starts before index i, which may be 0 to size(). At size(), the first next()
        // call throws.
        return get2().listIterator(i);
    }

    @Override
    public boolean remove(final Object o) {
        return get2().remove(o);
    }

    /**
     * For a List<Integer>, remove(1) binds to this overload and removes the element at index 1. To
     * remove the value 1, pass an Integer so the Object overload is chosen.
     */
    @Override
    public T remove(final int i) {
        return get2().remove(i);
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
    public T set(final int i, final T t) {
        return get2().set(i, t);
    }

    @Override
    public int size() {
        return get2().size();
    }

    @Override
    public List<T> subList(final int i, final int i1) {
        // The sublist is a view of the target covering i inclusive to i1 exclusive, so writes to
        // it reach the target.
        return get2().subList(i, i1);
    }

    @Override
    public Object[] toArray() {
        return get2().toArray();
    }

    @Override
    public <A> A[] toArray(final A[] as) {
        // As the List contract says, the array is filled in place when it is large enough.
        // Otherwise a new array of the same runtime type is returned.
        return get2().toArray(as);
    }
}
