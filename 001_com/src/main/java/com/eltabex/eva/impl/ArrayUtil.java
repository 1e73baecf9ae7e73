/*
 * Static helpers for reflective array types and for slicing Object arrays such as argument lists.
 * The type walkers strip one array level per loop step. The slicing helpers check lengths first
 * and throw IllegalArgumentException when the array is too short. tailOf underlies both varargs
 * packers, which keep the leading elements and gather the rest into one nested array in the last
 * slot.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.tuple.Tuple2;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ArrayUtil {

	public static final Object[] EMPTY_OBJECTS = {};
	public static final Class[] EMPTY_CLASSES = {};
	public static final int[] EMPTY_INTS = {};

	private ArrayUtil () {}

	/**
	 * Strips every array level, so int[][].class gives int.class; a non-array class comes back
	 * unchanged.
	 */
	public static Class<?> baseComponentType (Class<?> arrayType) {
		while (arrayType.isArray()) {
			arrayType = arrayType.getComponentType();
		}
		return arrayType;
	}

	/**
	 * Counts array levels, so String[][].class gives 2 and a non-array class gives 0.
	 */
	public static int arrayDimensions (Class<?> arrayType) {
		int dimensions = 0;
		while (arrayType.isArray()) {
			arrayType = arrayType.getComponentType();
			dimensions++;
		}
		return dimensions;
	}

	/**
	 * Does both walks in one pass, e.g. int[][].class gives (int.class, 2).
	 */
	public static Tuple2<Class<?>, Integer> baseTypeAndDimensions (Class<?> arrayType) {
		int dimensions = 0;
		while (arrayType.isArray()) {
			arrayType = arrayType.getComponentType();
			dimensions++;
		}
		return new Tuple2<>(arrayType, dimensions);
	}

	/**
	 * Generic counterpart: unwraps GenericArrayType levels, so List<String>[][] gives
	 * List<String>; any other Type is returned as is.
	 */
	public static Type baseGenericComponentType (Type arrayType) {
		while (arrayType instanceof GenericArrayType) {
			arrayType = ((GenericArrayType) arrayType).getGenericComponentType();
		}
		return arrayType;
	}

	private static int genericArrayDimensions (Type arrayType) {
		int dimensions = 0;
		while (arrayType instanceof GenericArrayType) {
			arrayType = ((GenericArrayType) arrayType).getGenericComponentType();
			dimensions++;
		}
		return dimensions;
	}

	/**
	 * Keeps the first varargsPosition elements and puts the rest into one Object[] in the last
	 * slot, e.g. [a, b, c, d] at position 2 gives [a, b, [c, d]]; a position past the end throws
	 * from tailOf.
	 */
	public static Object[] packVarargs (Object[] array, final int varargsPosition) {
		final Object[] varargsPortion = tailOf(array, varargsPosition);
		final int varargsLength = varargsPosition;
		if (array.length < varargsLength) {
			throw new IllegalArgumentException("[uUlAl1002]Too few parameters.");
		}
		final Object[] packedArray = new Object[varargsLength + 1];
		System.arraycopy(array, 0, packedArray, 0, varargsLength);
		packedArray[varargsLength] = varargsPortion;
		return packedArray;
	}

	/**
	 * Copies the first varargsPosition - 1 elements starting at index 1 and puts the remainder in
	 * the last slot, leaving slot 0 null.
	 */
	private static Object[] packLeadingVarargs (Object[] array, final int varargsPosition) {
		if (array.length < varargsPosition - 1) {
			throw new IllegalArgumentException("[uUlAl1001]Too few parameters.");
		}
		final Object[] packedArray = new Object[varargsPosition + 1];
		System.arraycopy(array, 0, packedArray, 1, varargsPosition - 1);
		packedArray[varargsPosition] = tailOf(array, varargsPosition - 1);
		return packedArray;
	}

	/**
	 * Builds a new array of the first numberValues elements with append added at the end.
	 */
	private static Object[] withAppendedElement (Object[] array, final int numberValues, final Object append) {
		if (array.length < numberValues) {
			throw new IllegalArgumentException("[uUlAl1002]Too few parameters.");
		}
		final Object[] newArray = new Object[numberValues + 1];
		System.arraycopy(array, 0, newArray, 0, numberValues);
		newArray[numberValues] = append;
		return newArray;
	}

	/**
	 * Returns the same array when it already holds exactly numberValues elements, otherwise a new
	 * shorter copy.
	 */
	private static int[] truncateInts (int[] array, final int numberValues) {
		final int arrayLen;

		if ((arrayLen = array.length) < numberValues) {
			throw new IllegalArgumentException("[uUlAl1003]Too few parameters.");
		}
		if (arrayLen == numberValues) {
			return array;
		}
		final int[] newArray = new int[numberValues];
		System.arraycopy(array, 0, newArray, 0, numberValues);
		return newArray;
	}

	private static Object[] truncateArray (Object[] array, final int numberValues) {
		final int arrayLen;

		if ((arrayLen = array.length) < numberValues) {
			throw new IllegalArgumentException("[uUlAl1004]Too few parameters.");
		}
		if (arrayLen == numberValues) {
			return array;
		}
		final Object[] newArray = new Object[numberValues];
		System.arraycopy(array, 0, newArray, 0, numberValues);
		return newArray;
	}

	private static Object[] copyRange (Object[] array, final int start, final int numberValues) {
		final int arrayLen;

		if ((arrayLen = array.length) < numberValues) {
			throw new IllegalArgumentException("[uUlAl1005]Too few parameters.");
		}
		if (arrayLen == numberValues) {
			return array;
		}
		final Object[] newArray = new Object[numberValues];
		System.arraycopy(array, start, newArray, 0, numberValues);
		return newArray;
	}

	/**
	 * A start equal to the length yields the shared EMPTY_OBJECTS rather than a new array; a start
	 * past the end throws. E.g. length 5 and start 3 give a new 2-element copy.
	 */
	public static Object[] tailOf (Object[] array, final int start) {
		final int arrayLen;
		final int numberValues;

		if ((numberValues = (arrayLen = array.length) - start) < 0) {
			throw new IllegalArgumentException("[uUlAl1006]Too few parameters.");
		}
		if (numberValues == 0) {
			return ArrayUtil.EMPTY_OBJECTS;
		}
		final Object[] newArray = new Object[numberValues];
		System.arraycopy(array, start, newArray, 0, numberValues);
		return newArray;
	}

	/**
	 * Same as tailOf but for Class arrays, returning the shared EMPTY_CLASSES when nothing
	 * remains.
	 */
	private static Class[] tailOfClasses (Class[] array, final int start) {
		final int arrayLen;
		final int numberValues;

		if ((numberValues = (arrayLen = array.length) - start) < 0) {
			throw new IllegalArgumentException("[uUlAl1007]Too few parameters.");
		}
		if (numberValues == 0) {
			return ArrayUtil.EMPTY_CLASSES;
		}
		final Class[] newArray = new Class[numberValues];
		System.arraycopy(array, start, newArray, 0, numberValues);
		return newArray;
	}

	/**
	 * Nulls numberValues slots from start on, in place; slots past the end throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static void clearRange (Object[] array, final int start, final int numberValues) {
		final int end = start + numberValues;

		for (int i = start; i < end; i++) {
			array[i] = null;
		}
	}
}
