/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package com.sun.javafx.runtime.sequence;

import com.sun.javafx.runtime.FXObject;
import com.sun.javafx.runtime.TypeInfo;

/**
 * Changes of sequence variables. Each change stores a new sequence through seq$ between two
 * invalidations (phases 97 and 94) that carry the replaced range and the new length.
 */
public final class Sequences {
	private Sequences() {
	}

	public static int size(Sequence<?> seq) {
		return seq == null ? 0 : seq.size();
	}

	public static <T> Sequence<T> fromArray(TypeInfo<T> type, T[] values) {
		final ObjectArraySequence<T> seq = new ObjectArraySequence<T>(type);
		if (values != null) {
			for (T v : values) {
				seq.add(v);
			}
		}
		return seq;
	}

	public static <T> Sequence<T> incrementSharing(Sequence<T> seq) {
		return seq;
	}

	/** Assignment to a local sequence: the new value replaces the old one. */
	public static <T> Sequence<T> set(Sequence<?> oldValue, Sequence<T> newValue) {
		return newValue;
	}

	public static <T> Sequence<T> set(FXObject o, int varNum, Sequence<T> value) {
		final ObjectArraySequence<Object> seq = new ObjectArraySequence<Object>(TypeInfo.getTypeInfo());
		seq.add((Sequence) value);
		replace(o, varNum, 0, o.size$(varNum), seq);
		return value;
	}

	public static void insert(FXObject o, int varNum, Object value) {
		final ObjectArraySequence<Object> seq = copy(o, varNum);
		final int oldSize = seq.size();
		if (value instanceof Sequence) {
			seq.add((Sequence) value);
		} else {
			seq.add(value);
		}
		replace(o, varNum, oldSize, oldSize, seq);
	}

	/** Removes every element equal to value. */
	public static void deleteValue(FXObject o, int varNum, Object value) {
		final int oldSize = o.size$(varNum);
		final ObjectArraySequence<Object> seq = new ObjectArraySequence<Object>(TypeInfo.getTypeInfo());
		for (int i = 0; i < oldSize; i++) {
			final Object e = o.elem$(varNum, i);
			if (!java.util.Objects.equals(e, value)) {
				seq.add(e);
			}
		}
		if (seq.size() != oldSize) {
			replace(o, varNum, 0, oldSize, seq);
		}
	}

	private static ObjectArraySequence<Object> copy(FXObject o, int varNum) {
		final ObjectArraySequence<Object> seq = new ObjectArraySequence<Object>(TypeInfo.getTypeInfo());
		final int size = o.size$(varNum);
		for (int i = 0; i < size; i++) {
			seq.add(o.elem$(varNum, i));
		}
		return seq;
	}

	/** Elements startPos..endPos-1 of the old value are replaced; newValue is the whole new sequence. */
	private static void replace(FXObject o, int varNum, int startPos, int endPos, Sequence<?> newValue) {
		final int newLength = newValue.size() - (o.size$(varNum) - (endPos - startPos));
		o.varChangeBits$(varNum, 0, 0x18);
		o.invalidate$(varNum, startPos, endPos, newLength, 97);
		o.seq$(varNum, newValue);
		o.invalidate$(varNum, startPos, endPos, newLength, 94);
		o.varChangeBits$(varNum, 7, 1);
	}
}
