/*
 * Unchecked counterpart of EvaException; its constructors forward message and cause to
 * RuntimeException and add no fields.
 */
package com.eltabex.eva.exception;

public class EvaRuntimeException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public EvaRuntimeException() {
		super();
	}

	public EvaRuntimeException(String message) {
		super(message);
	}

	public EvaRuntimeException(Throwable cause) {
		super(cause);
	}

	public EvaRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
