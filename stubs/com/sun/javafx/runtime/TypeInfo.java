/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package com.sun.javafx.runtime;

import com.sun.javafx.runtime.sequence.ObjectArraySequence;
import com.sun.javafx.runtime.sequence.Sequence;

/** Element type of sequences; each type has one shared empty sequence, compared by identity. */
public class TypeInfo<T> {
	private static final TypeInfo<Object> OBJECT = new TypeInfo<Object>();
	public static final TypeInfo<String> String = new TypeInfo<String>();

	public final Sequence<? extends T> emptySequence = new ObjectArraySequence<T>(this);

	@SuppressWarnings("unchecked")
	public static <T> TypeInfo<T> getTypeInfo() {
		return (TypeInfo<T>) OBJECT;
	}
}
