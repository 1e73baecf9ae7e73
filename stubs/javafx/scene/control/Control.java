/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package javafx.scene.control;

import com.sun.javafx.runtime.FXObject;
import javafx.scene.Node;

/** A user interface control: its skin and its size. */
public class Control extends Node implements FXObject {
	public static final int VOFF$skin = Node.VCNT$() + 0;
	public static final int VOFF$width = Node.VCNT$() + 1;
	public static final int VOFF$height = Node.VCNT$() + 2;

	public Skin $skin;
	public short VFLG$skin = 1;
	public float $width;
	public float $height;

	public static int VCNT$() {
		return Node.VCNT$() + 3;
	}

	public int count$() {
		return VCNT$();
	}

	public Control(boolean dummy) {
		super(dummy);
	}

	public Skin get$skin() {
		return $skin;
	}

	public Skin set$skin(Skin v) {
		final Skin o = $skin;
		if (beginSet$(this, VOFF$skin, o != v)) { invalidate$skin(97); $skin = v; invalidate$skin(94); onReplace$skin(o, v); }
		endSet$(this, VOFF$skin);
		return $skin;
	}

	public void invalidate$skin(int phase) {
		super.invalidate$(VOFF$skin, 0, 0, 0, phase);
	}

	/**
	 * Replacing the skin runs nothing in this stub, unlike JavaFX, where the new skin is attached
	 * to this control and put in place of the old one.
	 */
	public void onReplace$skin(Skin oldValue, Skin newValue) {
	}

	public float get$width() {
		return $width;
	}

	public float set$width(float v) {
		final float o = $width;
		if (beginSet$(this, VOFF$width, o != v)) { invalidate$(VOFF$width, 0, 0, 0, 97); $width = v; invalidate$(VOFF$width, 0, 0, 0, 94); }
		endSet$(this, VOFF$width);
		return $width;
	}

	public float get$height() {
		return $height;
	}

	public float set$height(float v) {
		final float o = $height;
		if (beginSet$(this, VOFF$height, o != v)) { invalidate$(VOFF$height, 0, 0, 0, 97); $height = v; invalidate$(VOFF$height, 0, 0, 0, 94); }
		endSet$(this, VOFF$height);
		return $height;
	}

	public int getVOFF$width() {
		return VOFF$width;
	}

	public int getVOFF$height() {
		return VOFF$height;
	}

	public Object get$(int varNum) {
		if (varNum == VOFF$skin) return get$skin();
		if (varNum == VOFF$width) return get$width();
		if (varNum == VOFF$height) return get$height();
		return super.get$(varNum);
	}

	public void invalidate$(int varNum, int startPos, int endPos, int newLength, int phase) {
		if (varNum == VOFF$skin) {
			invalidate$skin(phase);
			return;
		}
		super.invalidate$(varNum, startPos, endPos, newLength, phase);
	}

	public int varChangeBits$(int varNum, int clearBits, int setBits) {
		if (varNum == VOFF$skin) return VFLG$skin = (short) (VFLG$skin & ~clearBits | setBits);
		return super.varChangeBits$(varNum, clearBits, setBits);
	}
}
