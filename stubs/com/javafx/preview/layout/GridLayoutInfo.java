/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package com.javafx.preview.layout;

import com.sun.javafx.runtime.FXObject;
import javafx.scene.layout.LayoutInfo;

/** Layout wishes of a node in a grid cell. */
public class GridLayoutInfo extends LayoutInfo implements FXObject {


	public static int VCNT$() {
		return LayoutInfo.VCNT$() + 0;
	}

	public int count$() {
		return VCNT$();
	}

	public GridLayoutInfo(boolean dummy) {
		super(dummy);
	}

	public Object get$(int varNum) {
		return super.get$(varNum);
	}
}
