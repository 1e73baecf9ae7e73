/*
 * Builds a fixed set of reusable converter expressions once, when the class loads, and hands them
 * out through findConverter. The converters cover byte arrays, ByteBuf and ByteBuffer buffers,
 * strings, numbers, and the calendar and date types. Each converter is a ParameterList from
 * newConverter whose expression is written against getParameter(0), its single input. Most
 * converters test that input for null and then yield null for an object result, or zero for a
 * primitive result. The static block has to run top to bottom, because later converters embed
 * earlier ones and the private helpers read the byte order and ByteBufOP fields that the block
 * assigns first. findConverter compares the source and target types, after TypeUtil.unwrapType,
 * against fixed pairs in a set order. It returns a shared prebuilt converter, a freshly built
 * numeric converter, or null when no pair matches.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.Annotations;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.buf.COWByteBuf;
import com.eltabex.eva.buf.FixedByteBuf;
import com.eltabex.eva.buf.HeapByteBuf;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.util.CalendarUtil;
import com.eltabex.eva.util.ISODateFormater;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;

/**
 * Provides static methods for generating converter methods for use in
 * converting between byte buffers and other data types.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class BufferConverters extends ConverterBase {

	/*
	 * Byte Buffer <-> Arrays and Strings
	 */

	private static final ParameterList toStringConverter = newConverter();

	/**
	 * Built by constructorConverter over BigInteger. This one instance serves the String to
	 * BigInteger pair, and also, through bigIntegerDefault, the byte array to BigInteger pair.
	 */
	private static final ParameterList bigIntegerConverter;
	/**
	 * Counterpart built the same way over BigDecimal; findConverter returns it only for the String
	 * to BigDecimal pair.
	 */
	private static final ParameterList bigDecimalConverter;

	/**
	 * Puts a single byte into a byte array expression. It is chosen for byte to byte array and has
	 * no null test, since its input is primitive.
	 */
	private static final ParameterList byteToByteArray;
	/**
	 * Yields element 0 of a byte array. A null array gives zero cast to byte.
	 */
	private static final ParameterList byteFromByteArray;

	/**
	 * Type reference to ByteBufOP. Every endian converter calls its static Replace and Glimpse
	 * methods through this reference, so it must be assigned before the helpers that build them
	 * run.
	 */
	private static final TypeRef byteBufOpType;

	/**
	 * Expressions for the ByteOrder constants. They are passed as the order argument of each
	 * ByteBufOP call, and that argument is the only difference between the big-endian and
	 * little-endian converter sets.
	 */
	private static final Expression bigEndianOrder;
	private static final Expression littleEndianOrder;

	/**
	 * Big-endian converters, one writer and one reader per type. A writer turns a value into a new
	 * byte array; a reader turns a byte array back into a value. findConverter picks this set when
	 * the ByteOrder annotation is absent or asks for BIG_ENDIAN.
	 */
	private static final ParameterList charToBigEndianBytes;
	private static final ParameterList charFromBigEndianBytes;
	private static final ParameterList shortToBigEndianBytes;
	private static final ParameterList shortFromBigEndianBytes;
	private static final ParameterList intToBigEndianBytes;
	private static final ParameterList intFromBigEndianBytes;
	private static final ParameterList longToBigEndianBytes;
	private static final ParameterList longFromBigEndianBytes;
	private static final ParameterList floatToBigEndianBytes;
	private static final ParameterList floatFromBigEndianBytes;
	private static final ParameterList doubleToBigEndianBytes;
	private static final ParameterList doubleFromBigEndianBytes;
	/**
	 * A BigDecimal is carried as an 8-byte double in both directions. Only the precision that a
	 * double can hold survives a round trip through bytes.
	 */
	private static final ParameterList bigDecimalToBigEndianBytes;
	private static final ParameterList bigDecimalFromBigEndianBytes;

	/**
	 * Little-endian mirror of the set above. findConverter picks it only when the ByteOrder
	 * annotation is present and its order is not BIG_ENDIAN.
	 */
	private static final ParameterList charToLittleEndianBytes;
	private static final ParameterList charFromLittleEndianBytes;
	private static final ParameterList shortToLittleEndianBytes;
	private static final ParameterList shortFromLittleEndianBytes;
	private static final ParameterList intToLittleEndianBytes;
	private static final ParameterList intFromLittleEndianBytes;
	private static final ParameterList longToLittleEndianBytes;
	private static final ParameterList longFromLittleEndianBytes;
	private static final ParameterList floatToLittleEndianBytes;
	private static final ParameterList floatFromLittleEndianBytes;
	private static final ParameterList doubleToLittleEndianBytes;
	private static final ParameterList doubleFromLittleEndianBytes;
	private static final ParameterList bigDecimalToLittleEndianBytes;
	private static final ParameterList bigDecimalFromLittleEndianBytes;

	/**
	 * A BigInteger goes to bytes through its own toByteArray and comes back through
	 * bigIntegerDefault. Neither direction reads the byte-order annotation.
	 */
	private static final ParameterList bigIntegerToBytes;
	/**
	 * Alias of bigIntegerConverter, not a separate converter.
	 */
	private static final ParameterList bigIntegerDefault;

	// Array of a ByteBuf; monitored buffers are read through GlimpseArray
	private static final ParameterList bufferArray;
	/**
	 * Same buffer-to-array choice as bufferArray, but with an outer null test, so that it can be
	 * returned directly for the ByteBuf to byte array pair.
	 */
	private static final ParameterList byteArrayFromByteBuf;

	/*
	 * Byte Buffers -> Byte Buffers
	 */

	private static final MethodRef wrapMethod;
	/**
	 * byteBufWrapper and heapBufWrapper hold the same expression, HeapByteBuf.Wrap applied to the
	 * input. The first serves byte array to ByteBuf and the second serves ByteBuffer to ByteBuf.
	 */
	private static final ParameterList byteBufWrapper;
	/**
	 * Delegates to the ByteBuf's own toByteBuffer; a null buffer gives null.
	 */
	private static final ParameterList byteBufferFromByteBuf;
	private static final ParameterList heapBufWrapper;
	/**
	 * Wraps a ByteBuf with COWByteBuf.Wrap for the ByteBuf to COWByteBuf pair.
	 */
	private static final ParameterList cowBufWrapper;

	/*
	 * Byte Arrays -> Byte Buffers
	 */

	private static final ParameterList byteArrayFromByteBuffer;
	/**
	 * ByteBuffer.wrap shares the caller's array rather than copying it. In the other direction,
	 * ByteBuffer.array returns the backing array itself and throws when the buffer is read-only or
	 * has no accessible array.
	 */
	private static final ParameterList byteBufferWrapper;

	/*
	 * Fixed Byte Buffers
	 */

	private static final ParameterList fixedByteBufConverter;

	/*
	 * String -> Byte Buffers
	 */

	private static final ParameterList stringSplitNul;
	/**
	 * Calls getBytes without a null test. It is only embedded inside converters that have already
	 * tested their input for null.
	 */
	private static final ParameterList stringGetBytesCall;
	/**
	 * Null-guarded getBytes, returned for the String to byte array pair.
	 */
	private static final ParameterList stringToBytes;
	/**
	 * Built by constructorConverter over String. Through the alias stringFromCharArray, it serves
	 * both byte array to String and char array to String.
	 */
	private static final ParameterList stringConverter;
	/**
	 * String to ByteBuf: encodes the string through stringGetBytesCall, then wraps the resulting
	 * array with HeapByteBuf.Wrap.
	 */
	private static final ParameterList stringToByteBuf;

	/**
	 * ByteBuf to String, for any ByteBuf. It decodes Remaining bytes from the buffer's array,
	 * starting at PositionOffset.
	 */
	private static final ParameterList stringFromMonitoredBuf;
	/**
	 * String to ByteBuffer: encodes through stringGetBytesCall, then wraps the new array with
	 * ByteBuffer.wrap.
	 */
	private static final ParameterList stringToByteBuffer;
	/**
	 * ByteBuffer to String: decodes only the bytes between position and limit of the buffer's
	 * backing array.
	 */
	private static final ParameterList stringFromByteBufferRange;
	/**
	 * Null-guarded toCharArray for the String to char array pair.
	 */
	private static final ParameterList charArrayFromString;
	/**
	 * Alias of stringConverter.
	 */
	private static final ParameterList stringFromCharArray;

	/*
	 * Calendar -> String, Date
	 */

	private static final MethodRef calendarGetter;
	/**
	 * Several date fields below are aliases of one instance. Changing dateToLong also changes
	 * dateToMillis, dateToLongAlias and dateToLongSame. Changing calendarToString also changes
	 * calendarToIso and calendarToIsoAlias. Changing dateToCalendar also changes its three
	 * aliases.
	 */
	private static final ParameterList calendarToDate;
	private static final ParameterList dateToCalendar;
	/**
	 * Has no null test. It is only embedded after a null test, by the java.sql.Date, Time and
	 * Timestamp converters that start from a Calendar.
	 */
	private static final ParameterList calendarTimeInMillis;
	/**
	 * Calendar to long; a null calendar gives 0L rather than null.
	 */
	private static final ParameterList calendarToLong;
	/**
	 * long to Calendar through CalendarUtil.getOne. It has no null test, since its input is
	 * primitive.
	 */
	private static final ParameterList longToCalendar;
	private static final MethodRef toDateTimeStringMethod;
	private static final MethodRef toCalendarMethod;
	/**
	 * Calendar to String through ISODateFormater.toDateTimeString. Through its aliases it also
	 * serves Date to String and Timestamp to String.
	 */
	private static final ParameterList calendarToString;
	private static final ParameterList stringToCalendar;
	/**
	 * Date to long through getTime; a null date gives 0L. It is shared by the java.sql.Date, Time
	 * and Timestamp to long pairs.
	 */
	private static final ParameterList dateToLong;
	private static final ParameterList longToDate;
	private static final ParameterList dateToMillis;
	/**
	 * long to java.sql.Date, built by primitiveConstructorConverter.
	 */
	private static final ParameterList longToSqlDate;
	private static final MethodRef toDateMethod;
	private static final ParameterList calendarToIso;
	private static final ParameterList stringToDate;
	/**
	 * dateToCalendarAlias, dateToCalendarOf and dateToCalendarSame all refer to dateToCalendar.
	 * java.sql.Date, Time and Timestamp therefore reach a Calendar through the same
	 * CalendarUtil.getOne call.
	 */
	private static final ParameterList dateToCalendarAlias;
	private static final ParameterList sqlDateFromCalendar;
	private static final ParameterList sqlDateFromDate;
	private static final MethodRef toDateStringMethod;
	/**
	 * java.sql.Date to String goes through toDateString. Time uses toTimeString, and Timestamp
	 * uses the date-time form, so each type keeps its own text layout.
	 */
	private static final ParameterList sqlDateToString;
	private static final ParameterList stringToSqlDate;
	private static final ParameterList dateToCalendarOf;
	private static final ParameterList timeFromCalendar;
	private static final ParameterList dateToLongAlias;
	private static final ParameterList longToTime;
	private static final ParameterList timeFromDate;
	private static final ParameterList dateToCalendarSame;
	private static final ParameterList timestampFromCalendar;
	private static final ParameterList dateToLongSame;
	private static final ParameterList longToTimestamp;
	private static final ParameterList timestampFromDate;
	private static final ParameterList calendarToIsoAlias;
	private static final ParameterList stringToTimestamp;
	private static final MethodRef toTimeStringMethod;
	private static final ParameterList timeToString;
	private static final ParameterList stringToTime;

	/**
	 * Assigned at the end of the static block. That is in time, because only the per-call builders
	 * read these fields, and those builders run from findConverter after class initialisation.
	 */
	private static final TypeRef bigDecimalType;
	private static final TypeRef bigIntegerType;

	/**
	 * Names of the number accessor methods. unboxNumber calls them on its input; they are assigned
	 * last for the same reason as the type fields above.
	 */
	private static final MethodRef byteValueMethod;
	private static final MethodRef shortValueMethod;
	private static final MethodRef intValueMethod;
	private static final MethodRef longValueMethod;
	private static final MethodRef floatValueMethod;
	private static final MethodRef doubleValueMethod;

	static {
		// toStringConverter is created in its field initialiser, so only its expression is set
		// here. String.valueOf on the input is the fallback for any type converted to String that
		// has no dedicated pair.
		toStringConverter.setParameters(new MethodCallExpr(String.class, GeneratorUtil.VALUE_OF, toStringConverter.getParameter(0)));

		// Must be assigned before bigIntegerDefault, which copies this reference later in the
		// block; assigned afterwards, the alias would hold null.
		bigIntegerConverter = constructorConverter(BigInteger.class);
		bigDecimalConverter = constructorConverter(BigDecimal.class);

		byteToByteArray = newConverter();
		// A single byte becomes a one-element array, which byteFromByteArray reads back from index
		// 0.
		byteToByteArray.setParameters(new ArrayExpr(byte[].class, byteToByteArray.getParameter(0)));

		// A null array yields zero cast to byte. An empty array fails with
		// ArrayIndexOutOfBoundsException, since element 0 is read whenever the array is not null.
		byteFromByteArray = newConverter();
		//@formatter:off
		byteFromByteArray.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, byteFromByteArray.getParameter(0), BuilderUtil.NULL),
			new Conversion(BuilderUtil.BYTE).checked(false).apply(BuilderUtil.ZERO),
			BuilderUtil.indexOfValue(byteFromByteArray.getParameter(0), 0)));
		//@formatter:on

		byteBufOpType = BuilderUtil.getType(ByteBufOP.class);

		// The byte order expressions, together with byteBufOpType just above, must be assigned
		// before the writeBigEndian, readBigEndian and little-endian helper calls that follow.
		// Those helpers read these static fields while they build each expression.
		bigEndianOrder = BuilderUtil.propertyOfValue(BuilderUtil.getType(ByteOrder.class), "BIG_ENDIAN");
		littleEndianOrder = BuilderUtil.propertyOfValue(BuilderUtil.getType(ByteOrder.class), "LITTLE_ENDIAN");

		// The sizes are 2 for char and short, 4 for int and float, and 8 for long and double. Each
		// writer allocates a fresh array of that size on every call and has ByteBufOP fill it from
		// offset 0. For int, this gives ReplaceInt with new byte[4], offset 0, BIG_ENDIAN and the
		// value.
		charToBigEndianBytes = writeBigEndian(BuilderUtil.CHAR, 2);
		charFromBigEndianBytes = readBigEndian(BuilderUtil.CHAR);
		shortToBigEndianBytes = writeBigEndian(BuilderUtil.SHORT, 2);
		shortFromBigEndianBytes = readBigEndian(BuilderUtil.SHORT);
		intToBigEndianBytes = writeBigEndian(BuilderUtil.INT, 4);
		intFromBigEndianBytes = readBigEndian(BuilderUtil.INT);
		longToBigEndianBytes = writeBigEndian(BuilderUtil.LONG, 8);
		longFromBigEndianBytes = readBigEndian(BuilderUtil.LONG);
		floatToBigEndianBytes = writeBigEndian(BuilderUtil.FLOAT, 4);
		floatFromBigEndianBytes = readBigEndian(BuilderUtil.FLOAT);
		doubleToBigEndianBytes = writeBigEndian(BuilderUtil.DOUBLE, 8);
		doubleFromBigEndianBytes = readBigEndian(BuilderUtil.DOUBLE);

		// A null BigDecimal yields null. Otherwise its doubleValue fills a new 8-byte array
		// through ReplaceDouble. A magnitude beyond the range of double becomes an infinite double
		// before it is written.
		bigDecimalToBigEndianBytes = newConverter();
		//@formatter:off
		bigDecimalToBigEndianBytes.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, bigDecimalToBigEndianBytes.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new MethodCallExpr(byteBufOpType, staticMethod("ReplaceDouble", 4), new ArrayExpr(8, byte[].class), BuilderUtil.ZERO, bigEndianOrder,
				new MethodCallExpr(bigDecimalToBigEndianBytes.getParameter(0), method("doubleValue")))));
		//@formatter:on

		bigDecimalFromBigEndianBytes = newConverter();
		//@formatter:off
		bigDecimalFromBigEndianBytes.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, bigDecimalFromBigEndianBytes.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new ConstructorCallExpr(new ConstructorRef(BuilderUtil.getType(BigDecimal.class)).withParameterTypes(new ParameterType[] { GeneratorUtil.FACTORY_PARA1 }),
				new MethodCallExpr(byteBufOpType, staticMethod("GlimpseDouble", 3), bigDecimalFromBigEndianBytes.getParameter(0), BuilderUtil.ZERO, bigEndianOrder))));
		//@formatter:on

		charToLittleEndianBytes = writeLittleEndian(BuilderUtil.CHAR, 2);
		// Same sizes and offset 0 as the big-endian set; only littleEndianOrder is passed instead.
		charFromLittleEndianBytes = readLittleEndian(BuilderUtil.CHAR);
		shortToLittleEndianBytes = writeLittleEndian(BuilderUtil.SHORT, 2);
		shortFromLittleEndianBytes = readLittleEndian(BuilderUtil.SHORT);
		intToLittleEndianBytes = writeLittleEndian(BuilderUtil.INT, 4);
		intFromLittleEndianBytes = readLittleEndian(BuilderUtil.INT);
		longToLittleEndianBytes = writeLittleEndian(BuilderUtil.LONG, 8);
		longFromLittleEndianBytes = readLittleEndian(BuilderUtil.LONG);
		floatToLittleEndianBytes = writeLittleEndian(BuilderUtil.FLOAT, 4);
		floatFromLittleEndianBytes = readLittleEndian(BuilderUtil.FLOAT);
		doubleToLittleEndianBytes = writeLittleEndian(BuilderUtil.DOUBLE, 8);
		doubleFromLittleEndianBytes = readLittleEndian(BuilderUtil.DOUBLE);

		// Identical to the big-endian BigDecimal pair except for the order argument. Reading uses
		// the single-argument BigDecimal constructor over the double that GlimpseDouble returns.
		bigDecimalToLittleEndianBytes = newConverter();
		//@formatter:off
		bigDecimalToLittleEndianBytes.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, bigDecimalToLittleEndianBytes.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new MethodCallExpr(byteBufOpType, staticMethod("ReplaceDouble", 4), new ArrayExpr(8, byte[].class), BuilderUtil.ZERO, littleEndianOrder,
				new MethodCallExpr(bigDecimalToLittleEndianBytes.getParameter(0), method("doubleValue")))));
		//@formatter:on

		bigDecimalFromLittleEndianBytes = newConverter();
		//@formatter:off
		bigDecimalFromLittleEndianBytes.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, bigDecimalFromLittleEndianBytes.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new ConstructorCallExpr(new ConstructorRef(BuilderUtil.getType(BigDecimal.class)).withParameterTypes(new ParameterType[] { GeneratorUtil.FACTORY_PARA1 }),
				new MethodCallExpr(byteBufOpType, staticMethod("GlimpseDouble", 3), bigDecimalFromLittleEndianBytes.getParameter(0), BuilderUtil.ZERO, littleEndianOrder))));
		//@formatter:on

		bigIntegerToBytes = newConverter();
		//@formatter:off
		bigIntegerToBytes.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, bigIntegerToBytes.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new MethodCallExpr(bigIntegerToBytes.getParameter(0), method("toByteArray"))));
		//@formatter:on

		bigIntegerDefault = bigIntegerConverter;

		// Has no null test. It is embedded only inside stringFromMonitoredBuf, after that
		// converter's own null check. A MonitoredBuf is cast and read through GlimpseArray; any
		// other ByteBuf is read through Array.
		bufferArray = newConverter();
		//@formatter:off
		bufferArray.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.INSTANCE_OF, bufferArray.getParameter(0), BuilderUtil.getType(MonitoredBuf.class)),
			new MethodCallExpr(new Conversion(MonitoredBuf.class).apply(bufferArray.getParameter(0)), method("GlimpseArray")),
			new MethodCallExpr(bufferArray.getParameter(0), method("Array"))));
		//@formatter:on

		byteArrayFromByteBuf = newConverter();
		//@formatter:off
		byteArrayFromByteBuf.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, byteArrayFromByteBuf.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new TernaryExpr(
				new ConditionExpr(LogicalOperator.INSTANCE_OF, byteArrayFromByteBuf.getParameter(0), BuilderUtil.getType(MonitoredBuf.class)),
				new MethodCallExpr(new Conversion(MonitoredBuf.class).apply(byteArrayFromByteBuf.getParameter(0)), method("GlimpseArray")),
				new MethodCallExpr(byteArrayFromByteBuf.getParameter(0), method("Array")))));
		//@formatter:on

		wrapMethod = staticMethod("Wrap", 1);

		// Serves byte array to ByteBuf. The expression matches heapBufWrapper, and the Wrap
		// overload used depends on the argument type at each use.
		byteBufWrapper = newConverter();
		//@formatter:off
		byteBufWrapper.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, byteBufWrapper.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new MethodCallExpr(HeapByteBuf.class, wrapMethod, byteBufWrapper.getParameter(0))));
		//@formatter:on

		byteBufferFromByteBuf = newConverter();
		//@formatter:off
		byteBufferFromByteBuf.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, byteBufferFromByteBuf.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new MethodCallExpr(byteBufferFromByteBuf.getParameter(0), method("toByteBuffer"))));
		//@formatter:on

		heapBufWrapper = newConverter();
		//@formatter:off
		heapBufWrapper.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, heapBufWrapper.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new MethodCallExpr(HeapByteBuf.class, wrapMethod, heapBufWrapper.getParameter(0))));
		//@formatter:on

		cowBufWrapper = newConverter();
		//@formatter:off
		cowBufWrapper.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, cowBufWrapper.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new MethodCallExpr(COWByteBuf.class, wrapMethod, cowBufWrapper.getParameter(0))));
		//@formatter:on

		byteArrayFromByteBuffer = newConverter();
		//@formatter:off
		byteArrayFromByteBuffer.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, byteArrayFromByteBuffer.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new MethodCallExpr(byteArrayFromByteBuffer.getParameter(0), method("array"))));
		//@formatter:on

		byteBufferWrapper = newConverter();
		//@formatter:off
		byteBufferWrapper.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, byteBufferWrapper.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new MethodCallExpr(ByteBuffer.class, staticMethod("wrap", 1), byteBufferWrapper.getParameter(0))));
		//@formatter:on

		fixedByteBufConverter = constructorConverter(FixedByteBuf.class);

		// String to String array: a null string gives null, otherwise the string is split with the
		// separator passed to getWrappedString.
		stringSplitNul = newConverter();
		//@formatter:off
		stringSplitNul.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, stringSplitNul.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new MethodCallExpr(stringSplitNul.getParameter(0), GeneratorUtil.SPLIT, BuilderUtil.getWrappedString("\\0"))));
		//@formatter:on

		stringGetBytesCall = newConverter();
		// getBytes without a charset encodes with the platform default charset. The bytes for
		// non-ASCII text therefore depend on the running JVM.
		stringGetBytesCall.setParameters(new MethodCallExpr(stringGetBytesCall.getParameter(0), method("getBytes")));

		// Same encoding as stringGetBytesCall, but guarded, so it can be returned on its own for
		// the String to byte array pair.
		stringToBytes = newConverter();
		//@formatter:off
		stringToBytes.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, stringToBytes.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new MethodCallExpr(stringToBytes.getParameter(0), method("getBytes"))));
		//@formatter:on

		stringConverter = constructorConverter(String.class);

		// The null test comes first, so the unguarded stringGetBytesCall inside this converter
		// never sees null.
		stringToByteBuf = newConverter();
		//@formatter:off
		stringToByteBuf.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, stringToByteBuf.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new MethodCallExpr(HeapByteBuf.class, wrapMethod, new ConverterCallExpr(stringGetBytesCall, stringToByteBuf.getParameter(0)))));
		//@formatter:on

		stringFromMonitoredBuf = newConverter();
		//@formatter:off
		stringFromMonitoredBuf.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, stringFromMonitoredBuf.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new ConstructorCallExpr(new ConstructorRef(BuilderUtil.getType(String.class))
					.withParameterTypes(new ParameterType[] { GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2, GeneratorUtil.FACTORY_PARA3 }),
				new ConverterCallExpr(bufferArray, stringFromMonitoredBuf.getParameter(0)),
				new MethodCallExpr(stringFromMonitoredBuf.getParameter(0), method("PositionOffset")),
				new MethodCallExpr(stringFromMonitoredBuf.getParameter(0), method("Remaining")))));
		//@formatter:on

		stringToByteBuffer = newConverter();
		//@formatter:off
		stringToByteBuffer.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, stringToByteBuffer.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new MethodCallExpr(ByteBuffer.class, staticMethod("wrap", 1), new ConverterCallExpr(stringGetBytesCall, stringToByteBuffer.getParameter(0)))));
		//@formatter:on

		stringFromByteBufferRange = newConverter();
		//@formatter:off
		stringFromByteBufferRange.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, stringFromByteBufferRange.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new ConstructorCallExpr(new ConstructorRef(BuilderUtil.getType(String.class))
					.withParameterTypes(new ParameterType[] { GeneratorUtil.FACTORY_PARA1, GeneratorUtil.FACTORY_PARA2, GeneratorUtil.FACTORY_PARA3 }),
				new MethodCallExpr(stringFromByteBufferRange.getParameter(0), method("array")),
				new BinaryExpr(new MethodCallExpr(stringFromByteBufferRange.getParameter(0), method("arrayOffset")), ArithmeticOperator.PLUS,
					new MethodCallExpr(stringFromByteBufferRange.getParameter(0), method("position"))),
				new MethodCallExpr(stringFromByteBufferRange.getParameter(0), method("remaining")))));
		//@formatter:on

		charArrayFromString = newConverter();
		//@formatter:off
		charArrayFromString.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, charArrayFromString.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new MethodCallExpr(charArrayFromString.getParameter(0), method("toCharArray"))));
		//@formatter:on

		stringFromCharArray = stringConverter;

		// Static CalendarUtil.getOne with one argument. It turns both a Date and a long into a
		// Calendar.
		calendarGetter = staticMethod("getOne", 1);

		// Calendar to Date through getTime; a null calendar gives null.
		calendarToDate = newConverter();
		//@formatter:off
		calendarToDate.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, calendarToDate.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new MethodCallExpr(calendarToDate.getParameter(0), method("getTime"))));
		//@formatter:on

		dateToCalendar = newConverter();
		//@formatter:off
		dateToCalendar.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, dateToCalendar.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new MethodCallExpr(CalendarUtil.class, calendarGetter, dateToCalendar.getParameter(0))));
		//@formatter:on

		calendarTimeInMillis = newConverter();
		// Unguarded getTimeInMillis, used only as an embedded step.
		calendarTimeInMillis.setParameters(new MethodCallExpr(calendarTimeInMillis.getParameter(0), method("getTimeInMillis")));

		// A primitive long result cannot be null, so a null calendar maps to 0L instead.
		calendarToLong = newConverter();
		//@formatter:off
		calendarToLong.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, calendarToLong.getParameter(0), BuilderUtil.NULL),
			new Conversion(BuilderUtil.LONG).checked(false).apply(BuilderUtil.ZERO),
			new MethodCallExpr(calendarToLong.getParameter(0), method("getTimeInMillis"))));
		//@formatter:on

		longToCalendar = newConverter();
		// The input is a primitive long, so there is no null test.
		longToCalendar.setParameters(new MethodCallExpr(CalendarUtil.class, calendarGetter, longToCalendar.getParameter(0)));

		// Static ISODateFormater methods shared by several converters: toDateTimeString formats,
		// and toCalendar parses.
		toDateTimeStringMethod = staticMethod("toDateTimeString", 1);
		toCalendarMethod = staticMethod("toCalendar", 1);

		// A null Calendar gives null; otherwise the result comes from
		// ISODateFormater.toDateTimeString.
		calendarToString = newConverter();
		//@formatter:off
		calendarToString.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, calendarToString.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new MethodCallExpr(ISODateFormater.class, toDateTimeStringMethod, calendarToString.getParameter(0))));
		//@formatter:on

		stringToCalendar = newConverter();
		//@formatter:off
		stringToCalendar.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, stringToCalendar.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new MethodCallExpr(ISODateFormater.class, toCalendarMethod, stringToCalendar.getParameter(0))));
		//@formatter:on

		dateToLong = newConverter();
		//@formatter:off
		dateToLong.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, dateToLong.getParameter(0), BuilderUtil.NULL),
			new Conversion(BuilderUtil.LONG).checked(false).apply(BuilderUtil.ZERO),
			new MethodCallExpr(dateToLong.getParameter(0), method("getTime"))));
		//@formatter:on

		longToDate = primitiveConstructorConverter(Date.class);
		// Aliases keep one expression for every Date subclass to long. For example, a Time holding
		// 1500 ms converts to 1500L through getTime.
		dateToMillis = dateToLong;
		// long to java.sql.Date uses the same primitiveConstructorConverter helper as long to
		// Date, Time and Timestamp.
		longToSqlDate = primitiveConstructorConverter(java.sql.Date.class);
		// ISODateFormater.toDate parses text straight into a Date for the String to Date pair.
		toDateMethod = staticMethod("toDate", 1);
		// Date to String reuses the Calendar to String converter and passes the Date to
		// ISODateFormater.toDateTimeString.
		calendarToIso = calendarToString;

		// A null string gives null; otherwise the result of ISODateFormater.toDate is returned.
		stringToDate = newConverter();
		//@formatter:off
		stringToDate.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, stringToDate.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new MethodCallExpr(ISODateFormater.class, toDateMethod, stringToDate.getParameter(0))));
		//@formatter:on

		dateToCalendarAlias = dateToCalendar;

		// Takes the calendar's milliseconds through the embedded calendarTimeInMillis step and
		// passes them to the single-argument java.sql.Date constructor.
		sqlDateFromCalendar = newConverter();
		//@formatter:off
		sqlDateFromCalendar.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, sqlDateFromCalendar.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new ConstructorCallExpr(new ConstructorRef(BuilderUtil.getType(java.sql.Date.class)).withParameterTypes(new ParameterType[] { GeneratorUtil.FACTORY_PARA1 }),
				new ConverterCallExpr(calendarTimeInMillis, sqlDateFromCalendar.getParameter(0)))));
		//@formatter:on

		sqlDateFromDate = newConverter();
		//@formatter:off
		sqlDateFromDate.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, sqlDateFromDate.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new TernaryExpr(
				new ConditionExpr(LogicalOperator.INSTANCE_OF, sqlDateFromDate.getParameter(0), BuilderUtil.getType(java.sql.Date.class)),
				new Conversion(java.sql.Date.class).apply(sqlDateFromDate.getParameter(0)),
				new ConstructorCallExpr(new ConstructorRef(BuilderUtil.getType(java.sql.Date.class)).withParameterTypes(new ParameterType[] { GeneratorUtil.FACTORY_PARA1 }),
					new MethodCallExpr(sqlDateFromDate.getParameter(0), method("getTime"))))));
		//@formatter:on

		toDateStringMethod = staticMethod("toDateString", 1);

		// A null java.sql.Date gives null; otherwise the result of ISODateFormater.toDateString is
		// returned.
		sqlDateToString = newConverter();
		//@formatter:off
		sqlDateToString.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, sqlDateToString.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new MethodCallExpr(ISODateFormater.class, toDateStringMethod, sqlDateToString.getParameter(0))));
		//@formatter:on

		stringToSqlDate = newConverter();
		//@formatter:off
		stringToSqlDate.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, stringToSqlDate.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new ConstructorCallExpr(new ConstructorRef(BuilderUtil.getType(java.sql.Date.class)).withParameterTypes(new ParameterType[] { GeneratorUtil.FACTORY_PARA1 }),
				new MethodCallExpr(new MethodCallExpr(ISODateFormater.class, toCalendarMethod, stringToSqlDate.getParameter(0)), method("getTimeInMillis")))));
		//@formatter:on

		dateToCalendarOf = dateToCalendarAlias;

		// Calendar to Time builds a new Time from the calendar's milliseconds, in the same way as
		// the java.sql.Date case.
		timeFromCalendar = newConverter();
		//@formatter:off
		timeFromCalendar.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, timeFromCalendar.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new ConstructorCallExpr(new ConstructorRef(BuilderUtil.getType(Time.class)).withParameterTypes(new ParameterType[] { GeneratorUtil.FACTORY_PARA1 }),
				new ConverterCallExpr(calendarTimeInMillis, timeFromCalendar.getParameter(0)))));
		//@formatter:on

		dateToLongAlias = dateToLong;
		// long to Time, built by primitiveConstructorConverter.
		longToTime = primitiveConstructorConverter(Time.class);

		timeFromDate = newConverter();
		//@formatter:off
		timeFromDate.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, timeFromDate.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new TernaryExpr(
				new ConditionExpr(LogicalOperator.INSTANCE_OF, timeFromDate.getParameter(0), BuilderUtil.getType(Time.class)),
				new Conversion(Time.class).apply(timeFromDate.getParameter(0)),
				new ConstructorCallExpr(new ConstructorRef(BuilderUtil.getType(Time.class)).withParameterTypes(new ParameterType[] { GeneratorUtil.FACTORY_PARA1 }),
					new MethodCallExpr(timeFromDate.getParameter(0), method("getTime"))))));
		//@formatter:on

		dateToCalendarSame = dateToCalendarAlias;

		// Calendar to Timestamp, again built from getTimeInMillis after the null test.
		timestampFromCalendar = newConverter();
		//@formatter:off
		timestampFromCalendar.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, timestampFromCalendar.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new ConstructorCallExpr(new ConstructorRef(BuilderUtil.getType(Timestamp.class)).withParameterTypes(new ParameterType[] { GeneratorUtil.FACTORY_PARA1 }),
				new ConverterCallExpr(calendarTimeInMillis, timestampFromCalendar.getParameter(0)))));
		//@formatter:on

		dateToLongSame = dateToLong;
		// long to Timestamp, built by primitiveConstructorConverter.
		longToTimestamp = primitiveConstructorConverter(Timestamp.class);

		timestampFromDate = newConverter();
		//@formatter:off
		timestampFromDate.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, timestampFromDate.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new TernaryExpr(
				new ConditionExpr(LogicalOperator.INSTANCE_OF, timestampFromDate.getParameter(0), BuilderUtil.getType(Timestamp.class)),
				new Conversion(Timestamp.class).apply(timestampFromDate.getParameter(0)),
				new ConstructorCallExpr(new ConstructorRef(BuilderUtil.getType(Timestamp.class)).withParameterTypes(new ParameterType[] { GeneratorUtil.FACTORY_PARA1 }),
					new MethodCallExpr(timestampFromDate.getParameter(0), method("getTime"))))));
		//@formatter:on

		calendarToIsoAlias = calendarToIso;

		// Parses with ISODateFormater.toCalendar and builds the Timestamp from that calendar's
		// milliseconds. Precision finer than a millisecond is therefore not carried over.
		stringToTimestamp = newConverter();
		//@formatter:off
		stringToTimestamp.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, stringToTimestamp.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new ConstructorCallExpr(new ConstructorRef(BuilderUtil.getType(Timestamp.class)).withParameterTypes(new ParameterType[] { GeneratorUtil.FACTORY_PARA1 }),
				new MethodCallExpr(new MethodCallExpr(ISODateFormater.class, toCalendarMethod, stringToTimestamp.getParameter(0)), method("getTimeInMillis")))));
		//@formatter:on

		toTimeStringMethod = staticMethod("toTimeString", 1);

		// A null Time gives null; otherwise the result of ISODateFormater.toTimeString is
		// returned.
		timeToString = newConverter();
		//@formatter:off
		timeToString.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, timeToString.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new MethodCallExpr(ISODateFormater.class, toTimeStringMethod, timeToString.getParameter(0))));
		//@formatter:on

		stringToTime = newConverter();
		//@formatter:off
		stringToTime.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, stringToTime.getParameter(0), BuilderUtil.NULL),
			BuilderUtil.NULL,
			new ConstructorCallExpr(new ConstructorRef(BuilderUtil.getType(Time.class)).withParameterTypes(new ParameterType[] { GeneratorUtil.FACTORY_PARA1 }),
				new MethodCallExpr(new MethodCallExpr(ISODateFormater.class, toCalendarMethod, stringToTime.getParameter(0)), method("getTimeInMillis")))));
		//@formatter:on

		bigDecimalType = BuilderUtil.getType(BigDecimal.class);
		// Used by longToBigInteger to call BigInteger.valueOf.
		bigIntegerType = BuilderUtil.getType(BigInteger.class);

		// These are the accessor names only. unboxNumber applies them to its input object.
		byteValueMethod = staticMethod("byteValue", 0);
		shortValueMethod = staticMethod("shortValue", 0);
		intValueMethod = staticMethod("intValue", 0);
		longValueMethod = staticMethod("longValue", 0);
		floatValueMethod = staticMethod("floatValue", 0);
		doubleValueMethod = staticMethod("doubleValue", 0);
	}

	/**
	 * Private constructor; the class only offers static members.
	 */
	private BufferConverters() {
	}

	/**
	 * Upper-cases the first character of the type's simple name to form a ByteBufOP method suffix.
	 * A simple name of int becomes Int, so the calls target ReplaceInt and GlimpseInt. An empty
	 * simple name would fail at charAt(0).
	 */
	private static String capitalize(TypeRef type) {
		String name = type.getSimpleName();
		StringBuilder sb = new StringBuilder();
		sb.append(CharCaseUtil.toUpperCase(name.charAt(0))).append(name.substring(1));
		return sb.toString();
	}

	/**
	 * Writer converter: ByteBufOP.Replace plus the type suffix, called with a new array of size
	 * bytes, offset 0, big-endian order and the input value. It has no null test, because it is
	 * only used with primitive inputs.
	 */
	private static final ParameterList writeBigEndian(TypeRef type, int size) {
		ParameterList converter = newConverter();
		//@formatter:off
		converter.setParameters(new MethodCallExpr(byteBufOpType, staticMethod("Replace" + capitalize(type), 4), new ArrayExpr(size, byte[].class), BuilderUtil.ZERO, bigEndianOrder, converter.getParameter(0)));
		//@formatter:on
		return converter;
	}

	/**
	 * Reader converter: a null array gives zero cast to the type. Otherwise ByteBufOP.Glimpse plus
	 * the suffix reads from offset 0 in big-endian order.
	 */
	private static final ParameterList readBigEndian(TypeRef type) {
		ParameterList converter = newConverter();
		//@formatter:off
		converter.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, converter.getParameter(0), BuilderUtil.NULL),
			new Conversion(type).checked(false).apply(BuilderUtil.ZERO), 
			new MethodCallExpr(byteBufOpType, staticMethod("Glimpse" + capitalize(type), 3), converter.getParameter(0), BuilderUtil.ZERO, bigEndianOrder)));
		//@formatter:on
		return converter;
	}

	/**
	 * Same shape as writeBigEndian; only the order argument is littleEndianOrder.
	 */
	private static final ParameterList writeLittleEndian(TypeRef type, int size) {
		ParameterList converter = newConverter();
		//@formatter:off
		converter.setParameters(new MethodCallExpr(byteBufOpType, staticMethod("Replace" + capitalize(type), 4), new ArrayExpr(size, byte[].class), BuilderUtil.ZERO, littleEndianOrder, converter.getParameter(0)));
		//@formatter:on
		return converter;
	}

	/**
	 * Same shape as readBigEndian, including the zero result for a null array, but reading in
	 * little-endian order.
	 */
	private static final ParameterList readLittleEndian(TypeRef type) {
		ParameterList converter = newConverter();
		//@formatter:off
		converter.setParameters(new TernaryExpr(
			new ConditionExpr(LogicalOperator.EQUALS, converter.getParameter(0), BuilderUtil.NULL), 
			new Conversion(type).checked(false).apply(BuilderUtil.ZERO),
			new MethodCallExpr(byteBufOpType, staticMethod("Glimpse" + capitalize(type), 3), converter.getParameter(0), BuilderUtil.ZERO, littleEndianOrder)));
		//@formatter:on
		return converter;
	}

	/**
	 * Calls the static valueOf of the given wrapper class on the input. For String to int, the
	 * target is wrapped to Integer, so the result is Integer.valueOf on the text, which throws
	 * NumberFormatException for non-numeric text. A new converter is built on every call.
	 */
	private static final ParameterList valueOfConverter(Class<?> clazz) {
		ParameterList converter = newConverter();
		//@formatter:off
		converter.setParameters(new MethodCallExpr(clazz, GeneratorUtil.VALUE_OF, converter.getParameter(0)));
		//@formatter:on
		return converter;
	}

	/**
	 * An absent ByteOrder annotation counts as big-endian. Only an annotation whose order is not
	 * BIG_ENDIAN selects the little-endian converters.
	 */
	private static boolean isBigEndian(Annotations annos) {
		com.eltabex.eva.anno.bean.ByteOrder orderAnno = annos.get(com.eltabex.eva.anno.bean.ByteOrder.class);
		return orderAnno == null ? true : orderAnno.order() == com.eltabex.eva.anno.bean.ByteOrder.Order.BIG_ENDIAN;
	}

	/**
	 * Builds a new converter that turns a BigDecimal or BigInteger into the requested number type.
	 * A null input gives zero cast to the target class; otherwise the matching accessor is called,
	 * so 300 unboxed as byte becomes 44 under Java's narrowing.
	 */
	private static ParameterList unboxNumber(Class<?> clazz) {
		if (clazz == byte.class || clazz == Byte.class) {
			ParameterList converter = newConverter();
			//@formatter:off
			converter.setParameters(new TernaryExpr(
				new ConditionExpr(LogicalOperator.EQUALS, converter.getParameter(0), BuilderUtil.NULL), 
				new Conversion(clazz).checked(false).apply(BuilderUtil.ZERO), 
				new MethodCallExpr(converter.getParameter(0), byteValueMethod)));
			//@formatter:on
			return converter;
		}
		// Each branch has the same null-or-accessor shape as the byte case; only the accessor
		// differs.
		if (clazz == short.class || clazz == Short.class) {
			ParameterList converter = newConverter();
			//@formatter:off
			converter.setParameters(new TernaryExpr(
				new ConditionExpr(LogicalOperator.EQUALS, converter.getParameter(0), BuilderUtil.NULL), 
				new Conversion(clazz).checked(false).apply(BuilderUtil.ZERO), 
				new MethodCallExpr(converter.getParameter(0), shortValueMethod)));
			//@formatter:on
			return converter;
		}
		if (clazz == int.class || clazz == Integer.class) {
			ParameterList converter = newConverter();
			//@formatter:off
			converter.setParameters(new TernaryExpr(
				new ConditionExpr(LogicalOperator.EQUALS, converter.getParameter(0), BuilderUtil.NULL), 
				new Conversion(clazz).checked(false).apply(BuilderUtil.ZERO), 
				new MethodCallExpr(converter.getParameter(0), intValueMethod)));
			//@formatter:on
			return converter;
		}
		if (clazz == long.class || clazz == Long.class) {
			ParameterList converter = newConverter();
			//@formatter:off
			converter.setParameters(new TernaryExpr(
				new ConditionExpr(LogicalOperator.EQUALS, converter.getParameter(0), BuilderUtil.NULL), 
				new Conversion(clazz).checked(false).apply(BuilderUtil.ZERO), 
				new MethodCallExpr(converter.getParameter(0), longValueMethod)));
			//@formatter:on
			return converter;
		}
		if (clazz == float.class || clazz == Float.class) {
			ParameterList converter = newConverter();
			//@formatter:off
			converter.setParameters(new TernaryExpr(
				new ConditionExpr(LogicalOperator.EQUALS, converter.getParameter(0), BuilderUtil.NULL), 
				new Conversion(clazz).checked(false).apply(BuilderUtil.ZERO), 
				new MethodCallExpr(converter.getParameter(0), floatValueMethod)));
			//@formatter:on
			return converter;
		}
		if (clazz == double.class || clazz == Double.class) {
			ParameterList converter = newConverter();
			//@formatter:off
			converter.setParameters(new TernaryExpr(
				new ConditionExpr(LogicalOperator.EQUALS, converter.getParameter(0), BuilderUtil.NULL), 
				new Conversion(clazz).checked(false).apply(BuilderUtil.ZERO), 
				new MethodCallExpr(converter.getParameter(0), doubleValueMethod)));
			//@formatter:on
			return converter;
		}
		// Any other target, such as boolean, char or String, has no unboxing converter and yields
		// null.
		return null;
	}

	/**
	 * Builds a new converter to BigInteger from the given source type, widening through long.
	 * Boolean sources yield null, because no long cast applies to them.
	 */
	private static ParameterList longToBigInteger(Class<?> targetClazz) {
		if (targetClazz == boolean.class || targetClazz == Boolean.class) {
			return null;
		}
		// A primitive source is cast to long and passed to BigInteger.valueOf. For example, char
		// 'A' becomes 65, and double 2.9 truncates to 2.
		if (targetClazz.isPrimitive()) {
			ParameterList converter = newConverter();
			//@formatter:off
			converter.setParameters(new MethodCallExpr(bigIntegerType, GeneratorUtil.VALUE_OF, new Conversion(long.class).checked(false).apply(converter.getParameter(0))));
			//@formatter:on
			return converter;
		}
		// A wrapper source is null-tested first, then unboxed to its primitive, cast to long, and
		// passed to valueOf.
		if (TypeUtil.isWrapperType(targetClazz)) {
			Class<?> nativeType = TypeUtil.unwrapType(targetClazz);
			ParameterList converter = newConverter();
			//@formatter:off
			converter.setParameters(new TernaryExpr(new ConditionExpr(LogicalOperator.EQUALS, converter.getParameter(0), BuilderUtil.NULL), BuilderUtil.NULL, 
				new MethodCallExpr(bigIntegerType, GeneratorUtil.VALUE_OF, new Conversion(long.class).checked(false).apply(new Conversion(nativeType).checked(false).apply(converter.getParameter(0))))));
			//@formatter:on
			return converter;
		}
		// Sources that are neither primitive nor wrapper have no converter.
		return null;
	}

	/**
	 * Builds a new converter to BigDecimal from the given source type, widening through double.
	 * Boolean sources yield null.
	 */
	private static ParameterList doubleToBigDecimal(Class<?> targetClazz) {
		if (targetClazz == boolean.class || targetClazz == Boolean.class) {
			return null;
		}
		// BigDecimal.valueOf on a double uses the double's string form, so int 3 becomes 3.0 with
		// scale 1.
		if (targetClazz.isPrimitive()) {
			ParameterList converter = newConverter();
			//@formatter:off
			converter.setParameters(new MethodCallExpr(bigDecimalType, GeneratorUtil.VALUE_OF, new Conversion(double.class).checked(false).apply(converter.getParameter(0))));
			//@formatter:on
			return converter;
		}
		// A wrapper source gets the same null test and unboxing as in longToBigInteger before the
		// double cast.
		if (TypeUtil.isWrapperType(targetClazz)) {
			Class<?> nativeType = TypeUtil.unwrapType(targetClazz);
			ParameterList converter = newConverter();
			//@formatter:off
			converter.setParameters(new TernaryExpr(new ConditionExpr(LogicalOperator.EQUALS, converter.getParameter(0), BuilderUtil.NULL), BuilderUtil.NULL, 
				new MethodCallExpr(bigDecimalType, GeneratorUtil.VALUE_OF, new Conversion(double.class).checked(false).apply(new Conversion(nativeType).checked(false).apply(converter.getParameter(0))))));
			//@formatter:on
			return converter;
		}
		// Sources that are neither primitive nor wrapper have no converter.
		return null;
	}

	/**
	 * Returns a converter from _type to _targetType, or null when there is none. annos matters
	 * only for byte arrays to or from fixed-width numbers, where it chooses the byte order. The
	 * blocks are tried in order and the first match wins. Most results are shared instances, but
	 * numeric conversions through valueOf, unboxing or widening are built fresh on each call.
	 */
	public static ParameterizedSource findConverter(Class<?> _type, Class<?> _targetType, Annotations annos) {
		// Both types are normalised with TypeUtil.unwrapType before any test. All later
		// comparisons use identity against the normalised classes.
		Class<?> type = TypeUtil.unwrapType(_type);
		Class<?> targetType = TypeUtil.unwrapType(_targetType);

		// ByteBuf sources. A ByteBuf to String request does not match here; it falls through to
		// the String target block further down.
		if (type == ByteBuf.class) {
			if (targetType == byte[].class) {
				// Null-guarded: a MonitoredBuf is read through GlimpseArray, any other buffer
				// through Array.
				return byteArrayFromByteBuf;
			}
			if (targetType == ByteBuffer.class) {
				return byteBufferFromByteBuf;
			}
			if (targetType == COWByteBuf.class) {
				return cowBufWrapper;
			}
			if (targetType == FixedByteBuf.class) {
				// Built by constructorConverter over FixedByteBuf.
				return fixedByteBufConverter;
			}
		}
		// Byte array sources. The byte order is looked up on every call, so the same source and
		// target types can yield different converters for different annotations.
		if (type == byte[].class) {
			if (targetType == ByteBuffer.class) {
				return byteBufferWrapper;
			}
			if (targetType == ByteBuf.class) {
				return byteBufWrapper;
			}
			if (targetType == byte.class) {
				// Reads only element 0; any further bytes are ignored.
				return byteFromByteArray;
			}
			if (targetType == char.class) {
				return isBigEndian(annos) ? charFromBigEndianBytes : charFromLittleEndianBytes;
			}
			if (targetType == short.class) {
				return isBigEndian(annos) ? shortFromBigEndianBytes : shortFromLittleEndianBytes;
			}
			if (targetType == int.class) {
				return isBigEndian(annos) ? intFromBigEndianBytes : intFromLittleEndianBytes;
			}
			if (targetType == long.class) {
				return isBigEndian(annos) ? longFromBigEndianBytes : longFromLittleEndianBytes;
			}
			if (targetType == float.class) {
				return isBigEndian(annos) ? floatFromBigEndianBytes : floatFromLittleEndianBytes;
			}
			if (targetType == double.class) {
				return isBigEndian(annos) ? doubleFromBigEndianBytes : doubleFromLittleEndianBytes;
			}
			if (targetType == BigDecimal.class) {
				return isBigEndian(annos) ? bigDecimalFromBigEndianBytes : bigDecimalFromLittleEndianBytes;
			}
			if (targetType == BigInteger.class) {
				// Uses the BigInteger constructor converter, independent of byte order.
				return bigIntegerDefault;
			}
		}
		// Byte array targets. A String source never reaches this block, because String to byte
		// array is handled in the String source block.
		if (targetType == byte[].class) {
			if (type == ByteBuffer.class) {
				return byteArrayFromByteBuffer;
			}
			if (type == byte.class) {
				return byteToByteArray;
			}
			if (type == char.class) {
				return isBigEndian(annos) ? charToBigEndianBytes : charToLittleEndianBytes;
			}
			if (type == short.class) {
				return isBigEndian(annos) ? shortToBigEndianBytes : shortToLittleEndianBytes;
			}
			if (type == int.class) {
				return isBigEndian(annos) ? intToBigEndianBytes : intToLittleEndianBytes;
			}
			if (type == long.class) {
				return isBigEndian(annos) ? longToBigEndianBytes : longToLittleEndianBytes;
			}
			if (type == float.class) {
				return isBigEndian(annos) ? floatToBigEndianBytes : floatToLittleEndianBytes;
			}
			if (type == double.class) {
				return isBigEndian(annos) ? doubleToBigEndianBytes : doubleToLittleEndianBytes;
			}
			if (type == BigDecimal.class) {
				// BigDecimal is written as 8 double bytes in the selected order.
				return isBigEndian(annos) ? bigDecimalToBigEndianBytes : bigDecimalToLittleEndianBytes;
			}
			if (type == BigInteger.class) {
				// Uses toByteArray, independent of byte order.
				return bigIntegerToBytes;
			}
		}
		// ByteBuffer to ByteBuf goes through HeapByteBuf.Wrap.
		if (targetType == ByteBuf.class && type == ByteBuffer.class) {
			return heapBufWrapper;
		}
		// Calendar sources come before the date checks. Calendar to java.sql.Date, Time or
		// Timestamp is therefore decided by the target blocks of those types.
		if (type == Calendar.class) {
			if (targetType == Date.class) {
				return calendarToDate;
			}
			if (targetType == long.class) {
				return calendarToLong;
			}
			if (targetType == String.class) {
				return calendarToString;
			}
		}
		// Calendar targets. This block also catches String to Calendar before the general String
		// block is reached.
		if (targetType == Calendar.class) {
			if (type == Date.class) {
				return dateToCalendar;
			}
			if (type == long.class) {
				return longToCalendar;
			}
			if (type == String.class) {
				return stringToCalendar;
			}
		}
		// Comparisons use identity, so java.sql.Date, Time and Timestamp get their own blocks.
		// Those blocks come before the plain Date block, which only matches the exact Date class.
		if (type == java.sql.Date.class) {
			if (targetType == long.class) {
				return dateToMillis;
			}
			if (targetType == Calendar.class) {
				return dateToCalendarAlias;
			}
			if (targetType == String.class) {
				return sqlDateToString;
			}
		}
		// Date to java.sql.Date returns an input that is already a java.sql.Date as the same
		// object. Any other Date is copied through getTime.
		if (targetType == java.sql.Date.class) {
			if (type == long.class) {
				return longToSqlDate;
			}
			if (type == Calendar.class) {
				return sqlDateFromCalendar;
			}
			if (type == Date.class) {
				return sqlDateFromDate;
			}
			if (type == String.class) {
				return stringToSqlDate;
			}
		}
		// A Time goes to Calendar and long through the shared Date converters, but to String
		// through toTimeString.
		if (type == Time.class) {
			if (targetType == Calendar.class) {
				return dateToCalendarOf;
			}
			if (targetType == long.class) {
				return dateToLongAlias;
			}
			if (targetType == String.class) {
				return timeToString;
			}
		}
		// String to Time parses with ISODateFormater.toCalendar and keeps that calendar's
		// milliseconds.
		if (targetType == Time.class) {
			if (type == Calendar.class) {
				return timeFromCalendar;
			}
			if (type == Date.class) {
				return timeFromDate;
			}
			if (type == long.class) {
				return longToTime;
			}
			if (type == String.class) {
				return stringToTime;
			}
		}
		// A Timestamp goes to String through the date-time formatter shared with Calendar and
		// Date.
		if (type == Timestamp.class) {
			if (targetType == Calendar.class) {
				return dateToCalendarSame;
			}
			if (targetType == long.class) {
				return dateToLongSame;
			}
			if (targetType == String.class) {
				return calendarToIsoAlias;
			}
		}
		// Date to Timestamp returns an input that is already a Timestamp as the same object; any
		// other Date is copied.
		if (targetType == Timestamp.class) {
			if (type == Calendar.class) {
				return timestampFromCalendar;
			}
			if (type == Date.class) {
				return timestampFromDate;
			}
			if (type == long.class) {
				return longToTimestamp;
			}
			if (type == String.class) {
				return stringToTimestamp;
			}
		}
		// Date to String and Date to long. Date to Calendar has already been matched by the
		// Calendar target block.
		if (type == Date.class) {
			if (targetType == String.class) {
				return calendarToIso;
			}
			if (targetType == long.class) {
				return dateToLong;
			}
		}
		// Tracing String to Date: the source is neither Calendar, java.sql.Date, Time, Timestamp
		// nor Date, so every earlier block is skipped. This block matches, and stringToDate is
		// returned.
		if (targetType == Date.class) {
			if (type == String.class) {
				return stringToDate;
			}
			if (type == long.class) {
				return longToDate;
			}
		}
		// String sources. For a primitive target such as double, the target is wrapped to Double
		// and Double.valueOf is used; a boolean target gets Boolean.valueOf in the same way.
		if (type == String.class) {
			if (targetType.isPrimitive()) {
				return valueOfConverter(TypeUtil.wrapType(targetType));
			}
			if (targetType == BigInteger.class) {
				return bigIntegerConverter;
			}
			if (targetType == BigDecimal.class) {
				return bigDecimalConverter;
			}
			// Splits the string with the separator given to getWrappedString.
			if (targetType == String[].class) {
				return stringSplitNul;
			}
			if (targetType == byte[].class) {
				return stringToBytes;
			}

			if (targetType == ByteBuf.class) {
				return stringToByteBuf;
			}
			if (targetType == ByteBuffer.class) {
				return stringToByteBuffer;
			}
			if (targetType == char[].class) {
				return charArrayFromString;
			}
		}
		// String targets. String array to String returns null, meaning no converter. Listed buffer
		// and array types have dedicated decoders, and any other source falls back to
		// String.valueOf.
		if (targetType == String.class) {
			if (type == String[].class) {
				return null;
			}

			if (type == byte[].class) {
				return stringConverter;
			}
			if (type == ByteBuf.class) {
				// Decodes the readable bytes of any ByteBuf, reading monitored buffers through
				// GlimpseArray.
				return stringFromMonitoredBuf;
			}
			if (type == ByteBuffer.class) {
				return stringFromByteBufferRange;
			}
			if (type == char[].class) {
				return stringFromCharArray;
			}
			return toStringConverter;
		}

		// BigDecimal and BigInteger sources convert only to numeric primitives through
		// unboxNumber. For any other target, unboxNumber returns null, and so does this call.
		if (type == BigDecimal.class || type == BigInteger.class) {
			return unboxNumber(targetType);
		}
		// Primitive or wrapper sources to BigInteger widen through long; other sources get null.
		if (targetType == BigInteger.class) {
			return longToBigInteger(type);
		}
		// Primitive or wrapper sources to BigDecimal widen through double; other sources get null.
		if (targetType == BigDecimal.class) {
			return doubleToBigDecimal(type);
		}
		// No pair matched, so there is no converter for these types.
		return null;
	}

}
