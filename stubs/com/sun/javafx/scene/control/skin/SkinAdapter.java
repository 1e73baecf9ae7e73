/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package com.sun.javafx.scene.control.skin;

import com.sun.javafx.runtime.FXBase;
import com.sun.javafx.runtime.FXObject;
import javafx.scene.Node;
import javafx.scene.control.Skin;

/** A skin made of one root node. */
public class SkinAdapter extends FXBase implements FXObject, Skin {
	public static final int VOFF$rootRegion = FXBase.VCNT$() + 0;

	public Node $rootRegion;

	public static int VCNT$() {
		return FXBase.VCNT$() + 1;
	}

	public int count$() {
		return VCNT$();
	}

	public SkinAdapter(boolean dummy) {
		super(dummy);
	}

	public Node get$rootRegion() {
		return $rootRegion;
	}

	public Node set$rootRegion(Node v) {
		final Node o = $rootRegion;
		if (beginSet$(this, VOFF$rootRegion, o != v)) { invalidate$(VOFF$rootRegion, 0, 0, 0, 97); $rootRegion = v; invalidate$(VOFF$rootRegion, 0, 0, 0, 94); }
		endSet$(this, VOFF$rootRegion);
		return $rootRegion;
	}

	public Object get$(int varNum) {
		if (varNum == VOFF$rootRegion) return get$rootRegion();
		return super.get$(varNum);
	}
}
