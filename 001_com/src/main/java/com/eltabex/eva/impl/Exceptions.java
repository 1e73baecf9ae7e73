/*
 * Rethrows any throwable as unchecked: runtime exceptions as they are, others wrapped in
 * EvaRuntimeException with the same message and cause.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.exception.EvaRuntimeException;

@Obfuscate(Obfuscate.Reason.IMP)
public final class Exceptions {

  private static void rethrow(final Throwable exc) {
		throw (exc instanceof RuntimeException ?
				(RuntimeException)exc : new EvaRuntimeException(exc.getMessage(), exc));
	}

	private Exceptions() {}
}
