/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package javafx.scene.control;

import com.sun.javafx.runtime.FXObject;

/** A control holding a text that can be edited. */
public class TextInputControl extends Control implements FXObject {
	public static final int VOFF$text = Control.VCNT$() + 0;

	public String $text = "";

	public static int VCNT$() {
		return Control.VCNT$() + 1;
	}

	public int count$() {
		return VCNT$();
	}

	public TextInputControl(boolean dummy) {
		super(dummy);
	}

	public String get$text() {
		return $text;
	}

	public String set$text(String v) {
		final String o = $text;
		if (beginSet$(this, VOFF$text, o != v)) { invalidate$(VOFF$text, 0, 0, 0, 97); $text = v; invalidate$(VOFF$text, 0, 0, 0, 94); onReplace$text(o, v); }
		endSet$(this, VOFF$text);
		return $text;
	}

	public void onReplace$text(String oldValue, String newValue) {
	}

	public Object get$(int varNum) {
		if (varNum == VOFF$text) return get$text();
		return super.get$(varNum);
	}
}
