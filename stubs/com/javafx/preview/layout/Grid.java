/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package com.javafx.preview.layout;

import com.sun.javafx.runtime.FXObject;
import com.sun.javafx.runtime.TypeInfo;
import com.sun.javafx.runtime.sequence.Sequence;
import javafx.scene.layout.Container;

/** A table of rows of cells. */
public class Grid extends Container implements FXObject {
	public static final int VOFF$rows = Container.VCNT$() + 0;

	public Sequence<? extends GridRow> $rows = (Sequence) TypeInfo.getTypeInfo().emptySequence;

	public static int VCNT$() {
		return Container.VCNT$() + 1;
	}

	public int count$() {
		return VCNT$();
	}

	public Grid(boolean dummy) {
		super(dummy);
	}

	public Sequence<? extends GridRow> get$rows() {
		return $rows;
	}

	public int size$rows() {
		return $rows.size();
	}

	public GridRow elem$rows(int index) {
		return $rows.get(index);
	}

	public Object get$(int varNum) {
		if (varNum == VOFF$rows) return get$rows();
		return super.get$(varNum);
	}

	public void seq$(int varNum, Object value) {
		if (varNum == VOFF$rows) {
			$rows = (Sequence) value;
			return;
		}
		super.seq$(varNum, value);
	}

	public int size$(int varNum) {
		if (varNum == VOFF$rows) return size$rows();
		return super.size$(varNum);
	}

	public Object elem$(int varNum, int index) {
		if (varNum == VOFF$rows) return elem$rows(index);
		return super.elem$(varNum, index);
	}
}
