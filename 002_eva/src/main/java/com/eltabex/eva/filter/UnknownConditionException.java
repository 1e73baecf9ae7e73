/*
 * Exception of the filter package built on EvaException rather than EvaRuntimeException. It adds
 * no state, and its constructors pass message and cause unchanged to the superclass.
 */
package com.eltabex.eva.filter;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.exception.EvaException;

@DontObfuscate(DontObfuscate.Reason.API)
public class UnknownConditionException extends EvaException {
	private static final long serialVersionUID = 1L;
	
	public UnknownConditionException() {
		super();
	}
	
	public UnknownConditionException(String message) {
		super(message);
	}
	
	public UnknownConditionException(Throwable cause) {
		super(cause);
	}
	
	public UnknownConditionException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
