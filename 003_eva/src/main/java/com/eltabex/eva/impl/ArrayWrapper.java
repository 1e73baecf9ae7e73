/*
 * Wraps an array so it can serve as a map key or set element compared by content, descending into
 * nested arrays of any component type.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.reflect.Array;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ArrayWrapper<T> {

	/**
	 * Stored by reference, not copied, so changing its elements later changes hashCode and equals.
	 */
	private final T[] a;
	private final int size;

	public ArrayWrapper(final T... a) {
		this.a = a;
		this.size = a.length;
	}

	/**
	 * Folds the elements with multiplier 31, as Arrays.hashCode does, and reads them through
	 * java.lang.reflect.Array so primitive arrays work too; a null element contributes 0.
	 */
	private static int deepHc(final Object a) {
		int r = 1, l = Array.getLength(a);
		Object o;
		for (int i = 0; i < l; i++) {
			o = Array.get(a, i);
			if (o == null)
				r *= 31;
			else {
				if (o.getClass().isArray())
					r = 31 * r + deepHc(o);
				else
					r = 31 * r + o.hashCode();
			}
		}
		return r;
	}

	/**
	 * Sums the element hashes and skips nulls, so the result ignores order: wrapping (a, b) and
	 * (b, a) hashes alike, while equals still compares position by position.
	 */
	@Override
	public int hashCode() {
		final T[] a = this.a;
		int j = 0;
		for (int i = 0, l = this.size; i < l; i++) {
			T o = a[i];
			if (o == null)
				continue;
			j += o.getClass().isArray() ? deepHc(o) : o.hashCode();
		}
		return j;
	}

	@Override
	public String toString() {
		return this.a.toString();
	}

	/**
	 * Reflective variant for arrays of any component type. A null matches only null, and an array
	 * element matches only an array element with equal content.
	 */
	private static boolean arrEq(final Object a, final Object b) {
		Object va, vb;
		int l = Array.getLength(a);
		if (Array.getLength(b) != l)
			return false;
		for (int i = 0; i < l; i++) {
			va = Array.get(a, i);
			vb = Array.get(b, i);
			if (va == null) {
				if (vb != null)
					return false;
			} else {
				if (va.getClass().isArray()) {
					if (vb != null && vb.getClass().isArray()) {
						if (!arrEq(va, vb))
							return false;
					} else
						return false;
				} else {
					if (!va.equals(vb))
						return false;
				}
			}
		}
		return true;
	}

	private static <T> boolean arrEq(final T[] a, final T[] b) {
		Object va, vb;
		final int l = a.length;
		if (b.length != l)
			return false;
		for (int i = 0; i < l; i++) {
			va = a[i];
			vb = b[i];
			if (va == null) {
				if (vb != null)
					return false;
			} else {
				if (va.getClass().isArray()) {
					if (vb != null && vb.getClass().isArray()) {
						if (!arrEq(va, vb))
							return false;
					} else
						return false;
				} else {
					if (!va.equals(vb))
						return false;
				}
			}
		}
		return true;
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof ArrayWrapper)
			return arrEq(this.a, ((ArrayWrapper<?>) o).a);
		if (o == null)
			return false;
		if (o.getClass().isArray())
			return arrEq(this.a, o);
		return false;
	}
}
