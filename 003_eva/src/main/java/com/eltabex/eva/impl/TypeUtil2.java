package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.TypeHint;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

/**
 * Class tests and mappings used by the generators. The primitive/wrapper mappings, sizes, default
 * values and type hints are those of PrimitiveTypes; this class adds the classifications.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class TypeUtil2 {
	private TypeUtil2() {
	}

	// ---------------------------------------------------------------- primitive / wrapper

	/** Wrapper to primitive (Void to void); other classes unchanged. */
	public static Class<?> toPrimitive(final Class<?> type) {
		return PrimitiveTypes.toPrimitiveClass(type);
	}

	public static Class<?> toPrimitiveClass(final Class<?> type) {
		return PrimitiveTypes.toPrimitiveClass(type);
	}

	public static Class<?> toPrimeClass(final Class<?> type) {
		return PrimitiveTypes.toPrimitiveClass(type);
	}

	/**
	 * The class an argument of this runtime class is first looked up as: the primitive of a
	 * wrapper, else the class itself.
	 */
	public static Class<?> convertClass(final Class<?> type) {
		return PrimitiveTypes.toPrimitiveClass(type);
	}

	/** Primitive to wrapper (void to Void); other classes unchanged. */
	public static Class<?> toWrapperType(final Class<?> type) {
		return PrimitiveTypes.toWrapperClass(type);
	}

	public static Class<?> toWrapper(final Class<?> type) {
		return PrimitiveTypes.toWrapperClass(type);
	}

	public static Class<?> boxed(final Class<?> type) {
		return PrimitiveTypes.toWrapperClass(type);
	}

	/** The class a value is converted in: primitive for primitives and wrappers. */
	public static Class<?> conversionType(final Class<?> type) {
		return PrimitiveTypes.toPrimitiveClass(type);
	}

	/** The class an Object result is cast to: the wrapper for a primitive. */
	public static Class<?> castType(final Class<?> type) {
		return PrimitiveTypes.toWrapperClass(type);
	}

	/** The type a buffer value is read as: primitive for primitives and wrappers. */
	public static Class<?> resolveType(final Class<?> type) {
		return PrimitiveTypes.toPrimitiveClass(type);
	}

	public static boolean isWrapper(final Class<?> type) {
		return type != Void.class && !type.isPrimitive() && PrimitiveTypes.toPrimitiveClass(type) != type;
	}

	public static boolean isPrimitiveOrWrapper(final Class<?> type) {
		return PrimitiveTypes.isPrimitiveOrWrapper(type);
	}

	/** Bytes of a primitive or wrapper value (boolean 1); -1 for other types. */
	public static int primitiveSize(final Class<?> type) {
		return PrimitiveTypes.sizeOf(type);
	}

	/** Boxed zero (false) for primitives, wrappers, BigInteger and BigDecimal; null otherwise. */
	public static Object getDefaultValue(final Class<?> type) {
		return PrimitiveTypes.defaultValueOf(type);
	}

	public static TypeHint getTypeHint(final Class<?> type) {
		return PrimitiveTypes.typeHintOf(type);
	}

	// ---------------------------------------------------------------- classifications

	/**
	 * Immutable values that are shared, not copied: primitives, wrappers, String, BigInteger,
	 * BigDecimal and enums.
	 */
	public static boolean isImmutable(final Class<?> type) {
		return PrimitiveTypes.isPrimitiveOrWrapper(type) || type == String.class
				|| type == BigInteger.class || type == BigDecimal.class || type.isEnum();
	}

	/** Same rule as isImmutable: a value type is never tracked as a reference. */
	public static boolean isValueType(final Class<?> type) {
		return isImmutable(type);
	}

	/** Value types, dates and byte arrays: types that hold no nested bean. */
	public static boolean isSimpleType(final Class<?> type) {
		return isImmutable(type) || Date.class.isAssignableFrom(type) || type == byte[].class;
	}

	/** Primitive types other than void, whose values compare though their class is not Comparable. */
	public static boolean isComparable(final Class<?> type) {
		return type.isPrimitive() && type != void.class;
	}

	/** Primitives and wrappers, whose values are copied as plain bytes. */
	public static boolean isCopyable(final Class<?> type) {
		return PrimitiveTypes.isPrimitiveOrWrapper(type);
	}

	/** Integral and boolean primitives and wrappers, which may be stored in a given number of bits. */
	public static boolean isBitsType(final Class<?> type) {
		final Class<?> p = PrimitiveTypes.toPrimitiveClass(type);
		return p == boolean.class || p == byte.class || p == short.class || p == char.class
				|| p == int.class || p == long.class;
	}

	public static boolean isFloatingPoint(final Class<?> type) {
		final Class<?> p = PrimitiveTypes.toPrimitiveClass(type);
		return p == float.class || p == double.class;
	}

	/**
	 * Characters of the longest text of a value of the type ("-2147483648" for int, "false" for
	 * boolean); 0 when unbounded or unknown.
	 */
	public static int getMaxLength(final Class<?> type) {
		final Class<?> p = PrimitiveTypes.toPrimitiveClass(type);
		if (p == byte.class) return 4;
		if (p == short.class) return 6;
		if (p == char.class) return 1;
		if (p == int.class) return 11;
		if (p == long.class) return 20;
		if (p == boolean.class) return 5;
		if (p == float.class) return 15;
		if (p == double.class) return 24;
		return 0;
	}
}
