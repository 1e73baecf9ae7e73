/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package com.sun.javafx.runtime;

/** Carries a return value out of a nested builder to the enclosing function. */
public class NonLocalReturnException extends RuntimeException {
	public final Object value;

	public NonLocalReturnException(Object value) {
		super(null, null, false, false);
		this.value = value;
	}
}
