/*
 * Unchecked exception extending EvaRuntimeException, whose constructors hand any message and cause
 * to the superclass.
 */
package com.eltabex.eva.table.imp;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.exception.EvaRuntimeException;

@Obfuscate(Obfuscate.Reason.IMP)
public final class RecursiveRelationException extends EvaRuntimeException {
	private static final long serialVersionUID = 1L;

	public RecursiveRelationException() {
	}

	public RecursiveRelationException(String s) {
		super(s);
	}

	public RecursiveRelationException(Throwable cause) {
		super(cause);
	}

	public RecursiveRelationException(String message, Throwable cause) {
		super(message, cause);
	}
}
