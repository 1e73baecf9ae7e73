/*
 * Checked base exception whose four constructors pass message and cause straight to Exception,
 * adding no state.
 */
package com.eltabex.eva.exception;

public class EvaException extends Exception {
	private static final long serialVersionUID = 1L;

	public EvaException() {
		super();
	}

	public EvaException(String message) {
		super(message);
	}

	public EvaException(Throwable cause) {
		super(cause);
	}

	public EvaException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
