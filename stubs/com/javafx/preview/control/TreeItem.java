/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package com.javafx.preview.control;

import com.sun.javafx.functions.Function0;
import com.sun.javafx.runtime.FXObject;

/** A tree item with a function run when it is selected. */
public class TreeItem extends TreeItemBase implements FXObject {
	public static final int VOFF$onSelected = TreeItemBase.VCNT$() + 0;

	public Function0<Void> $onSelected;

	public static int VCNT$() {
		return TreeItemBase.VCNT$() + 1;
	}

	public int count$() {
		return VCNT$();
	}

	public TreeItem() {
		this(false);
		initialize$(true);
	}

	public TreeItem(boolean dummy) {
		super(dummy);
	}

	public Function0<Void> get$onSelected() {
		return $onSelected;
	}

	public Function0<Void> set$onSelected(Function0<Void> v) {
		final Function0<Void> o = $onSelected;
		if (beginSet$(this, VOFF$onSelected, o != v)) { invalidate$(VOFF$onSelected, 0, 0, 0, 97); $onSelected = v; invalidate$(VOFF$onSelected, 0, 0, 0, 94); }
		endSet$(this, VOFF$onSelected);
		return $onSelected;
	}

	public Object get$(int varNum) {
		if (varNum == VOFF$onSelected) return get$onSelected();
		return super.get$(varNum);
	}
}
