/*
 * Subclasses supply the target through get2(), which every method calls anew, so a changed return
 * takes effect at once. A null target makes each method throw NullPointerException.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Forwards hashCode, equals and toString to the supplied object.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public abstract class Delegating<T> implements Supplier<T> {

    @Override
    public int hashCode() {
        return get2().hashCode();
    }

    @Override
    public boolean equals(final Object o) {
        // The argument is passed to the target unchanged, so a wrapper counts as equal to any
        // object the target counts as equal.
        return get2().equals(o);
    }

    @Override
    public String toString() {
        return get2().toString();
    }
}
