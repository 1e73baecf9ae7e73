/*
 * Supplies static method bodies chosen through Lookup annotations: one forwards the call to the
 * super invoker, and the two copy entries throw UnsupportedOperationException.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.reflect.Method;

@Obfuscate(Obfuscate.Reason.IMP)
public final class MethodInterceptors {
	/**
	 * 0x0400 is Modifier.ABSTRACT, so this entry requires the abstract modifier.
	 */
	@Lookup(priority = Integer.MAX_VALUE, requiredModifiers = 0x0400)
	private static <T> Object interceptMethod(@ExcludedParam T $this,
			@ExcludedParam SuperInvoker<T> $invokeSuper, final Object[] $args,
			@ExcludedParam Method $method) {
		try {
			return $invokeSuper.invokeSuper($this, $args);
		} catch (Exception _ex) {
			// A null invoker makes the call above throw NullPointerException, which is reported as
			// having no handler; any other failure is wrapped with its message.
			if ($invokeSuper == null) {
				throw new IllegalStateException(
						"[lCGAr1001]Method invocation '" + $method.toString()
								+ "' has nobody to process it.");
			} else {
				throw new IllegalStateException("[lCGAr1002]"
						+ _ex.getMessage(), _ex);
			}
		}
	}

	@Lookup(pattern = "\\$shallowCopy", priority = 10)
	private static Object shallowCopy() {
		throw new UnsupportedOperationException("[lCGAr1003]");
	}

	@Lookup(pattern = "\\$deepCopy", priority = 10)
	private static Object deepCopy() {
		throw new UnsupportedOperationException("[lCGAr1004]");
	}
}
