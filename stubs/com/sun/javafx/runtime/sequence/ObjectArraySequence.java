/* Stand-in for the JavaFX 1.x runtime (no registry serves it): only what the clz2ddl screens call; it draws nothing. */
package com.sun.javafx.runtime.sequence;

import com.sun.javafx.runtime.TypeInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** A sequence being built: add drops nulls and flattens a sequence into its elements. */
public class ObjectArraySequence<T> implements Sequence<T> {
	private final List<T> elements;

	public ObjectArraySequence(TypeInfo<T> type) {
		elements = new ArrayList<T>();
	}

	public ObjectArraySequence(int capacity, TypeInfo<T> type) {
		elements = new ArrayList<T>(capacity);
	}

	public void add(T value) {
		if (value != null) {
			elements.add(value);
		}
	}

	public void add(Sequence<? extends T> values) {
		if (values != null) {
			for (T v : values) {
				add(v);
			}
		}
	}

	public int size() {
		return elements.size();
	}

	public T get(int index) {
		return index < 0 || index >= elements.size() ? null : elements.get(index);
	}

	public Iterator<T> iterator() {
		return java.util.Collections.unmodifiableList(elements).iterator();
	}

	@Override
	public String toString() {
		return elements.toString();
	}
}
