/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package com.javafx.preview.layout;

import com.sun.javafx.runtime.FXBase;
import com.sun.javafx.runtime.FXObject;
import com.sun.javafx.runtime.TypeInfo;
import com.sun.javafx.runtime.sequence.Sequence;
import javafx.scene.Node;

/** One row of a grid: its cells from left to right. */
public class GridRow extends FXBase implements FXObject {
	public static final int VOFF$cells = FXBase.VCNT$() + 0;

	public Sequence<? extends Node> $cells = (Sequence) TypeInfo.getTypeInfo().emptySequence;

	public static int VCNT$() {
		return FXBase.VCNT$() + 1;
	}

	public int count$() {
		return VCNT$();
	}

	public GridRow(boolean dummy) {
		super(dummy);
	}

	public Sequence<? extends Node> get$cells() {
		return $cells;
	}

	public int size$cells() {
		return $cells.size();
	}

	public Node elem$cells(int index) {
		return $cells.get(index);
	}

	public Object get$(int varNum) {
		if (varNum == VOFF$cells) return get$cells();
		return super.get$(varNum);
	}

	public void seq$(int varNum, Object value) {
		if (varNum == VOFF$cells) {
			$cells = (Sequence) value;
			return;
		}
		super.seq$(varNum, value);
	}

	public int size$(int varNum) {
		if (varNum == VOFF$cells) return size$cells();
		return super.size$(varNum);
	}

	public Object elem$(int varNum, int index) {
		if (varNum == VOFF$cells) return elem$cells(index);
		return super.elem$(varNum, index);
	}
}
