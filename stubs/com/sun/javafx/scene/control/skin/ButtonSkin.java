/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package com.sun.javafx.scene.control.skin;

import com.sun.javafx.runtime.FXObject;
import javafx.scene.layout.Container;

/** The nodes that show a button. */
public class ButtonSkin extends Container implements FXObject {


	public static int VCNT$() {
		return Container.VCNT$() + 0;
	}

	public int count$() {
		return VCNT$();
	}

	public ButtonSkin() {
		this(false);
		initialize$(true);
	}

	public ButtonSkin(boolean dummy) {
		super(dummy);
	}

	public Object get$(int varNum) {
		return super.get$(varNum);
	}
}
