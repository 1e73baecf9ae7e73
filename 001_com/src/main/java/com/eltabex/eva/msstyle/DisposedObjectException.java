/*
 * Unchecked exception raised when a released resource is used again; each of the three
 * constructors hands its message and cause straight to RuntimeException.
 */
package com.eltabex.eva.msstyle;

import com.eltabex.eva.anno.DontObfuscate;

/**
 *  使用已释放资源的异常.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public class DisposedObjectException extends RuntimeException {
	/**
	 * The AND keeps only those bits of the class-name hash that are set in the fixed mask, so the
	 * id depends on the fully qualified class name.
	 */
	private static final long serialVersionUID = 0x681008 &
			DisposedObjectException.class.getName().hashCode();
	
	/* Constructors
    ********************************* */
	public DisposedObjectException (String message, Throwable cause) {
		super(message, cause);
	}

	public DisposedObjectException (String message) {
		super(message);
	}

	public DisposedObjectException () {
		super();
	}
}
