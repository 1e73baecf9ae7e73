/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package com.sun.javafx.runtime;

/** Reports an exception thrown while a bound value was computed; the binding then takes its default. */
public final class ErrorHandler {
	private ErrorHandler() {
	}

	public static void bindException(RuntimeException e) {
		System.err.println("exception in a binding: " + e);
	}
}
