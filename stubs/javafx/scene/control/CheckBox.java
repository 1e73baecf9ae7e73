/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package javafx.scene.control;

import com.sun.javafx.runtime.FXObject;

/** A box that is checked or not. */
public class CheckBox extends ButtonBase implements FXObject {
	public static final int VOFF$selected = ButtonBase.VCNT$() + 0;

	public boolean $selected;
	public short VFLG$selected = 1;

	public static int VCNT$() {
		return ButtonBase.VCNT$() + 1;
	}

	public int count$() {
		return VCNT$();
	}

	public CheckBox(boolean dummy) {
		super(dummy);
	}

	public boolean get$selected() {
		return $selected;
	}

	public boolean set$selected(boolean v) {
		final boolean o = $selected;
		if (beginSet$(this, VOFF$selected, o != v)) { invalidate$selected(97); $selected = v; invalidate$selected(94); }
		endSet$(this, VOFF$selected);
		return $selected;
	}

	public void invalidate$selected(int phase) {
		super.invalidate$(VOFF$selected, 0, 0, 0, phase);
	}

	public Object get$(int varNum) {
		if (varNum == VOFF$selected) return get$selected();
		return super.get$(varNum);
	}

	public void invalidate$(int varNum, int startPos, int endPos, int newLength, int phase) {
		if (varNum == VOFF$selected) {
			invalidate$selected(phase);
			return;
		}
		super.invalidate$(varNum, startPos, endPos, newLength, phase);
	}

	public int varChangeBits$(int varNum, int clearBits, int setBits) {
		if (varNum == VOFF$selected) return VFLG$selected = (short) (VFLG$selected & ~clearBits | setBits);
		return super.varChangeBits$(varNum, clearBits, setBits);
	}
}
