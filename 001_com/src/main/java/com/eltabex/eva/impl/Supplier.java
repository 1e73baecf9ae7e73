package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/**
 * Supplies the object that a wrapper delegates to.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public interface Supplier<T> {
    /**
     * The Delegating wrappers call this once per forwarded call and keep no result.
     */
    T get2();
}
