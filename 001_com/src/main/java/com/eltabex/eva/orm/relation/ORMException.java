/*
 * Unchecked exception for errors while building the ORM node graph; the node factory throws it
 * when a collection entity class is used directly, and each constructor only forwards to the
 * superclass.
 */
package com.eltabex.eva.orm.relation;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.exception.EvaRuntimeException;

@DontObfuscate(DontObfuscate.Reason.API)
public class ORMException extends EvaRuntimeException {
	
	private static final long serialVersionUID = 1L;
	
	public ORMException() { }

	public ORMException(final String message) {
		super(message);
	}

	public ORMException(final Throwable cause) {
		super(cause);
	}

	public ORMException(final String message, final Throwable cause) {
		super(message, cause);
	}

}
