/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package com.javafx.preview.control;

import com.sun.javafx.runtime.FXObject;
import javafx.scene.control.Control;

/** A tree of items of which one is selected. */
public class TreeView extends Control implements FXObject {
	public static final int VOFF$selectedItem = Control.VCNT$() + 0;

	public TreeItemBase $selectedItem;

	public static int VCNT$() {
		return Control.VCNT$() + 1;
	}

	public int count$() {
		return VCNT$();
	}

	public TreeView() {
		this(false);
		initialize$(true);
	}

	public TreeView(boolean dummy) {
		super(dummy);
	}

	public TreeItemBase get$selectedItem() {
		return $selectedItem;
	}

	public TreeItemBase set$selectedItem(TreeItemBase v) {
		final TreeItemBase o = $selectedItem;
		if (beginSet$(this, VOFF$selectedItem, o != v)) { invalidate$(VOFF$selectedItem, 0, 0, 0, 97); $selectedItem = v; invalidate$(VOFF$selectedItem, 0, 0, 0, 94); }
		endSet$(this, VOFF$selectedItem);
		return $selectedItem;
	}

	/** Selects item; a TreeItem then runs its onSelected. */
	public void select(TreeItemBase item) {
		set$selectedItem(item);
		if (item instanceof TreeItem && ((TreeItem) item).get$onSelected() != null) {
			((TreeItem) item).get$onSelected().invoke$(null, null, null);
		}
	}

	public Object get$(int varNum) {
		if (varNum == VOFF$selectedItem) return get$selectedItem();
		return super.get$(varNum);
	}
}
