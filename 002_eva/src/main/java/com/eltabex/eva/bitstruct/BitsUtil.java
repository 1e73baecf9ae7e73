package com.eltabex.eva.bitstruct;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.bitstruct.BitStruct;
import com.eltabex.eva.anno.bitstruct.Bits;
import com.eltabex.eva.bitstruct.impl.CharCaseUtil;
import com.eltabex.eva.bitstruct.impl.ClassLockPool;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@DontObfuscate(DontObfuscate.Reason.API)
public final class BitsUtil {
	private static final ClassLockPool lockPool = new ClassLockPool();
	private static final ReentrantReadWriteLock cacheLock = new ReentrantReadWriteLock();
	private static final Map<Class<?>, Integer> bitCountCache = new HashMap<Class<?>, Integer>();
	
	private BitsUtil() {}

	public static final int getTotalBits(final Class<?> clz) {
		// Check if the value is cached and return the cached value if it exists
		try {
			cacheLock.readLock().lock();
			Integer cachedCount = bitCountCache.get(clz);
			if (cachedCount != null) return cachedCount;
		} finally {
			cacheLock.readLock().unlock();
		}
		
		// Escape if not a bitstructure
		if (!clz.isAnnotationPresent(BitStruct.class)) return Integer.MIN_VALUE;
		
		// Calculate the total bits
		int total = 0;
		// The lock is per class, so threads computing different classes do not block each other.
		final ReentrantLock lock = lockPool.lockFor(clz);
		try {
			lock.lock();
			
			// check cache one more time to ensure the result have not already been 
			// calculated by another thread
			try {
				// Another thread may have stored the total while this one waited for the class
				// lock.
				cacheLock.readLock().lock();
				Integer cachedCount = bitCountCache.get(clz);
				if (cachedCount != null) return cachedCount;
			} finally {
				cacheLock.readLock().unlock();
			}
			
			// group accessors using their property name, and check that the getter
			// and setter bit counts match
			final Map<String, Integer> groupedAccessors = new HashMap<String, Integer>();
			for (final Method mtd : clz.getMethods()) {
				// escape if this is not a getter or setter
				final String name = mtd.getName();
				if (name.length() < 3) continue;
				final Bits bits = mtd.getAnnotation(Bits.class);
				if (bits == null) continue;
				
				final int bitCount = bits.value();
				// "is" accessors lose two characters and all others lose three, so isOn maps to
				// "on" and getSpeed or setSpeed map to "speed".
				final String propName = name.startsWith("is") ? 
						new StringBuilder().append(CharCaseUtil.toLowerCase(name.charAt(2))).append(name.substring(3)).toString() : 
							new StringBuilder().append(CharCaseUtil.toLowerCase(name.charAt(3))).append(name.substring(4)).toString();
				
				final Integer existingBitCount = groupedAccessors.get(propName);
				if (existingBitCount != null) {
					// The Integer is unboxed here, so values are compared rather than references.
					// A getter and setter with different bit counts throw.
					if (existingBitCount != bitCount) throw new IllegalStateException("[bC$Bl1001]");
				} else groupedAccessors.put(propName, bitCount);
			}
			
			// calculate the total bits of the anno interface
			for (final Integer bitCount : groupedAccessors.values()) total += bitCount;
		} finally { lock.unlock(); }
		
		// update the cache
		try {
			cacheLock.writeLock().lock();
			bitCountCache.put(clz, total);
		} finally {
			cacheLock.writeLock().unlock();
		}
		
		// return result
		return total;
	}
}
