package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Process-wide memo of computation results, keyed by the computation and its argument array.
 */
@Obfuscate(Obfuscate.Reason.CGAPI)
public final class StaticMemoCache<T>
{
	private static final ExclusiveLockPool lockPool = new ExclusiveLockPool();
	
	private static final ConcurrentMap<ArrayWrapper<?>, Object> results = new ConcurrentHashMap<>();
	
	private StaticMemoCache()
	{
	}
	
	private static <T> T peek(Computation<T> compute, Object... params)
	{
		ArrayWrapper<?> key = new ArrayWrapper<Object>(compute, params);
		return (T) results.get(key);
	}

	public static <T> T computeOnce(Computation<T> compute, Object... params)
	{
		ArrayWrapper<?> key = new ArrayWrapper<Object>(compute, params);
		// Lock-free fast path for results that are already cached.
		T result = (T) results.get(key);
		if (result != null)
		{
			return result;
		}

		ReentrantLock lock = lockPool.getLock(key);
		try
		{
			lock.lock();
			// Re-checked under the lock, so a caller that finished first is reused and compute
			// runs once per key whose result is non-null.
			result = (T) results.get(key);
			if (result == null)
			{
				result = compute.compute(params);
				// java.util.concurrent.ConcurrentHashMap rejects null values, so a null result
				// is returned without being stored.
				if (result != null)
				{
					results.put(key, result);
				}
			}
		} finally
		{
			lock.unlock();
		}

		return result;
	}
	
	private static void clear()
	{
		results.clear();
	}
}
