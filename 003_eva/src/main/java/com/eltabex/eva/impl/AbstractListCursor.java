/*
 * Implements the MVControl cursor over a caller-supplied list: the list is held by reference,
 * pointer holds the current element, and the ptr methods move it by position.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.mv.MVControl;

import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class AbstractListCursor<T> implements MVControl<T> {
	protected final List<T> items;
	protected T pointer;

	/**
	 * A null list is rejected, so later methods use items without checking it.
	 */
	protected AbstractListCursor(List<T> items) {
		if (items == null)
			throw new IllegalArgumentException("[mUlAl1001]parameter null.");
		this.items = items;
	}

	@Override
	public final T ptr() {
		return pointer;
	}

	@Override
	public final T first() {
		return items.get(0);
	}

	@Override
	public final T last() {
		return items.get(items.size() - 1);
	}

	@Override
	public final List<T> allV() {
		return items;
	}

	@Override
	public final void ptrFirst() {
		pointer = items.get(0);
	}

	@Override
	public final void ptrLast() {
		pointer = items.get(items.size() - 1);
	}

	@Override
	public final void ptrV(int idx) {
		pointer = items.get(idx);
	}

	/**
	 * Clears pointer after removal, so ptr() returns null until a ptr method is called again.
	 */
	@Override
	public final void removeV(int idx) {
		this.items.remove(idx);
		pointer = null;
	}

	@Override
	public final int vSize() {
		return items.size();
	}

	@Override
	public int hashCode() {
		int hashCode = 0;
		int sz = items.size() - 1;
		for (int i = 0; i < sz; i++) {
			hashCode += items.get(i).hashCode();
		}
		return hashCode;
	}

	/**
	 * Two cursors are equal when their lists are equal; any other object is compared with the
	 * current element, and a null pointer matches nothing.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public boolean equals(Object obj) {
		if (obj instanceof MVControl) {
			List anotherv = ((MVControl) obj).allV();
			return this.items.equals(anotherv);
		}
		return this.pointer != null && this.pointer.equals(obj);
	}
}
