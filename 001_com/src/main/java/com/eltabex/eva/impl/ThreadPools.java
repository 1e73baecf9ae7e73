/*
 * Holds one shared fixed-size thread pool, created when the class loads, with two threads per
 * available processor.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ThreadPools {

	/**
	 * E.g. 4 processors give 8 threads.
	 */
	private static final ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() << 1);

	public static ExecutorService getExecutor() {
		return executor;
	}
}
