/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package javafx.geometry;

/** Horizontal position; the callers name no constant. */
public enum HPos {
}
