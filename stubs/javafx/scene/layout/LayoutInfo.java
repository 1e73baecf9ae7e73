/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package javafx.scene.layout;

import com.sun.javafx.runtime.FXBase;
import com.sun.javafx.runtime.FXObject;

/** Layout wishes of a node: fill, size limits, size. */
public class LayoutInfo extends FXBase implements FXObject {
	public static final int VOFF$hfill = FXBase.VCNT$() + 0;
	public static final int VOFF$maxWidth = FXBase.VCNT$() + 1;
	public static final int VOFF$minWidth = FXBase.VCNT$() + 2;
	public static final int VOFF$width = FXBase.VCNT$() + 3;
	public static final int VOFF$height = FXBase.VCNT$() + 4;

	public boolean $hfill;
	public float $maxWidth;
	public float $minWidth;
	public float $width;
	public short VFLG$width = 1;
	public float $height;
	public short VFLG$height = 1;

	/**
	 * Counts only the five variables kept here, so a subclass's VOFF numbers start right after
	 * them. The JavaFX LayoutInfo declares more layout variables (vfill, vpos and maxHeight among
	 * them), so offsets taken from this stub do not match the real class.
	 */
	public static int VCNT$() {
		return FXBase.VCNT$() + 5;
	}

	public int count$() {
		return VCNT$();
	}

	public LayoutInfo(boolean dummy) {
		super(dummy);
	}

	public boolean get$hfill() {
		return $hfill;
	}

	public boolean set$hfill(boolean v) {
		final boolean o = $hfill;
		if (beginSet$(this, VOFF$hfill, o != v)) { invalidate$(VOFF$hfill, 0, 0, 0, 97); $hfill = v; invalidate$(VOFF$hfill, 0, 0, 0, 94); }
		endSet$(this, VOFF$hfill);
		return $hfill;
	}

	public float get$maxWidth() {
		return $maxWidth;
	}

	public float set$maxWidth(float v) {
		final float o = $maxWidth;
		if (beginSet$(this, VOFF$maxWidth, o != v)) { invalidate$(VOFF$maxWidth, 0, 0, 0, 97); $maxWidth = v; invalidate$(VOFF$maxWidth, 0, 0, 0, 94); }
		endSet$(this, VOFF$maxWidth);
		return $maxWidth;
	}

	public float get$minWidth() {
		return $minWidth;
	}

	public float set$minWidth(float v) {
		final float o = $minWidth;
		if (beginSet$(this, VOFF$minWidth, o != v)) { invalidate$(VOFF$minWidth, 0, 0, 0, 97); $minWidth = v; invalidate$(VOFF$minWidth, 0, 0, 0, 94); }
		endSet$(this, VOFF$minWidth);
		return $minWidth;
	}

	public float get$width() {
		return $width;
	}

	public float set$width(float v) {
		final float o = $width;
		if (beginSet$(this, VOFF$width, o != v)) { invalidate$width(97); $width = v; invalidate$width(94); onReplace$width(o, v); }
		endSet$(this, VOFF$width);
		return $width;
	}

	public void invalidate$width(int phase) {
		super.invalidate$(VOFF$width, 0, 0, 0, phase);
	}

	public void onReplace$width(float oldValue, float newValue) {
	}

	public float get$height() {
		return $height;
	}

	public float set$height(float v) {
		final float o = $height;
		if (beginSet$(this, VOFF$height, o != v)) { invalidate$height(97); $height = v; invalidate$height(94); onReplace$height(o, v); }
		endSet$(this, VOFF$height);
		return $height;
	}

	public void invalidate$height(int phase) {
		super.invalidate$(VOFF$height, 0, 0, 0, phase);
	}

	public void onReplace$height(float oldValue, float newValue) {
	}

	public Object get$(int varNum) {
		if (varNum == VOFF$hfill) return get$hfill();
		if (varNum == VOFF$maxWidth) return get$maxWidth();
		if (varNum == VOFF$minWidth) return get$minWidth();
		if (varNum == VOFF$width) return get$width();
		if (varNum == VOFF$height) return get$height();
		return super.get$(varNum);
	}

	public void invalidate$(int varNum, int startPos, int endPos, int newLength, int phase) {
		if (varNum == VOFF$width) {
			invalidate$width(phase);
			return;
		}
		if (varNum == VOFF$height) {
			invalidate$height(phase);
			return;
		}
		super.invalidate$(varNum, startPos, endPos, newLength, phase);
	}

	public int varChangeBits$(int varNum, int clearBits, int setBits) {
		if (varNum == VOFF$width) return VFLG$width = (short) (VFLG$width & ~clearBits | setBits);
		if (varNum == VOFF$height) return VFLG$height = (short) (VFLG$height & ~clearBits | setBits);
		return super.varChangeBits$(varNum, clearBits, setBits);
	}
}
