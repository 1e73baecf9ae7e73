package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Simple class to ensure ordering of the locks on a specific lock-pair
 * among concurrent threads to prevent deadlock.
 */
@Obfuscate
public final class LockOrdering {

	private static final Lock TIE_LOCK = new ReentrantLock();

	/**
	 * Every caller orders a given pair by identity hash, higher first. Two threads locking the
	 * same pair in either argument order therefore acquire in the same order.
	 */
	public static void lockInOrder(Lock l1, Lock l2) {
		if (System.identityHashCode(l1) > System.identityHashCode(l2)) {
			l1.lock();
			l2.lock();
		} else if (System.identityHashCode(l1) < System.identityHashCode(l2)) {
			l2.lock();
			l1.lock();
		} else {
			TIE_LOCK.lock();
			try {
				l2.lock();
				l1.lock();
			} finally {
				TIE_LOCK.unlock();
			}
		}
	}

	/**
	 * Releases in the reverse order of lockInOrder.
	 */
	public static void unlockInOrder(Lock l1, Lock l2) {
		if (System.identityHashCode(l1) > System.identityHashCode(l2)) {
			l2.unlock();
			l1.unlock();
		} else {
			l1.unlock();
			l2.unlock();
		}
	}

	private LockOrdering() {}
}
