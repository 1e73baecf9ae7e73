/*
 * Answers questions about primitive types and their wrappers: whether a class is one, its zero
 * default, its byte size, its primitive or wrapper counterpart, its TypeHint, and a value parsed
 * from text. Most methods test the class by identity in a chain of checks and end with a fallback
 * when none matches, so adding a type means adding a branch to each method that should know it.
 * The only state is the boxed default constants, which are immutable.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.TypeHint;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

@Obfuscate
public final class PrimitiveTypes {

  /**
   * Shared boxed zeros returned by defaultValueOf, so every call for a type hands back the same
   * instance; a primitive and its wrapper share one.
   */
  private static final Boolean defaultBoolean = false;
  private static final Byte defaultByte = 0;
  private static final Character defaultChar = 0;
  private static final Short defaultShort = 0;
  private static final Integer defaultInteger = 0;
  private static final Long defaultLong = 0L;
  private static final Float defaultFloat = 0f;
  private static final Double defaultDouble = 0d;
  private static final BigInteger defaultBigInteger = BigInteger.ZERO;
  private static final BigDecimal defaultBigDecimal = BigDecimal.ZERO;

  /**
   * Accepts every primitive class, including void.class since isPrimitive is true for it, and the
   * eight wrappers; Void, String and the big-number classes give false.
   */
  public static boolean isPrimitiveOrWrapper(Class<?> type) {
    if (type.isPrimitive()) {
      return true;
    }
    if (type == Byte.class) {
      return true;
    }
    if (type == Integer.class) {
      return true;
    }
    if (type == Long.class) {
      return true;
    }
    if (type == Double.class) {
      return true;
    }
    if (type == Float.class) {
      return true;
    }
    if (type == Character.class) {
      return true;
    }
    if (type == Short.class) {
      return true;
    }
    if (type == Boolean.class) {
      return true;
    }
    return false;
  }

  /**
   * Returns the zero or false default for a primitive or its wrapper, and zero for BigInteger and
   * BigDecimal; any other type, including String and void, gives null.
   */
  public static Object defaultValueOf(Class<?> type) {
    if (type == byte.class) {
      return defaultByte;
    }
    if (type == Byte.class) {
      return defaultByte;
    }
    if (type == int.class) {
      return defaultInteger;
    }
    if (type == Integer.class) {
      return defaultInteger;
    }
    if (type == long.class) {
      return defaultLong;
    }
    if (type == Long.class) {
      return defaultLong;
    }
    if (type == double.class) {
      return defaultDouble;
    }
    if (type == Double.class) {
      return defaultDouble;
    }
    if (type == float.class) {
      return defaultFloat;
    }
    if (type == Float.class) {
      return defaultFloat;
    }
    if (type == char.class) {
      return defaultChar;
    }
    if (type == Character.class) {
      return defaultChar;
    }
    if (type == short.class) {
      return defaultShort;
    }
    if (type == Short.class) {
      return defaultShort;
    }
    if (type == boolean.class) {
      return defaultBoolean;
    }
    if (type == Boolean.class) {
      return defaultBoolean;
    }
    if (type == BigInteger.class) {
      return defaultBigInteger;
    }
    if (type == BigDecimal.class) {
      return defaultBigDecimal;
    }
    return null;
  }

  /**
   * Integer types use decode, so "0x1F", "#1F" and "010" read as 31, 31 and 8, and out-of-range
   * text such as "200" for byte throws NumberFormatException. A char is read as a short number and
   * cast, so "65" gives 'A' and "-1" wraps to U+FFFF. Booleans are true only for "true" in any
   * letter case. String returns the text itself; any other type throws IllegalArgumentException.
   */
  public static <T> T parseValue(Class<T> type,
                                 String name) {
    if (type == byte.class) {
      return (T) Byte.decode(name);
    }
    if (type == Byte.class) {
      return (T) Byte.decode(name);
    }
    if (type == int.class) {
      return (T) Integer.decode(name);
    }
    if (type == Integer.class) {
      return (T) Integer.decode(name);
    }
    if (type == long.class) {
      return (T) Long.decode(name);
    }
    if (type == Long.class) {
      return (T) Long.decode(name);
    }
    if (type == double.class) {
      return (T) Double.valueOf(name);
    }
    if (type == Double.class) {
      return (T) Double.valueOf(name);
    }
    if (type == float.class) {
      return (T) Float.valueOf(name);
    }
    if (type == Float.class) {
      return (T) Float.valueOf(name);
    }
    if (type == char.class) {
      return (T) Character.valueOf((char) Short.decode(name).shortValue());
    }
    if (type == Character.class) {
      return (T) Character.valueOf((char) Short.decode(name).shortValue());
    }
    if (type == short.class) {
      return (T) Short.decode(name);
    }
    if (type == Short.class) {
      return (T) Short.decode(name);
    }
    if (type == boolean.class) {
      return (T) Boolean.valueOf(name);
    }
    if (type == Boolean.class) {
      return (T) Boolean.valueOf(name);
    }
    if (type == BigInteger.class) {
      return (T) new BigInteger(name);
    }
    if (type == BigDecimal.class) {
      return (T) new BigDecimal(name);
    }
    if (type == String.class) {
      return (T) name;
    }
    throw new IllegalArgumentException("[uUlPl1001]");
  }

  /**
   * Gives the storage size in bytes of a primitive or its wrapper, counting boolean as 1; void,
   * String and every other type give -1.
   */
  public static int sizeOf(Class<?> type) {
    if (type == byte.class) {
      return 1;
    }
    if (type == Byte.class) {
      return 1;
    }
    if (type == int.class) {
      return 4;
    }
    if (type == Integer.class) {
      return 4;
    }
    if (type == long.class) {
      return 8;
    }
    if (type == Long.class) {
      return 8;
    }
    if (type == double.class) {
      return 8;
    }
    if (type == Double.class) {
      return 8;
    }
    if (type == float.class) {
      return 4;
    }
    if (type == Float.class) {
      return 4;
    }
    if (type == char.class) {
      return 2;
    }
    if (type == Character.class) {
      return 2;
    }
    if (type == short.class) {
      return 2;
    }
    if (type == Short.class) {
      return 2;
    }
    if (type == boolean.class) {
      return 1;
    }
    if (type == Boolean.class) {
      return 1;
    }
    return -1;
  }

  /**
   * Unwraps a wrapper class to its primitive and Void to void; primitives and other classes come
   * back unchanged. ConstructorFinder and MethodFinder use this to try a primitive signature
   * first, so an Integer argument first looks up an int parameter.
   */
  public static Class<?> toPrimitiveClass(Class<?> type) {
    if (type == Byte.class) {
      return byte.class;
    }
    if (type == Integer.class) {
      return int.class;
    }
    if (type == Long.class) {
      return long.class;
    }
    if (type == Double.class) {
      return double.class;
    }
    if (type == Float.class) {
      return float.class;
    }
    if (type == Character.class) {
      return char.class;
    }
    if (type == Short.class) {
      return short.class;
    }
    if (type == Boolean.class) {
      return boolean.class;
    }
    if (type == Void.class) {
      return void.class;
    }
    return type;
  }

  /**
   * Inverse of toPrimitiveClass: boxes a primitive class, void to Void, and returns any other
   * class unchanged.
   */
  public static Class<?> toWrapperClass(Class<?> type) {
    if (type == byte.class) {
      return Byte.class;
    }
    if (type == int.class) {
      return Integer.class;
    }
    if (type == long.class) {
      return Long.class;
    }
    if (type == double.class) {
      return Double.class;
    }
    if (type == float.class) {
      return Float.class;
    }
    if (type == char.class) {
      return Character.class;
    }
    if (type == short.class) {
      return Short.class;
    }
    if (type == boolean.class) {
      return Boolean.class;
    }
    if (type == void.class) {
      return Void.class;
    }
    return type;
  }

  /**
   * Only primitive classes map to their own hints; wrappers such as Integer fall through to
   * OBJECT, as does void. String and byte[] are tested before the Date check, which accepts any
   * Date subclass.
   */
  public static TypeHint typeHintOf(Class<?> type) {
    if (type == byte.class) {
      return TypeHint.BYTE;
    }
    if (type == int.class) {
      return TypeHint.INT;
    }
    if (type == long.class) {
      return TypeHint.LONG;
    }
    if (type == double.class) {
      return TypeHint.DOUBLE;
    }
    if (type == float.class) {
      return TypeHint.FLOAT;
    }
    if (type == char.class) {
      return TypeHint.CHAR;
    }
    if (type == short.class) {
      return TypeHint.SHORT;
    }
    if (type == boolean.class) {
      return TypeHint.BOOLEAN;
    }
    if (type == void.class) {
      return TypeHint.OBJECT;
    }
    if (type == String.class) {
      return TypeHint.STR;
    }
    if (type == byte[].class) {
      return TypeHint.BYTES;
    }
    if (Date.class.isAssignableFrom(type)) {
      return TypeHint.DATE;
    }
    return TypeHint.OBJECT;
  }

  private PrimitiveTypes() {}
}
