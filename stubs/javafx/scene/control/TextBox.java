/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package javafx.scene.control;

import com.sun.javafx.runtime.FXObject;

/** A one-line text field; rawText is the text as it stands in the field, and follows every assigned text. */
public class TextBox extends TextInputControl implements FXObject {


	public static int VCNT$() {
		return TextInputControl.VCNT$() + 0;
	}

	public int count$() {
		return VCNT$();
	}

	public TextBox(boolean dummy) {
		super(dummy);
	}

	public String $rawText = "";

	public void onReplace$text(String oldValue, String newValue) {
		$rawText = newValue;
	}

	public Object get$(int varNum) {
		return super.get$(varNum);
	}
}
