/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package javafx.scene.input;

import com.sun.javafx.runtime.FXBase;

/** A mouse event handed to a node's onMouseClicked. */
public class MouseEvent extends FXBase {
}
