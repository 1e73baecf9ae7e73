/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package com.sun.javafx.runtime.annotation;

/** The name a member had in the JavaFX Script source. */
public @interface SourceName {
	String value();
}
