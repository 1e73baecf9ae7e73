/*
 * A cache for one instance that keeps each computation's result per computation and parameter set.
 * A lock-free read comes first; on a miss, a lock for that key is taken from the pool, the map is
 * checked again, and the computation runs only if the result is still absent.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import java.util.concurrent.ConcurrentHashMap;

import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.ReentrantLock;

@Obfuscate
public final class MemoCache
{
	private final ExclusiveLockPool lockPool = new ExclusiveLockPool();
	
	private final ConcurrentMap<ArrayWrapper<?>, Object> results = new ConcurrentHashMap<>();
	
	private <T> T peek(Computation<T> compute, Object... params)
	{
		ArrayWrapper<?> key = new ArrayWrapper<Object>(compute, params);
		return (T) results.get(key);
	}

	private <T> T computeOnce(Computation<T> compute, Object... params)
	{
		ArrayWrapper<?> key = new ArrayWrapper<Object>(compute, params);
		// A cached result is returned without taking any lock.
		T result = (T) results.get(key);
		if (result != null)
		{
			return result;
		}

		// Locks are taken per key, so computations for different keys can run in parallel.
		ReentrantLock lock = lockPool.getLock(key);
		try
		{
			lock.lock();
			result = (T) results.get(key);
			if (result == null)
			{
				result = compute.compute(params);
				// ConcurrentHashMap.put throws NullPointerException for a null value, so the
				// computation must return a non-null result.
				results.put(key, result);
			}
		} finally
		{
			lock.unlock();
		}

		return result;
	}
	
	private void clear()
	{
		results.clear();
	}
}
