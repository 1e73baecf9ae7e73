/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package com.sun.javafx.functions;

import com.sun.javafx.runtime.FXObject;

/** A function value: calls number of its owner's invoke$. */
public abstract class Function {
	protected final FXObject owner;
	protected final int number;

	protected Function(FXObject owner, int number) {
		this.owner = owner;
		this.number = number;
	}

	public Object invoke$(Object arg1, Object arg2, Object[] rest) {
		return owner.invoke$(number, arg1, arg2, rest);
	}
}
