/*
 * Rethrows any Throwable unchecked: runtime exceptions as they are, and anything else wrapped in
 * EvaRuntimeException.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.exception.EvaRuntimeException;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ExceptionUtil {

	private ExceptionUtil() {

	}

	public static void throwUnchecked(final Throwable t) {
		final RuntimeException r;
		if (t instanceof RuntimeException)
			r = (RuntimeException) t;
		else
			r = new EvaRuntimeException(t.getMessage(), t);
		try {
			throw r;
		} catch (Throwable e) {
			throw ExceptionUtil.<RuntimeException>sneakyThrow(e);
		}
	}

	/**
	 * The cast to T is erased at runtime, so t is thrown unchanged while the compiler sees only an
	 * unchecked type.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
}
