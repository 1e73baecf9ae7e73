/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package javafx.scene.text;

import com.sun.javafx.runtime.FXBase;

/** A font; nothing is drawn, so it holds nothing. */
public class Font extends FXBase {
}
