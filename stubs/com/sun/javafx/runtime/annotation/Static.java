/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package com.sun.javafx.runtime.annotation;

/** Marks a member as the JavaFX Script source declared it (Static); no effect at run time. */
public @interface Static {
}
