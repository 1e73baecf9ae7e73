/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package com.javafx.preview.control;

import com.sun.javafx.runtime.FXBase;
import com.sun.javafx.runtime.FXObject;

/** An item of a tree view and the data it shows. */
public class TreeItemBase extends FXBase implements FXObject {
	public static final int VOFF$data = FXBase.VCNT$() + 0;

	public Object $data;

	public static int VCNT$() {
		return FXBase.VCNT$() + 1;
	}

	public int count$() {
		return VCNT$();
	}

	public TreeItemBase(boolean dummy) {
		super(dummy);
	}

	public Object get$data() {
		return $data;
	}

	public Object set$data(Object v) {
		final Object o = $data;
		if (beginSet$(this, VOFF$data, o != v)) { invalidate$(VOFF$data, 0, 0, 0, 97); $data = v; invalidate$(VOFF$data, 0, 0, 0, 94); }
		endSet$(this, VOFF$data);
		return $data;
	}

	public Object get$(int varNum) {
		if (varNum == VOFF$data) return get$data();
		return super.get$(varNum);
	}
}
