/*
 * Computes and caches the total bit width of a @BitStruct class by adding up the @Bits value of
 * each distinct property named by its public methods. A shared read-write lock guards the cache
 * map, and a per-class lock from the pool lets only one thread scan a given class at a time.
 */
package com.eltabex.eva.bitstruct;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.bitstruct.BitStruct;
import com.eltabex.eva.anno.bitstruct.Bits;
import com.eltabex.eva.impl.CharUtil;
import com.eltabex.eva.impl.ExclusiveLockPool;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

@DontObfuscate(DontObfuscate.Reason.API)
public final class BitsUtil {
	private BitsUtil(){}
	
	private static final ExclusiveLockPool classLocks = new ExclusiveLockPool();
	private static final ReentrantReadWriteLock cacheLock = new ReentrantReadWriteLock();	
	
	private static final Map<Class<?>,Integer> bitsCache = new HashMap<>();
	
	public static final int getTotalBits(Class<?> clz){
		
		try{
			cacheLock.readLock().lock();
			Integer cached = bitsCache.get(clz);
			if(cached!=null){
				return cached;
			}
		}finally{
			cacheLock.readLock().unlock();
		}
		
		// Returns Integer.MIN_VALUE without caching it, so an unannotated class is checked again
		// on every call.
		if(!clz.isAnnotationPresent(BitStruct.class)){
			return Integer.MIN_VALUE;
		}
		
		int ret = 0;
		ReentrantLock lock = classLocks.getLock(clz);
		try{
			lock.lock();
			
			// Checks the cache again under the class lock, because another thread may have stored
			// the result while this one waited.
			try{
				cacheLock.readLock().lock();
				Integer cached = bitsCache.get(clz);
				if(cached!=null){
					return cached;
				}
			}finally{
				cacheLock.readLock().unlock();
			}
			
			Map<String,Integer> props = new HashMap<>();
			
			for(Method m : clz.getMethods()){
				String mName = m.getName();
				if(mName.length()<3){
					continue;
				}
				Bits bits = m.getAnnotation(Bits.class);
				if(bits==null){
					continue;
				}
				int bs = bits.value();
				String propName;
				// Strips the accessor prefix: isOn gives on, and getFlags or setFlags gives flags,
				// so a getter and its setter share one entry.
				if(mName.startsWith("is")){
					propName = CharUtil.toLowerCase(mName.charAt(2))+mName.substring(3);
				}else{
					propName = CharUtil.toLowerCase(mName.charAt(3))+mName.substring(4);
				}
				
				Integer originBs = props.get(propName);
				if(originBs!=null){
					// Both accessors of one property must declare the same width; getA @Bits(3)
					// with setA @Bits(4) throws, while getA @Bits(3), setA @Bits(3) and isB
					// @Bits(5) total 8.
					if(originBs!=bs){
						throw new IllegalStateException("[bC$Bl1001]");
					}
				}else{
					props.put(propName, bs);
				}
			}
			for(Integer bs : props.values()){
				ret += bs;
			}
			
		}finally{
			lock.unlock();
		}
		
		// Stored after the class lock is released, so a thread that races in between recomputes
		// and puts the same value.
		try{
			cacheLock.writeLock().lock();
			bitsCache.put(clz, ret);
		}finally{
			cacheLock.writeLock().unlock();
		}
		
		return ret;
	}
}
