/*
 * Unchecked EvaRuntimeException subtype of the condition package. It adds no state, and its four
 * constructors pass message and cause unchanged to the superclass.
 */
package com.eltabex.eva.condition;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.exception.EvaRuntimeException;

@DontObfuscate(DontObfuscate.Reason.API)
public class UncomparablePropertyException extends EvaRuntimeException {
	private static final long serialVersionUID = 1L;
	
	public UncomparablePropertyException() {
		super();
	}
	
	public UncomparablePropertyException(String message) {
		super(message);
	}
	
	public UncomparablePropertyException(Throwable cause) {
		super(cause);
	}
	
	public UncomparablePropertyException(String message, Throwable cause) {
		super(message, cause);
	}
	
}
