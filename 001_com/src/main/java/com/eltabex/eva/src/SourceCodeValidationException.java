/*
 * Declares a checked IOException subtype for source code that failed validation, with constructors
 * for message, cause, or both.
 */
package com.eltabex.eva.src;

import java.io.IOException;

/**
 * 源码验证异常
 */
public class SourceCodeValidationException extends IOException{
	private static final long serialVersionUID = 1L;

	public SourceCodeValidationException(){
		super();
	}

	public SourceCodeValidationException(String message){
		super(message);
	}

	/**
	 * The cause is typed as Exception, so an Error cannot be wrapped here.
	 */
	public SourceCodeValidationException(Exception cause){
		super(cause);
	}

	public SourceCodeValidationException(String message, Exception cause){
		super(message, cause);
	}

}
