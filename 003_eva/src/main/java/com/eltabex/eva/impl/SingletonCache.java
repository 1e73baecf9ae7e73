/*
 * Process-wide static memo of factory results, keyed by the factory and its parameters.
 * getOrCreate does an unlocked read, then takes a per-key lock from a shared ExclusiveLockPool and
 * reads again, so for each key the factory normally runs once per process. Entries last until
 * clear.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.locks.ReentrantLock;

@Obfuscate(Obfuscate.Reason.CGAPI)
public final class SingletonCache<T> {
	
	/**
	 * All state is static, so the class is never instantiated.
	 */
	private SingletonCache(){}
			
	private static final ExclusiveLockPool lockPool = new ExclusiveLockPool();
	private static final ConcurrentMap<ArrayWrapper<?>,Object> cache = new ConcurrentHashMap<ArrayWrapper<?>,Object>();
	
	@SuppressWarnings({ "unchecked" })
	public static <T> T get(Factory<T> factory, Object... params) {
		ArrayWrapper<Object> key = new ArrayWrapper<Object>(factory, params);
		return (T) cache.get(key);
	}
		
	@SuppressWarnings({ "unchecked" })
	public static <T> T getOrCreate(Factory<T> factory, Object... params) {
		
		ArrayWrapper<Object> key = new ArrayWrapper<Object>(factory, params);
		Object got = cache.get(key);
		if(got!=null)
			return (T)got;
		
		ReentrantLock lock = lockPool.getLock(key);						
		try {
			lock.lock();								
			// Another thread holding the same lock may have stored the value since the unlocked
			// read.
			got = cache.get(key);
			if(got==null) {
				got = factory.getInstance(params);
				cache.put(key, got);					
			}	
		}finally {
			lock.unlock();
		}
		return (T)got;
	}
	
	public static void clear() {
		cache.clear();
	}
		
}
