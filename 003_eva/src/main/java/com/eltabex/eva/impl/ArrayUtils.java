/*
 * Static helpers that measure array classes and reflective array types and reshape Object[]
 * argument lists: keep a prefix, pack the rest into one trailing Object[], append a value,
 * truncate or copy a tail. Size checks throw IllegalArgumentException, and some methods hand back
 * the input or a shared empty array rather than a copy.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ArrayUtils {

	private ArrayUtils() {
	}

	public static final Object[] EMPTY_OBJ_ARR = new Object[0];
	public static final Class<?>[] EMPTY_CLASS_ARR = new Class<?>[0];
	public static final int[] EMPTY_INT_ARR = new int[0];

	/**
	 * int[][].class gives int.class, and a non-array class comes back unchanged.
	 */
	public static Class<?> getBaseComponentType(Class<?> c) {
		while (c.isArray())
			c = c.getComponentType();
		return c;
	}

	public static int getArrayDimensions(Class<?> c) {
		int n = 0;
		while (c.isArray()) {
			c = c.getComponentType();
			n += 1;
		}
		return n;
	}

	/**
	 * Does both walks at once, so String[][].class yields (String.class, 2).
	 */
	public static Tuple2<Class<?>, Integer> splitArrayType(Class<?> c) {
		int n = 0;
		while (c.isArray()) {
			c = c.getComponentType();
			n += 1;
		}
		return new Tuple2<>(c, n);
	}

	/**
	 * Strips only GenericArrayType levels, so List<String>[] gives the parameterized List<String>.
	 */
	public static Type getComponentType(Type t) {
		while (t instanceof GenericArrayType)
			t = ((GenericArrayType) t).getGenericComponentType();
		return t;
	}

	public static int getGenericArrayDimensions(Type t) {
		int n = 0;
		while (t instanceof GenericArrayType) {
			t = ((GenericArrayType) t).getGenericComponentType();
			n += 1;
		}
		return n;
	}

	/**
	 * Keeps the first n entries and packs the rest into an Object[] at index n, so [x, y, z, w]
	 * with n = 2 gives [x, y, [z, w]].
	 */
	public static Object[] packVarArgs(final Object[] a, final int n) {
		return appendArg(a, n, tailArray(a, n));
	}

	/**
	 * Leaves slot 0 null for the caller, moves a[0..n-2] to slots 1..n-1 and packs the rest into
	 * slot n, so [x, y, z] with n = 2 gives [null, x, [y, z]].
	 */
	public static Object[] shiftVarArgs(final Object[] a, final int n) {
		if (a.length < n - 1)
			throw new IllegalArgumentException("[uUlAl1001]Too few parameters.");
		final Object[] na = new Object[n + 1];
		System.arraycopy(a, 0, na, 1, n - 1);
		na[n] = tailArray(a, n - 1);
		return na;
	}

	public static Object[] appendArg(final Object[] a, final int n, final Object o) {
		if (a.length < n)
			throw new IllegalArgumentException("[uUlAl1002]Too few parameters.");
		final Object[] na = new Object[n + 1];
		System.arraycopy(a, 0, na, 0, n);
		na[n] = o;
		return na;
	}

	public static int[] truncateInts(final int[] a, final int n) {
		final int l = a.length;
		if (l < n)
			throw new IllegalArgumentException("[uUlAl1003]Too few parameters.");
		// The same array is returned when no entries need dropping.
		if (l == n)
			return a;
		final int[] na = new int[n];
		System.arraycopy(a, 0, na, 0, n);
		return na;
	}

	public static Object[] truncateArray(final Object[] a, final int n) {
		final int l = a.length;
		if (l < n)
			throw new IllegalArgumentException("[uUlAl1004]Too few parameters.");
		if (l == n)
			return a;
		final Object[] na = new Object[n];
		System.arraycopy(a, 0, na, 0, n);
		return na;
	}

	public static Object[] copyRange(final Object[] a, final int start, final int n) {
		final int l = a.length;
		if (l < n)
			throw new IllegalArgumentException("[uUlAl1005]Too few parameters.");
		if (l == n)
			return a;
		final Object[] na = new Object[n];
		System.arraycopy(a, start, na, 0, n);
		return na;
	}

	/**
	 * A start equal to the length gives the shared EMPTY_OBJ_ARR, and a start past it throws.
	 */
	public static Object[] tailArray(final Object[] a, final int start) {
		final int l = a.length - start;
		if (l < 0)
			throw new IllegalArgumentException("[uUlAl1006]Too few parameters.");
		else if (l == 0)
			return EMPTY_OBJ_ARR;
		final Object[] na = new Object[l];
		System.arraycopy(a, start, na, 0, l);
		return na;
	}

	public static Class<?>[] tailClasses(final Class<?>[] a, final int start) {
		final int l = a.length - start;
		if (l < 0)
			throw new IllegalArgumentException("[uUlAl1007]Too few parameters.");
		else if (l == 0)
			return EMPTY_CLASS_ARR;
		final Class<?>[] na = new Class<?>[l];
		System.arraycopy(a, start, na, 0, l);
		return na;
	}

	/**
	 * Out-of-range indexes throw ArrayIndexOutOfBoundsException after the earlier slots are
	 * already cleared.
	 */
	public static void clearRange(final Object[] a, final int s, final int l) {
		for (int i = s, e = s + l; i < e; i++)
			a[i] = null;
	}

}
