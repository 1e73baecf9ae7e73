/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package javafx.scene.text;

/** Alignment of lines of text; only the constant the callers use. */
public enum TextAlignment {
	LEFT
}
