package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.collection.ArrayListEx;
import com.eltabex.eva.collection.IntStack;

/**
 * A push-only list with nested frames: beginFrame marks the current end, and endFrame drops what
 * was added since that mark. Subclasses read the entries of the open frame from frameStarts.peek()
 * on.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class ArgList<T> {
	protected final ArrayListEx<T> items = new ArrayListEx<T>();
	protected final IntStack frameStarts = new IntStack();

	public void add(T item) {
		items.add(item);
	}

	public void beginFrame() {
		frameStarts.push(items.size());
	}

	public void endFrame() {
		final int start = frameStarts.pop();
		for (int i = items.size() - 1; i >= start; i--)
			items.remove(i);
	}
}
