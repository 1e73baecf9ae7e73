/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package com.sun.javafx.runtime;

/** Marks a JavaFX Script mixin class or its contract interface. */
public interface FXMixin {
}
