/*
 * Gives each thread its own LoaderAndCP, created on its first get, so classpath and loader changes
 * made on one thread stay invisible to others.
 */
package com.eltabex.eva.util;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate
public final class TLSLoaderAndCP {

	private final static ThreadLocal<LoaderAndCP> loaderHolder = new ThreadLocal<LoaderAndCP>() {

		@Override
		protected final LoaderAndCP initialValue() {
			return new LoaderAndCP();
		}

	};

	private TLSLoaderAndCP() {
	}

	public static LoaderAndCP getLoaderAndCP() {
		return loaderHolder.get();
	}
}
