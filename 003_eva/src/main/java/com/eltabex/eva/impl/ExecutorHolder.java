/*
 * Holds one process-wide fixed thread pool, created when the class initializes.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Obfuscate(Obfuscate.Reason.IMP)
public class ExecutorHolder {

	private static final ExecutorService executor;

	public static ExecutorService getExecutor() {
		return executor;
	}

	static {
		final int cores = Runtime.getRuntime().availableProcessors();
		// Twice the processor count, for example 8 threads on 4 processors.
		executor = Executors.newFixedThreadPool(cores << 1);
	}
}
