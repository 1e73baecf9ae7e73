/*
 * Wraps an array so it can act as a value-based key. Equality and hashing look at the elements and
 * recurse into nested arrays of any type through java.lang.reflect.Array. equals accepts either
 * another wrapper or a raw array, and hashCode sums the element hashes.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.lang.reflect.Array;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ArrayWrapper<T> {

	private final T[] elements;
	private final int length;

	/**
	 * Keeps the given array itself, not a copy, and fixes length from it at construction.
	 */
	public ArrayWrapper(T... elements) {
		this.elements = elements;
		this.length = elements.length;
	}

	/**
	 * Order-sensitive hash for nested arrays, where a null element only multiplies by 31. E.g.
	 * Integers [1, 2]: 1*31+1 = 32, then 32*31+2 = 994.
	 */
	private static int deepHashCode(final Object arrayAndType) {
		int h = 1;
		final int len = Array.getLength(arrayAndType);
		Object tmp;
		for (int i = 0; i < len; i++) {
			if ((tmp = Array.get(arrayAndType, i)) == null) {
				h *= 31;
			}
			else if (tmp.getClass().isArray()) {
				h = h * 31 + deepHashCode(tmp);
			}
			else {
				h = h * 31 + tmp.hashCode();
			}
		}
		return h;
	}

	/**
	 * Adds the element hashes, so null elements count as 0, the total does not depend on element
	 * order, and int overflow wraps.
	 */
	public final int hashCode () {
		Object tmp;
		int hashCode = 0;
		for (int i = 0; i < length; i++) {
			if ((tmp = elements[i]) != null) {
				hashCode += tmp.getClass().isArray()
						? deepHashCode(tmp)
						: tmp.hashCode();
			}
		}
		return hashCode;
	}

	@Override
	public final String toString () {
		return elements.toString();
	}

	/**
	 * Compares two arrays element by element, recursing into nested arrays.
	 *
	 * @param arrayAndType an array.
	 * @param bAsCompareType an array to compare with.
	 *
	 * @return if both have the same length and all elements are equal.
	 */
	private static boolean deepEquals (final Object arrayAndType, final Object bAsCompareType) {
		// Array.getLength and Array.get also work on primitive arrays and box each value, so int[]
		// {1} and Integer[] {1} compare equal.
		final int aLen = Array.getLength(arrayAndType);
		final int bLen = Array.getLength(bAsCompareType);

		if (bLen != aLen) {
			return false;
		}
		for (int i = 0; i < aLen; i++) {
			final Object tfAL = Array.get(arrayAndType, i);
			final Object tfBL = Array.get(bAsCompareType, i);

			if (tfAL == null) {
				if (tfBL != null) {
					return false;
				}
			}
			else if (tfAL.getClass().isArray()) {
				// A nested array matches only another array, never null or a plain object.
				if (tfBL == null || !tfBL.getClass().isArray()) {
					return false;
				}

				if (!deepEquals(tfAL, tfBL)) {
					return false;
				}
			}
			else if (!tfAL.equals(tfBL)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Another wrapper is compared element by element, and a raw array is compared with the wrapped
	 * array through deepEquals; null and any other object give false.
	 */
	public final boolean equals (final Object bAsCompareType) {
		if (bAsCompareType instanceof ArrayWrapper<?>) {
			final Object[] a = elements;
			final Object[] b = ((ArrayWrapper<?>) bAsCompareType).elements;
			final int aLen = a.length;
			if (b.length != aLen) {
				return false;
			}
			for (int i = 0; i < aLen; i++) {
				final T tfAL = (T) a[i];
				final T tfBL = (T) b[i];

				if (tfAL == null) {
					if (tfBL != null) {
						return false;
					}
				}
				else if (tfAL.getClass().isArray()) {
					if (tfBL == null || !tfBL.getClass().isArray()) {
						return false;
					}

					if (!deepEquals(tfAL, tfBL)) {
						return false;
					}
				}
				else if (!tfAL.equals(tfBL)) {
					return false;
				}
			}
			return true;
		}

		if (bAsCompareType == null) {
			return false;
		}
		if (bAsCompareType.getClass().isArray()) {
			return deepEquals(elements, bAsCompareType);
		}
		return false;
	}

	private static <T> boolean arrayEquals (final T[] a, T[] b) {
		final int aLen = a.length;
		if (b.length != aLen) {
			return false;
		}
		for (int i = 0; i < aLen; i++) {
			final T tfAL = a[i];
			final T tfBL = b[i];

			if (tfAL == null) {
				if (tfBL != null) {
					return false;
				}
			}
			else if (tfAL.getClass().isArray()) {
				if (tfBL == null || !tfBL.getClass().isArray()) {
					return false;
				}

				if (!deepEquals(tfAL, tfBL)) {
					return false;
				}
			}
			else if (!tfAL.equals(tfBL)) {
				return false;
			}
		}
		return true;
	}
}
