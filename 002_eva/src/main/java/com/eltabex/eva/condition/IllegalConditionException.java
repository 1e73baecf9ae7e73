/*
 * Unchecked exception of the condition package, thrown by OP.inverse for LIKE and NOT_LIKE. Its
 * constructors pass message and cause unchanged to EvaRuntimeException.
 */
package com.eltabex.eva.condition;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.exception.EvaRuntimeException;

@DontObfuscate(DontObfuscate.Reason.API)
public class IllegalConditionException extends EvaRuntimeException {
	private static final long serialVersionUID = 1L;
	
	public IllegalConditionException() {
	}
	
	public IllegalConditionException(String message) {
		super(message);
	}
	
	public IllegalConditionException(Throwable cause) {
		super(cause);
	}
	
	public IllegalConditionException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
