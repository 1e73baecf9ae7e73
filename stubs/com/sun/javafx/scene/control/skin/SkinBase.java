/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package com.sun.javafx.scene.control.skin;

import com.sun.javafx.runtime.FXObject;
import javafx.scene.control.Control;
import javafx.scene.control.Skin;
import javafx.scene.layout.Container;

/** Base of the skins: a container of the nodes that show its control. */
public class SkinBase extends Container implements FXObject, Skin {
	public static final int VOFF$control = Container.VCNT$() + 0;

	public Control $control;
	public short VFLG$control = 1;

	public static int VCNT$() {
		return Container.VCNT$() + 1;
	}

	public int count$() {
		return VCNT$();
	}

	public SkinBase(boolean dummy) {
		super(dummy);
	}

	public Control get$control() {
		return $control;
	}

	public Control set$control(Control v) {
		final Control o = $control;
		if (beginSet$(this, VOFF$control, o != v)) { invalidate$control(97); $control = v; invalidate$control(94); }
		endSet$(this, VOFF$control);
		return $control;
	}

	public void invalidate$control(int phase) {
		super.invalidate$(VOFF$control, 0, 0, 0, phase);
	}

	public Object get$(int varNum) {
		if (varNum == VOFF$control) return get$control();
		return super.get$(varNum);
	}

	public void invalidate$(int varNum, int startPos, int endPos, int newLength, int phase) {
		if (varNum == VOFF$control) {
			invalidate$control(phase);
			return;
		}
		super.invalidate$(varNum, startPos, endPos, newLength, phase);
	}

	public int varChangeBits$(int varNum, int clearBits, int setBits) {
		if (varNum == VOFF$control) return VFLG$control = (short) (VFLG$control & ~clearBits | setBits);
		return super.varChangeBits$(varNum, clearBits, setBits);
	}
}
