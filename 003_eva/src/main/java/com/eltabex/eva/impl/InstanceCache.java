/*
 * Per-object memo of factory results, keyed by an ArrayWrapper of the factory and its parameters.
 * get only looks up a value. getOrCreate first reads without locking, then takes a per-key lock
 * from an ExclusiveLockPool and reads again before it calls the factory, so concurrent callers for
 * one key share a single created instance. clear empties the map but keeps the lock pool.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import java.util.concurrent.ConcurrentHashMap;

import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Caches instances created by factories, keyed by factory and parameters.
 */
@Obfuscate
public final class InstanceCache{
				
	private final ExclusiveLockPool lockPool = new ExclusiveLockPool();
	private final ConcurrentMap<ArrayWrapper<?>,Object> cache = new ConcurrentHashMap<ArrayWrapper<?>,Object>();
	
	@SuppressWarnings({ "unchecked" })
	public <T> T get(Factory<T> factory, Object... params) {
		ArrayWrapper<Object> key = new ArrayWrapper<Object>(factory, params);
		return (T) cache.get(key);
	}
		
	@SuppressWarnings({ "unchecked" })
	public <T> T getOrCreate(Factory<T> factory, Object... params) {
		
		ArrayWrapper<Object> key = new ArrayWrapper<Object>(factory, params);
		Object got = cache.get(key);
		if(got!=null)
			return (T)got;
		
		ReentrantLock lock = lockPool.getLock(key);						
		try {
			lock.lock();								
			// The second read under the lock catches a value stored by another thread after the
			// first, unlocked read.
			got = cache.get(key);
			if(got==null) {
				got = factory.getInstance(params);
				// A factory that returns null makes this put throw NullPointerException, since
				// ConcurrentHashMap rejects null values.
				cache.put(key, got);					
			}	
		}finally {
			lock.unlock();
		}
		return (T)got;
	}
		
	public void clear() {
		cache.clear();
	}
	
}
