/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package javafx.scene.control;

import com.sun.javafx.runtime.FXObject;
import javafx.scene.text.TextAlignment;

/** A push button with a text. */
public class Button extends ButtonBase implements FXObject {
	public static final int VOFF$text = ButtonBase.VCNT$() + 0;
	public static final int VOFF$textAlignment = ButtonBase.VCNT$() + 1;

	public String $text = "";
	public TextAlignment $textAlignment;

	public static int VCNT$() {
		return ButtonBase.VCNT$() + 2;
	}

	public int count$() {
		return VCNT$();
	}

	public Button(boolean dummy) {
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

	public TextAlignment get$textAlignment() {
		return $textAlignment;
	}

	public TextAlignment set$textAlignment(TextAlignment v) {
		final TextAlignment o = $textAlignment;
		if (beginSet$(this, VOFF$textAlignment, o != v)) { invalidate$(VOFF$textAlignment, 0, 0, 0, 97); $textAlignment = v; invalidate$(VOFF$textAlignment, 0, 0, 0, 94); }
		endSet$(this, VOFF$textAlignment);
		return $textAlignment;
	}

	public int getVOFF$text() {
		return VOFF$text;
	}

	public int getVOFF$textAlignment() {
		return VOFF$textAlignment;
	}

	public Object get$(int varNum) {
		if (varNum == VOFF$text) return get$text();
		if (varNum == VOFF$textAlignment) return get$textAlignment();
		return super.get$(varNum);
	}
}
