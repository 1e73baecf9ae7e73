/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package javafx.scene.layout;

import com.sun.javafx.runtime.FXObject;
import javafx.geometry.HPos;
import javafx.geometry.VPos;

/** Lays its content out in a row. */
public class HBox extends Container implements FXObject {
	public static final int VOFF$hpos = Container.VCNT$() + 0;
	public static final int VOFF$nodeVPos = Container.VCNT$() + 1;
	public static final int VOFF$spacing = Container.VCNT$() + 2;

	public HPos $hpos;
	public short VFLG$hpos = 1;
	public VPos $nodeVPos;
	public short VFLG$nodeVPos = 1;
	public float $spacing;
	public short VFLG$spacing = 1;

	public static int VCNT$() {
		return Container.VCNT$() + 3;
	}

	public int count$() {
		return VCNT$();
	}

	public HBox(boolean dummy) {
		super(dummy);
	}

	public HPos get$hpos() {
		return $hpos;
	}

	public HPos set$hpos(HPos v) {
		final HPos o = $hpos;
		if (beginSet$(this, VOFF$hpos, o != v)) { invalidate$hpos(97); $hpos = v; invalidate$hpos(94); onReplace$hpos(o, v); }
		endSet$(this, VOFF$hpos);
		return $hpos;
	}

	public void invalidate$hpos(int phase) {
		super.invalidate$(VOFF$hpos, 0, 0, 0, phase);
	}

	/**
	 * Changing hpos, nodeVPos or spacing moves no node in this stub, while JavaFX's HBox lays its
	 * content out again after such a change.
	 */
	public void onReplace$hpos(HPos oldValue, HPos newValue) {
	}

	public VPos get$nodeVPos() {
		return $nodeVPos;
	}

	public VPos set$nodeVPos(VPos v) {
		final VPos o = $nodeVPos;
		if (beginSet$(this, VOFF$nodeVPos, o != v)) { invalidate$nodeVPos(97); $nodeVPos = v; invalidate$nodeVPos(94); onReplace$nodeVPos(o, v); }
		endSet$(this, VOFF$nodeVPos);
		return $nodeVPos;
	}

	public void invalidate$nodeVPos(int phase) {
		super.invalidate$(VOFF$nodeVPos, 0, 0, 0, phase);
	}

	public void onReplace$nodeVPos(VPos oldValue, VPos newValue) {
	}

	public float get$spacing() {
		return $spacing;
	}

	public float set$spacing(float v) {
		final float o = $spacing;
		if (beginSet$(this, VOFF$spacing, o != v)) { invalidate$spacing(97); $spacing = v; invalidate$spacing(94); onReplace$spacing(o, v); }
		endSet$(this, VOFF$spacing);
		return $spacing;
	}

	public void invalidate$spacing(int phase) {
		super.invalidate$(VOFF$spacing, 0, 0, 0, phase);
	}

	public void onReplace$spacing(float oldValue, float newValue) {
	}

	public Object get$(int varNum) {
		if (varNum == VOFF$hpos) return get$hpos();
		if (varNum == VOFF$nodeVPos) return get$nodeVPos();
		if (varNum == VOFF$spacing) return get$spacing();
		return super.get$(varNum);
	}

	public void invalidate$(int varNum, int startPos, int endPos, int newLength, int phase) {
		if (varNum == VOFF$hpos) {
			invalidate$hpos(phase);
			return;
		}
		if (varNum == VOFF$nodeVPos) {
			invalidate$nodeVPos(phase);
			return;
		}
		if (varNum == VOFF$spacing) {
			invalidate$spacing(phase);
			return;
		}
		super.invalidate$(varNum, startPos, endPos, newLength, phase);
	}

	public int varChangeBits$(int varNum, int clearBits, int setBits) {
		if (varNum == VOFF$hpos) return VFLG$hpos = (short) (VFLG$hpos & ~clearBits | setBits);
		if (varNum == VOFF$nodeVPos) return VFLG$nodeVPos = (short) (VFLG$nodeVPos & ~clearBits | setBits);
		if (varNum == VOFF$spacing) return VFLG$spacing = (short) (VFLG$spacing & ~clearBits | setBits);
		return super.varChangeBits$(varNum, clearBits, setBits);
	}
}
