package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A fixed set of read-write locks shared by keys: equal keys (equal hash codes) always get the
 * same lock, different keys may share one.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class LockPool {
	private static final int STRIPES = 64;

	private final ReentrantReadWriteLock[] locks = new ReentrantReadWriteLock[STRIPES];

	public LockPool() {
		for (int i = 0; i < STRIPES; i++) {
			locks[i] = new ReentrantReadWriteLock();
		}
	}

	public ReentrantReadWriteLock getLock(final Object key) {
		return locks[ExclusiveLockPool.stripe(key, STRIPES)];
	}

	public ReentrantReadWriteLock lockFor(final Object key) {
		return getLock(key);
	}
}
