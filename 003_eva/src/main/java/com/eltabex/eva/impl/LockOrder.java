/*
 * Acquires and releases two locks in an order fixed by their identity hash codes, so callers
 * passing the same pair in either order take them in one order.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.concurrent.locks.Lock;

@Obfuscate
public final class LockOrder {

    private LockOrder() {
    }

    public static void lockBoth(Lock first, Lock second) {
        if (System.identityHashCode(first) > System.identityHashCode(second)) {
            first.lock();
            second.lock();
        } else {
            second.lock();
            first.lock();
        }
    }

    /**
     * Releases the locks in the reverse of lockBoth's order.
     */
    public static void unlockBoth(Lock first, Lock second) {
        if (System.identityHashCode(first) > System.identityHashCode(second)) {
            second.unlock();
            first.unlock();
        } else {
            first.unlock();
            second.unlock();
        }
    }

}
