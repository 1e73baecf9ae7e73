package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.concurrent.locks.Lock;

@Obfuscate
public final class LockOrder {

    private LockOrder() {
    }

    /**
     * Locks are always taken in identity-hash order, so two threads passing the same pair in
     * either order do not deadlock.
     */
    public static void lockBoth(Lock lock9, Lock lock8) {
        if (System.identityHashCode(lock9) > System.identityHashCode(lock8)) {
            lock9.lock();
            lock8.lock();
        } else {
            lock8.lock();
            lock9.lock();
        }
    }

    /**
     * Releases in reverse of acquisition order.
     */
    public static void unlockBoth(Lock lock9, Lock lock8) {
        if (System.identityHashCode(lock9) > System.identityHashCode(lock8)) {
            lock8.unlock();
            lock9.unlock();
        } else {
            lock9.unlock();
            lock8.unlock();
        }
    }

}
