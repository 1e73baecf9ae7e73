/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package com.sun.javafx.runtime;

/** Ends the current pass of the enclosing loop from a nested builder. */
public class NonLocalContinueException extends RuntimeException {
	public NonLocalContinueException() {
		super(null, null, false, false);
	}
}
