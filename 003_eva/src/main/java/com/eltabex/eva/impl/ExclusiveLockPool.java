package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.concurrent.locks.ReentrantLock;

/**
 * A fixed set of exclusive locks shared by keys: equal keys (equal hash codes) always get the
 * same lock, different keys may share one.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class ExclusiveLockPool {
	private static final int STRIPES = 64;

	private final ReentrantLock[] locks = new ReentrantLock[STRIPES];

	public ExclusiveLockPool() {
		for (int i = 0; i < STRIPES; i++) {
			locks[i] = new ReentrantLock();
		}
	}

	public ReentrantLock getLock(final Object key) {
		return locks[stripe(key, STRIPES)];
	}

	public ReentrantLock lockFor(final Object key) {
		return getLock(key);
	}

	/**
	 * Index of the stripe of key among stripes (a power of two); null takes stripe 0.
	 */
	static int stripe(final Object key, final int stripes) {
		int h = key == null ? 0 : key.hashCode();
		h ^= (h >>> 16);
		return h & (stripes - 1);
	}
}
