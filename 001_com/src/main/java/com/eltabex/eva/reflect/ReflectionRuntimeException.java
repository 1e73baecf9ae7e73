/*
 * An unchecked exception type for reflection failures. The constructors that take arguments pass
 * the message and cause to EvaRuntimeException unchanged.
 */
package com.eltabex.eva.reflect;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.exception.EvaRuntimeException;

@DontObfuscate(DontObfuscate.Reason.API)
public class ReflectionRuntimeException extends EvaRuntimeException {

	private static final long serialVersionUID = 1L;

	public ReflectionRuntimeException() {
	}

	public ReflectionRuntimeException(String message) {
		super(message);
	}

	public ReflectionRuntimeException(Throwable cause) {
		super(cause);
	}

	public ReflectionRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

}
