/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package com.sun.javafx.functions;

import com.sun.javafx.runtime.FXObject;

/** A function value taking 0 argument(s). */
public class Function0<R> extends Function {
	public Function0(FXObject owner, int number) {
		super(owner, number);
	}
}
