/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package com.sun.javafx.functions;

import com.sun.javafx.runtime.FXObject;

/** A function value taking 2 argument(s). */
public class Function2<R, A1, A2> extends Function {
	public Function2(FXObject owner, int number) {
		super(owner, number);
	}
}
