/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package com.sun.javafx.runtime.sequence;

/** An ordered list of non-null values. */
public interface Sequence<T> extends Iterable<T> {
	int size();

	T get(int index);
}
