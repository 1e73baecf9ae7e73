/*
 * Unchecked exception that extends EvaRuntimeException, so handlers catching that base type also
 * catch it. Each constructor forwards to the matching superclass constructor.
 */
package com.eltabex.eva.event;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.exception.EvaRuntimeException;

@DontObfuscate(DontObfuscate.Reason.API)
public class DestroyReferencedObjException extends EvaRuntimeException {
	private static final long serialVersionUID = 1L;

	public DestroyReferencedObjException() {
		super();
	}

	public DestroyReferencedObjException(String message) {
		super(message);
	}

	public DestroyReferencedObjException(Throwable cause) {
		super(cause);
	}

	public DestroyReferencedObjException(String message, Throwable cause) {
		super(message, cause);
	}

}
