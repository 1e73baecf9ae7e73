/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package javafx.scene.control;

import com.sun.javafx.runtime.FXObject;
import com.sun.javafx.runtime.TypeInfo;
import com.sun.javafx.runtime.sequence.Sequence;

/** A list of items of which one can be chosen. */
public class ChoiceBox extends Control implements FXObject {
	public static final int VOFF$items = Control.VCNT$() + 0;
	public static final int VOFF$selectedItem = Control.VCNT$() + 1;

	public Sequence<? extends Object> $items = (Sequence) TypeInfo.getTypeInfo().emptySequence;
	public Object $selectedItem;

	public static int VCNT$() {
		return Control.VCNT$() + 2;
	}

	public int count$() {
		return VCNT$();
	}

	public ChoiceBox(boolean dummy) {
		super(dummy);
	}

	public Sequence<? extends Object> get$items() {
		return $items;
	}

	public int size$items() {
		return $items.size();
	}

	public Object elem$items(int index) {
		return $items.get(index);
	}

	public Object get$selectedItem() {
		return $selectedItem;
	}

	public Object set$selectedItem(Object v) {
		final Object o = $selectedItem;
		if (beginSet$(this, VOFF$selectedItem, o != v)) { invalidate$(VOFF$selectedItem, 0, 0, 0, 97); $selectedItem = v; invalidate$(VOFF$selectedItem, 0, 0, 0, 94); }
		endSet$(this, VOFF$selectedItem);
		return $selectedItem;
	}

	/** Chooses the item at index, as a user picking it does. */
	public void select(int index) {
		set$selectedItem(elem$items(index));
	}

	public Object get$(int varNum) {
		if (varNum == VOFF$items) return get$items();
		if (varNum == VOFF$selectedItem) return get$selectedItem();
		return super.get$(varNum);
	}

	public void seq$(int varNum, Object value) {
		if (varNum == VOFF$items) {
			$items = (Sequence) value;
			return;
		}
		super.seq$(varNum, value);
	}

	public int size$(int varNum) {
		if (varNum == VOFF$items) return size$items();
		return super.size$(varNum);
	}

	public Object elem$(int varNum, int index) {
		if (varNum == VOFF$items) return elem$items(index);
		return super.elem$(varNum, index);
	}
}
