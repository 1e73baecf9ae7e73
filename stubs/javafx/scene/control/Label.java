/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package javafx.scene.control;

import com.sun.javafx.runtime.FXObject;

/** A text that cannot be edited. */
public class Label extends Control implements FXObject {
	public static final int VOFF$text = Control.VCNT$() + 0;

	public String $text = "";

	public static int VCNT$() {
		return Control.VCNT$() + 1;
	}

	public int count$() {
		return VCNT$();
	}

	public Label(boolean dummy) {
		super(dummy);
	}

	public String get$text() {
		return $text;
	}

	public String set$text(String v) {
		final String o = $text;
		if (beginSet$(this, VOFF$text, o != v)) { invalidate$(VOFF$text, 0, 0, 0, 97); $text = v; invalidate$(VOFF$text, 0, 0, 0, 94); }
		endSet$(this, VOFF$text);
		return $text;
	}

	public int getVOFF$text() {
		return VOFF$text;
	}

	public Object get$(int varNum) {
		if (varNum == VOFF$text) return get$text();
		return super.get$(varNum);
	}
}
