/*
 * Converts values to and from text by type. A static table keyed by exact class maps primitive and
 * boxed types, String, Date, Calendar, Class and SimpleXMLElement to a paired parser and
 * formatter. convertFromStr and convertToStr consult that table after handling enums. Unmapped
 * types fall back to a public static fromString or valueOf(String) for parsing, and to a public
 * static toString(T) or the value's own toString for formatting. Arrays are split on or joined
 * with commas, one element at a time.
 */
package com.eltabex.eva.odm.string;

import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.HeapByteBuf;
import com.eltabex.eva.impl.StringUtil;
import com.eltabex.eva.odm.xml.SimpleXMLElement;
import com.eltabex.eva.odm.xml.SimpleXMLElementODC;
import com.eltabex.eva.util.EqualityUtil;
import com.eltabex.eva.util.ISODateFormater;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public final class StringObjectConverter {

	/**
	 * Only the static members are used, and the private constructor prevents instances.
	 */
	private StringObjectConverter() {
	}
	
	
	/**
	 * Each implementation below pairs a parser with a formatter for one type and holds no state,
	 * so a single instance is registered under both the primitive and the boxed key.
	 */
	public interface IConverterImp<T> {
		T convertFrom(final String str);
		String convertTo(final T i);
	}
	
	public final static IConverterImp<Boolean> BOOL_CONVERTER = new IConverterImp<Boolean>() {

		@Override
		public final Boolean convertFrom(final String str) {
			// Boolean.valueOf returns true only for "true" in any case; any other text, null
			// included, gives false without an exception.
			return Boolean.valueOf(str);
		}

		@Override
		public final String convertTo(final Boolean i) {
			// String.valueOf(Object) is chosen for the boxed argument, so a null value gives the
			// text "null" instead of throwing. The same holds for the numeric converters below.
			return String.valueOf(i);
		}
		
	};

	public final static IConverterImp<Byte> BYTE_CONVERTER = new IConverterImp<Byte>() {
		
		@Override
		public final Byte convertFrom(final String str) {
			// decode accepts decimal, hex with 0x or # and octal with a leading 0, e.g. "0x7F"
			// gives 127 and "010" gives 8. A value outside -128..127 throws NumberFormatException.
			return Byte.decode(str);
		}

		@Override
		public final String convertTo(final Byte i) {
			return String.valueOf(i);
		}
		
	};

	public final static IConverterImp<Character> CHAR_CONVERTER = new IConverterImp<Character>() {

		@Override
		public final Character convertFrom(final String str) {
			// Input is a numeric code, e.g. "65" gives 'A', and convertTo writes the same decimal
			// code.
			return (char) Integer.decode(str).intValue();
		}

		@Override
		public final String convertTo(final Character i) {
			// Null is written as the text "null" rather than a number.
			return i == null ? "null" : String.valueOf((int) i.charValue());
		}
		
	};

	public final static IConverterImp<Short> SHORT_CONVERTER = new IConverterImp<Short>() {

		@Override
		public final Short convertFrom(final String str) {
			// decode follows the same radix rules as for Byte, with a range of -32768..32767.
			return Short.decode(str);
		}

		@Override
		public final String convertTo(final Short i) {
			return String.valueOf(i);
		}
		
	};

	public final static IConverterImp<Integer> INT_CONVERTER = new IConverterImp<Integer>() {

		@Override
		public final Integer convertFrom(final String str) {
			return Integer.decode(str);
		}

		@Override
		public final String convertTo(final Integer i) {
			return String.valueOf(i);
		}
		
	};

	public final static IConverterImp<Float> FLOAT_CONVERTER = new IConverterImp<Float>() {

		@Override
		public final Float convertFrom(final String str) {
			// parseFloat trims surrounding whitespace and accepts forms such as "1e3" or "NaN". A
			// null input throws NullPointerException.
			return Float.parseFloat(str);
		}

		@Override
		public final String convertTo(final Float i) {
			return String.valueOf(i);
		}
		
	};

	public final static IConverterImp<Long> LONG_CONVERTER = new IConverterImp<Long>() {

		@Override
		public final Long convertFrom(final String str) {
			return Long.decode(str);
		}

		@Override
		public final String convertTo(final Long i) {
			return String.valueOf(i);
		}
		
	};

	public final static IConverterImp<Double> DOUBLE_CONVERTER = new IConverterImp<Double>() {

		@Override
		public final Double convertFrom(final String str) {
			return Double.parseDouble(str);
		}

		@Override
		public final String convertTo(final Double i) {
			return String.valueOf(i);
		}
		
	};
	
	public final static IConverterImp<String> STRING_CONVERTER = new IConverterImp<String>() {
		
		@Override
		public final String convertFrom(final String str) {
			// The first and last characters are dropped when isQuoted is true, e.g. "abc" in
			// quotes gives abc; inner characters are not unescaped.
			if (StringUtil.isQuoted(str)) {
				return str.substring(1, str.length() - 1);
			} else {
				return str;
			}
		}

		@Override
		public final String convertTo(final String i) {
			// Text that is already quoted is returned as is. Otherwise a quote is added on each
			// side with no escaping, and a null becomes the word null in quotes.
			if (StringUtil.isQuoted(i)) {
				return i;
			} else {
				return new StringBuilder().append('"').append(i).append('"').toString();
			}
		}
		
	};

	public final static IConverterImp<Date> DATE_CONVERTER = new IConverterImp<Date>() {

		@Override
		public final Date convertFrom(final String str) {
			// The literal CURRENT_TIMESTAMP yields the time at the moment of parsing instead of a
			// parsed date.
			if (EqualityUtil.eq("CURRENT_TIMESTAMP", str)) {
				return Calendar.getInstance().getTime();
			}
            return ISODateFormater.toDate(str);
		}

		@Override
		public final String convertTo(final Date i) {
			return ISODateFormater.toDateTimeString(i);
		}

	};

	public final static IConverterImp<Calendar> CALENDAR_CONVERTER = new IConverterImp<Calendar>() {

		@Override
		public final Calendar convertFrom(final String str) {
			if (EqualityUtil.eq("CURRENT_TIMESTAMP", str)) {
				return Calendar.getInstance();
			}
            return ISODateFormater.toCalendar(str);
		}

		@Override
		public final String convertTo(final Calendar i) {
			return ISODateFormater.toDateTimeString(i);
		}
		
	};

	public final static IConverterImp<Class<?>> CLASS_CONVERTER = new IConverterImp<Class<?>>() {

		@Override
		public final Class<?> convertFrom(final String str) {
			// Primitive names are matched first because a class loader cannot load them, e.g.
			// "int" returns int.class.
			if (str.equals(boolean.class.getName())) {
				return boolean.class;
			}
			if (str.equals(byte.class.getName())) {
				return byte.class;
			}
			if (str.equals(char.class.getName())) {
				return char.class;
			}
			if (str.equals(short.class.getName())) {
				return short.class;
			}
			if (str.equals(int.class.getName())) {
				return int.class;
			}
			if (str.equals(long.class.getName())) {
				return long.class;
			}
			if (str.equals(float.class.getName())) {
				return float.class;
			}
			if (str.equals(double.class.getName())) {
				return double.class;
			}
			// The thread's context class loader is preferred, and this class's own loader is used
			// when none is set.
			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			if (cl == null)
				cl = StringObjectConverter.class.getClassLoader();
			try {
				return cl.loadClass(str);
			} catch (final ClassNotFoundException e) {
				// An unknown name becomes an IllegalArgumentException that keeps the
				// ClassNotFoundException as its cause.
				throw new IllegalArgumentException(new StringBuilder("[sOISr1001]").append(e.getMessage()).toString(), e);
			}
		}

		@Override
		public final String convertTo(final Class<?> i) {
			return i.getName();
		}

	};

	public final static IConverterImp<SimpleXMLElement> SIMPLEXMLELEMENT_CONVERTER = new IConverterImp<SimpleXMLElement>() {

		@Override
		public final SimpleXMLElement convertFrom(final String str) {
			ByteBuf buf;
			// getBytes uses the platform default charset, and convertTo decodes with the default
			// too, so both directions use the same charset.
			buf = HeapByteBuf.Wrap(str.getBytes());
			// A negative result from getDataLength stops parsing with IllegalArgumentException
			// before from is called.
			if (SimpleXMLElementODC.INSTANCE.getDataLength(buf) < 0) throw new IllegalArgumentException("[sOISr1002]");
			return SimpleXMLElementODC.INSTANCE.from(buf);
		}

		@Override
		public final String convertTo(final SimpleXMLElement re) {
			final int length;
			// The buffer is allocated at the reported content length before to writes into it, and
			// its backing array is then decoded as the result.
			if ((length = SimpleXMLElementODC.INSTANCE.getContentLength(re)) < 0) throw new IllegalArgumentException("[sOISr1003]");
			final ByteBuf buf = HeapByteBuf.Allocate(length);
			SimpleXMLElementODC.INSTANCE.to(re, buf);
			return new String(buf.Array());
		}

	};

	/**
	 * Lookups match the exact class, so subclasses of a mapped type, such as java.sql.Timestamp
	 * under Date, miss the table and take the reflective fallback. The map is filled once in the
	 * static block and is only read after that.
	 */
	private final static Map<Class<?>, IConverterImp<?>> converterByType = new HashMap<Class<?>, IConverterImp<?>>();
	static {
		converterByType.put(boolean.class, BOOL_CONVERTER);
		converterByType.put(Boolean.class, BOOL_CONVERTER);
		converterByType.put(byte.class, BYTE_CONVERTER);
		converterByType.put(Byte.class, BYTE_CONVERTER);
		converterByType.put(short.class, SHORT_CONVERTER);
		converterByType.put(Short.class, SHORT_CONVERTER);
		converterByType.put(char.class, CHAR_CONVERTER);
		converterByType.put(Character.class, CHAR_CONVERTER);
		converterByType.put(int.class, INT_CONVERTER);
		converterByType.put(Integer.class, INT_CONVERTER);
		converterByType.put(float.class, FLOAT_CONVERTER);
		converterByType.put(Float.class, FLOAT_CONVERTER);
		converterByType.put(long.class, LONG_CONVERTER);
		converterByType.put(Long.class, LONG_CONVERTER);
		converterByType.put(double.class, DOUBLE_CONVERTER);
		converterByType.put(Double.class, DOUBLE_CONVERTER);
		converterByType.put(String.class, STRING_CONVERTER);
		converterByType.put(Date.class, DATE_CONVERTER);
		converterByType.put(Calendar.class, CALENDAR_CONVERTER);
		converterByType.put(Class.class, CLASS_CONVERTER);
		converterByType.put(SimpleXMLElement.class, SIMPLEXMLELEMENT_CONVERTER);
	}
	
	/**
	 * fromString(String) is tried before valueOf(String), and either one counts only if it is
	 * public, static and returns exactly clazz, e.g. UUID resolves to UUID.fromString. Returns
	 * null when neither qualifies.
	 */
	private static <T> Method findParseMethod(final Class<T> clazz) {
		Method m = null;
		try {
			m = clazz.getMethod("fromString", String.class);
		} catch (SecurityException | NoSuchMethodException e) {
		}
		if (m != null && Modifier.isStatic(m.getModifiers()) && m.getReturnType() == clazz){
			return m;
		}
		try {
			m = clazz.getMethod("valueOf", String.class);
		} catch (SecurityException | NoSuchMethodException e) {
		}
		if (m == null || !Modifier.isStatic(m.getModifiers()) || m.getReturnType() != clazz){
			m = null;
		}
		return m;
	}
	/**
	 * Matches only a public static toString taking clazz itself and returning String. The instance
	 * toString() has no parameter and is never matched, so callers fall back to it themselves.
	 */
	private static <T> Method findToStringMethod(final Class<T> clazz) {
		Method m = null;
		try {
			m = clazz.getMethod("toString", clazz);
		} catch (SecurityException | NoSuchMethodException e) {
		}
		if (m == null || !Modifier.isStatic(m.getModifiers()) || m.getReturnType() != String.class){
			m = null;
		}
		return m;
	}
	/**
	 * The receiver is null, so only static methods work. Every reflective failure, including an
	 * exception thrown by the target, is rethrown as IllegalStateException with its cause kept.
	 */
	private static <T> Object invokeStatic(final Method m, final Object param) {
		try {
			return m.invoke(null, param);
		} catch (IllegalArgumentException e) {
			throw new IllegalStateException(new StringBuilder("[sOISr1004]").append(e.getMessage()).toString(), e);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(new StringBuilder("[sOISr1005]").append(e.getMessage()).toString(), e);
		} catch (InvocationTargetException e) {
			throw new IllegalStateException(new StringBuilder("[sOISr1006]").append(e.getMessage()).toString(), e);
		}
	}

	@SuppressWarnings("unchecked")
	public static <T> T convertFromStr(final Class<T> i, final String s) {
		if (i == null) throw new IllegalArgumentException("[sOISr1007]parameter null.");
		// Enum.valueOf needs the exact constant name, e.g. "RED", and throws
		// IllegalArgumentException for any other name.
		if (Enum.class.isAssignableFrom(i))
			return (T)Enum.valueOf((Class)i, s);
		final Class<?> c;
		// getComponentType is non-null only for array classes, e.g. int[].class gives int.class,
		// which then selects the converter for each element.
		if ((c = i.getComponentType()) == null) {
			final IConverterImp<T> converter;
			if ((converter = (IConverterImp<T>) converterByType.get(i)) == null) {
				final Method m;
				if ((m = findParseMethod(i)) == null) throw new IllegalArgumentException("[sOISr1008]Unsupported type.");
				return (T)invokeStatic(m, s);
			}
			return (T)converter.convertFrom(s);
		} else {
			// Splits on every comma with no quoting, e.g. "1,2,3" gives three elements. An empty
			// string, written by convertToStr for an empty array, gives an empty array.
			final String[] array = s.isEmpty() ? new String[0] : s.split(",");
			// String.split drops trailing empty parts, so "1,2," yields two elements, and spaces
			// are kept, so "1, 2" hands " 2" to Integer.decode, which rejects it.
			final int length = array.length;
			// With a primitive component this builds a primitive array, and Array.set unboxes each
			// parsed element into it.
			final Object _result = Array.newInstance(c, length);
			final IConverterImp<?> converter;
			if ((converter = converterByType.get(c)) == null) {
				final Method m;
				if ((m = findParseMethod(c)) == null) throw new IllegalArgumentException("[sOISr1009]Unsupported type.");
				for (int index = 0; index < length; index++) {
					Array.set(_result, index, invokeStatic(m, array[index]));
				}
				return (T)_result;
			}
			for (int index = 0; index < length; index++) {
				Array.set(_result, index, converter.convertFrom(array[index]));
			}
			return (T)_result;
		}
	}

	public static <T> String convertToStr(final Class<T> i, final T s) {
		if (i == null) throw new IllegalArgumentException("[sOISr1010]parameter null.");
		if (Enum.class.isAssignableFrom(i))
			return s.toString();
		// A plain String is returned as is, without STRING_CONVERTER's quoting. String[] elements
		// do go through STRING_CONVERTER and are quoted.
		if (i == String.class)
			return (String) s;
		final Class<?> c;
		if ((c = i.getComponentType()) == null) {
			final IConverterImp<T> converter;
			if ((converter = (IConverterImp<T>) converterByType.get(i)) == null) {
				final Method m;
				if ((m = findToStringMethod(i)) != null) {
					return (String)invokeStatic(m, s);
				}
				// Without a static toString(T), null is written as the text null and any other
				// value by its own toString.
				if (s == null) return "null";
				return s.toString();
			}
			return converter.convertTo(s);
		} else {
			// Copying through java.lang.reflect.Array boxes each element of a primitive array such
			// as int[], so every array is handled as an array of objects.
			final Object[] array = new Object[Array.getLength(s)];
			for (int index = 0; index < array.length; index++) {
				array[index] = Array.get(s, index);
			}
			final int length = array.length;
			// An empty array becomes the empty string, which convertFromStr reads back as an empty
			// array.
			if (length == 0) return "";
			@SuppressWarnings("unchecked")
			final IConverterImp<Object> converter;
			if ((converter = (IConverterImp<Object>) converterByType.get(c)) == null) {
				final Method m;
				if ((m = findToStringMethod(c)) != null) {
					final StringBuilder builder = new StringBuilder((String)invokeStatic(m, array[0]));
					for (int index = 1; index < length; index++) {
						builder.append(",").append((String)invokeStatic(m, array[index]));
					}
					return builder.toString();
				}
				// Null elements are written as the text null.
				final StringBuilder builder = new StringBuilder(array[0]==null?"null":array[0].toString());
				for (int index = 1; index < length; index++) {
					builder.append(",").append(array[index]==null?"null":array[index].toString());
				}
				return builder.toString();
			}
			// The first element seeds the builder and each later one follows a comma. A String[]
			// of a and b becomes "a","b" with quotes, which convertFromStr splits and unquotes
			// back to a and b.
			final StringBuilder builder = new StringBuilder(converter.convertTo(array[0]));
			for (int index = 1; index < length; index++) {
				builder.append(",").append(converter.convertTo(array[index]));
			}
			return builder.toString();
		}
	}

}
