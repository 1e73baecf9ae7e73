/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package com.sun.javafx.runtime.sequence;

import com.sun.javafx.runtime.FXObject;
import com.sun.javafx.runtime.TypeInfo;

import java.util.Iterator;

/** A live view of an object's sequence variable, read through elem$ and size$. */
public class SequenceRef<T> implements Sequence<T> {
	private final FXObject owner;
	private final int varNum;

	public SequenceRef(TypeInfo<T> type, FXObject owner, int varNum) {
		this.owner = owner;
		this.varNum = varNum;
	}

	public int size() {
		return owner.size$(varNum);
	}

	@SuppressWarnings("unchecked")
	public T get(int index) {
		return (T) owner.elem$(varNum, index);
	}

	public Iterator<T> iterator() {
		return new Iterator<T>() {
			private int next;

			public boolean hasNext() {
				return next < size();
			}

			public T next() {
				return get(next++);
			}
		};
	}
}
