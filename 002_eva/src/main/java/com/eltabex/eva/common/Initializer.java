/*
 * Runs the static methods named in @Beforehand annotations on classes that AnnotationScanner finds
 * under "com.eltabex", then blocks until they have finished. Each method name becomes one task on
 * the shared TaskExecutor, so the methods may run concurrently and in no fixed order. A counter
 * tracks pending tasks, and the calling thread waits on it until it reaches zero. The class's
 * static block calls init on load, and a lock-guarded flag turns any later call into an immediate
 * return.
 */
package com.eltabex.eva.common;

import com.eltabex.eva.anno.Beforehand;
import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bitstruct.impl.AnnotationScanner;
import com.eltabex.eva.bitstruct.impl.TaskExecutor;

import java.lang.reflect.InvocationTargetException;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class Initializer {
	private static final Object initLock = new Object();
	
	private static boolean initialized = false;
	
	static {
		init();
	}
	
	private Initializer() {
	}
	
	@DontObfuscate(DontObfuscate.Reason.CGIMP)
	public static void init() {
		synchronized(initLock) {
			if (initialized) {
				return;
			}
			// The flag is set before any work starts, so a second caller returns at once without
			// waiting for the first run to finish, and a run that fails is not repeated.
			initialized = true;
		}
		
		final AnnotationScanner scanner = new AnnotationScanner();
		scanner.scan(Beforehand.class, "com.eltabex");
		final Set<Class<?>> clzSet = scanner.getFoundClasses();
		// Each increment happens before its task is submitted, so the count cannot stay at zero
		// while tasks are still pending.
		final AtomicInteger counter = new AtomicInteger(0);
		for (final Class<?> clz : clzSet) {
			final String methods[] = clz.getAnnotation(Beforehand.class).value();
			for (final String method : methods) {
				counter.incrementAndGet();
				
				TaskExecutor.getExecutor().execute(new Runnable() {
					@Override
					public void run() {
						try {
							// getMethod finds only a public method with no parameters, and the
							// null target means it must be static.
							clz.getMethod(method).invoke(null);
						} catch (SecurityException e) {
							throw new IllegalStateException(new StringBuilder("[cCIIr1001]").append(e.getMessage()).toString(), e);
						} catch (IllegalAccessException e) {
							throw new IllegalStateException(new StringBuilder("[cCIIr1002]").append(e.getMessage()).toString(), e);
						} catch (InvocationTargetException e) {
							throw new IllegalStateException(new StringBuilder("[cCIIr1003]").append(e.getMessage()).toString(), e);
						} catch (NoSuchMethodException e) {
							throw new IllegalStateException(new StringBuilder("[cCIIr1004]").append(e.getMessage()).toString(), e);
						} finally {
							// This runs after success and after each caught failure, so the count
							// still reaches zero when a method throws. The task that takes it to
							// zero wakes the waiting thread.
							if (counter.decrementAndGet() == 0) {
								synchronized(counter) {
									counter.notify();
								}
							}
						}
					}
				});
			}
		}
		try {
			// The count is rechecked under the monitor, so a notify sent before this thread began
			// waiting is not lost. When no annotated methods are found, the loop never waits.
			synchronized(counter) {
				// wait until every scheduled method has run
				while (counter.get() != 0) {
					counter.wait();
				}
			}
		} catch (InterruptedException e) {
			throw new IllegalStateException(new StringBuilder("[cCIIr1005]").append(e.getMessage()).toString(), e);
		}
	}
}
