/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package javafx.scene.layout;

import com.sun.javafx.runtime.FXObject;
import com.sun.javafx.runtime.TypeInfo;
import com.sun.javafx.runtime.sequence.Sequence;
import javafx.scene.Node;

/** A node holding other nodes. */
public class Container extends Node implements FXObject {
	public static final int VOFF$content = Node.VCNT$() + 0;

	public Sequence<? extends Node> $content = (Sequence) TypeInfo.getTypeInfo().emptySequence;
	public short VFLG$content = 1;

	public static int VCNT$() {
		return Node.VCNT$() + 1;
	}

	public int count$() {
		return VCNT$();
	}

	public Container(boolean dummy) {
		super(dummy);
	}

	public Sequence<? extends Node> get$content() {
		return $content;
	}

	public int size$content() {
		return $content.size();
	}

	public Node elem$content(int index) {
		return $content.get(index);
	}

	public void invalidate$content(int startPos, int endPos, int newLength, int phase) {
		super.invalidate$(VOFF$content, startPos, endPos, newLength, phase);
	}

	public Object get$(int varNum) {
		if (varNum == VOFF$content) return get$content();
		return super.get$(varNum);
	}

	public void seq$(int varNum, Object value) {
		if (varNum == VOFF$content) {
			// In this stub the sequence is only stored; in JavaFX the nodes put in content also
			// become children of the container.
			$content = (Sequence) value;
			return;
		}
		super.seq$(varNum, value);
	}

	public int size$(int varNum) {
		if (varNum == VOFF$content) return size$content();
		return super.size$(varNum);
	}

	public Object elem$(int varNum, int index) {
		if (varNum == VOFF$content) return elem$content(index);
		return super.elem$(varNum, index);
	}

	public void invalidate$(int varNum, int startPos, int endPos, int newLength, int phase) {
		if (varNum == VOFF$content) {
			invalidate$content(startPos, endPos, newLength, phase);
			return;
		}
		super.invalidate$(varNum, startPos, endPos, newLength, phase);
	}

	public int varChangeBits$(int varNum, int clearBits, int setBits) {
		if (varNum == VOFF$content) return VFLG$content = (short) (VFLG$content & ~clearBits | setBits);
		return super.varChangeBits$(varNum, clearBits, setBits);
	}
}
