/*
 * Wraps a Set and sends each call to the set that get2() returns on that call. The target alone
 * decides membership and uniqueness. The wrapper only passes calls through, so each add or remove
 * changes the target.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class DelegatingSet<T> extends Delegating<Set<T>> implements Set<T> {

    @Override
    public int size() {
        return get2().size();
    }

    @Override
    public void clear() {
        get2().clear();
    }

    @Override
    public boolean isEmpty() {
        return get2().isEmpty();
    }

    @Override
    public Object[] toArray() {
        return get2().toArray();
    }


    @Override
    public boolean add(final T t) {
        // Returns false and leaves the set unchanged when an equal element is already there. So
        // adding "a" twice gives true and then false.
        return get2().add(t);
    }

    @Override
    public boolean contains(final Object o) {
        return get2().contains(o);
    }

    @Override
    public boolean remove(final Object o) {
        return get2().remove(o);
    }

    @Override
    public boolean addAll(final Collection<? extends T> collection) {
        return get2().addAll(collection);
    }

    @Override
    public boolean containsAll(final Collection<?> collection) {
        return get2().containsAll(collection);
    }

    @Override
    public boolean removeAll(final Collection<?> collection) {
        // Returns true if at least one element was removed. Each element of the argument that is
        // present is removed.
        return get2().removeAll(collection);
    }

    @Override
    public boolean retainAll(final Collection<?> collection) {
        return get2().retainAll(collection);
    }

    @Override
    public Iterator<T> iterator() {
        // The iterator belongs to the target, so its remove() deletes from the target. Iteration
        // order is whatever the target uses.
        return get2().iterator();
    }

    @Override
    public <A> A[] toArray(final A[] as) {
        // When the array is large enough it is filled in place. Otherwise a new array of the same
        // runtime type is made.
        return get2().toArray(as);
    }
}
