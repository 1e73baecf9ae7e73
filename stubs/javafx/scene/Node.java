/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package javafx.scene;

import com.sun.javafx.functions.Function1;
import com.sun.javafx.runtime.FXBase;
import com.sun.javafx.runtime.FXObject;
import com.sun.javafx.runtime.TypeInfo;
import com.sun.javafx.runtime.sequence.Sequence;

import javafx.scene.input.MouseEvent;
import javafx.scene.layout.LayoutInfo;

/** An element of the scene: layout info, CSS style and class, click handler. */
public class Node extends FXBase implements FXObject {
	public static final int VOFF$layoutInfo = 0;
	public static final int VOFF$style = 1;
	public static final int VOFF$styleClass = 2;
	public static final int VOFF$onMouseClicked = 3;

	public LayoutInfo $layoutInfo;
	public String $style = "";
	public String $styleClass = "";
	public short VFLG$styleClass = 1;
	public Function1<Void, ? super MouseEvent> $onMouseClicked;

	/**
	 * Counts only the four variables declared here, while the JavaFX Node declares many more
	 * (visibility, opacity, translation and others), so variable counts and offsets in this stub
	 * do not match the library's.
	 */
	public static int VCNT$() {
		return 4;
	}

	public int count$() {
		return VCNT$();
	}

	public Node(boolean dummy) {
		super(dummy);
	}

	public LayoutInfo get$layoutInfo() {
		return $layoutInfo;
	}

	public LayoutInfo set$layoutInfo(LayoutInfo v) {
		final LayoutInfo o = $layoutInfo;
		if (beginSet$(this, VOFF$layoutInfo, o != v)) {
			invalidate$(VOFF$layoutInfo, 0, 0, 0, 97);
			$layoutInfo = v;
			invalidate$(VOFF$layoutInfo, 0, 0, 0, 94);
		}
		endSet$(this, VOFF$layoutInfo);
		return $layoutInfo;
	}

	public String get$style() {
		return $style;
	}

	public String set$style(String v) {
		final String o = $style;
		if (beginSet$(this, VOFF$style, o != v)) {
			invalidate$(VOFF$style, 0, 0, 0, 97);
			$style = v;
			invalidate$(VOFF$style, 0, 0, 0, 94);
		}
		endSet$(this, VOFF$style);
		return $style;
	}

	public String get$styleClass() {
		return $styleClass;
	}

	public String set$styleClass(String v) {
		final String o = $styleClass;
		if (beginSet$(this, VOFF$styleClass, o != v)) {
			invalidate$styleClass(97);
			$styleClass = v;
			invalidate$styleClass(94);
			onReplace$styleClass(o, v);
		}
		endSet$(this, VOFF$styleClass);
		return $styleClass;
	}

	public void invalidate$styleClass(int phase) {
		super.invalidate$(VOFF$styleClass, 0, 0, 0, phase);
	}

	public void onReplace$styleClass(String oldValue, String newValue) {
	}

	public Function1<Void, ? super MouseEvent> get$onMouseClicked() {
		return $onMouseClicked;
	}

	public Function1<Void, ? super MouseEvent> set$onMouseClicked(Function1<Void, ? super MouseEvent> v) {
		final Function1<Void, ? super MouseEvent> o = $onMouseClicked;
		if (beginSet$(this, VOFF$onMouseClicked, o != v)) {
			invalidate$(VOFF$onMouseClicked, 0, 0, 0, 97);
			$onMouseClicked = v;
			invalidate$(VOFF$onMouseClicked, 0, 0, 0, 94);
		}
		endSet$(this, VOFF$onMouseClicked);
		return $onMouseClicked;
	}

	/** The CSS pseudo-class states of this node; a plain node has none. */
	public Sequence<? extends String> impl_getPseudoClassState() {
		return TypeInfo.String.emptySequence;
	}

	/** A pseudo-class state changed; with no CSS engine nothing follows. */
	public void impl_pseudoClassStateChanged(String pseudoClass) {
	}

	public Object get$(int varNum) {
		switch (varNum) {
			case VOFF$layoutInfo: return get$layoutInfo();
			case VOFF$style: return get$style();
			case VOFF$styleClass: return get$styleClass();
			case VOFF$onMouseClicked: return get$onMouseClicked();
			default: return super.get$(varNum);
		}
	}

	public void invalidate$(int varNum, int startPos, int endPos, int newLength, int phase) {
		if (varNum == VOFF$styleClass) {
			invalidate$styleClass(phase);
		} else {
			super.invalidate$(varNum, startPos, endPos, newLength, phase);
		}
	}

	public int varChangeBits$(int varNum, int clearBits, int setBits) {
		if (varNum == VOFF$styleClass) {
			return VFLG$styleClass = (short) (VFLG$styleClass & ~clearBits | setBits);
		}
		return super.varChangeBits$(varNum, clearBits, setBits);
	}
}
