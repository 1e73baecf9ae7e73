/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package javafx.scene.control;

import com.sun.javafx.runtime.FXObject;

/** Base of the button controls. */
public class ButtonBase extends Control implements FXObject {


	public static int VCNT$() {
		return Control.VCNT$() + 0;
	}

	public int count$() {
		return VCNT$();
	}

	public ButtonBase(boolean dummy) {
		super(dummy);
	}

	public Object get$(int varNum) {
		return super.get$(varNum);
	}
}
