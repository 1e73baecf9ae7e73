/*
 * Builds and selects code-generation templates that convert a value from one Java type to another:
 * primitives and their wrappers, byte arrays, ByteBuf and ByteBuffer, strings, Calendar, Date and
 * the java.sql date types, and BigInteger/BigDecimal. Each template is an ExpressionArrayImpl
 * whose expression 0 stands for the input value and whose one statement is an expression tree of
 * method calls, constructor calls, casts and null-checking ternaries. Most templates are built
 * once in static initializers, which run in textual order, and several later templates embed or
 * alias earlier fields, so a field must stay declared above its users. converterFor is the entry
 * point: it maps wrapper types to primitives, walks a fixed sequence of source/target checks,
 * reads a ByteOrder annotation for multi-byte numeric encodings, and returns the first matching
 * template, a freshly built one, or null.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.bean.Annotations;
import com.eltabex.eva.asm.BuilderUtil;
import com.eltabex.eva.buf.ByteBuf;
import com.eltabex.eva.buf.ByteBufOP;
import com.eltabex.eva.buf.COWByteBuf;
import com.eltabex.eva.buf.FixedByteBuf;
import com.eltabex.eva.buf.HeapByteBuf;
import com.eltabex.eva.buf.monitor.MonitoredBuf;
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

import static com.eltabex.eva.asm.BuilderUtil.BYTE;
import static com.eltabex.eva.asm.BuilderUtil.CHAR;
import static com.eltabex.eva.asm.BuilderUtil.DOUBLE;
import static com.eltabex.eva.asm.BuilderUtil.FLOAT;
import static com.eltabex.eva.asm.BuilderUtil.INT;
import static com.eltabex.eva.asm.BuilderUtil.LONG;
import static com.eltabex.eva.asm.BuilderUtil.NULL;
import static com.eltabex.eva.asm.BuilderUtil.SHORT;
import static com.eltabex.eva.asm.BuilderUtil.ZERO;
import static com.eltabex.eva.asm.BuilderUtil.getType;
import static com.eltabex.eva.asm.BuilderUtil.indexOfValue;
import static com.eltabex.eva.asm.BuilderUtil.propertyOfValue;
import static com.eltabex.eva.cg.cglib.GeneratorUtil.FACTORY_PARA1;
import static com.eltabex.eva.cg.cglib.GeneratorUtil.FACTORY_PARA2;
import static com.eltabex.eva.cg.cglib.GeneratorUtil.FACTORY_PARA3;
import static com.eltabex.eva.cg.cglib.GeneratorUtil.SPLIT;
import static com.eltabex.eva.cg.cglib.GeneratorUtil.VALUE_OF;
import static com.eltabex.eva.impl.CompareOperator.EQUALS;
import static com.eltabex.eva.impl.CompareOperator.INSTANCE_OF;
import static com.eltabex.eva.impl.Operator.ADD;

/**
 * Holds only static templates and static helpers; the private constructor keeps it from being
 * instantiated, and every template field is complete once class initialization ends.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class TypeConverters extends BytecodeGenHelper {
	// Object
	private static final ExpressionArrayImpl objectToString = newBlock();
	static {
		// Catch-all for any source converted to String that no earlier check in converterFor
		// claimed; unlike most templates here it builds no null branch of its own.
		objectToString.addStatement(new MethodCall(String.class, VALUE_OF, objectToString.getExpression(0)));
	}

	/**
	 * One block serves two conversions: String to BigInteger directly, and byte[] to BigInteger
	 * through the bytesToBigInteger alias below.
	 */
	private static final ExpressionArrayImpl bigIntegerValueOf = constructorOrNull(BigInteger.class);
	/**
	 * Returned by converterFor for String to BigDecimal.
	 */
	private static final ExpressionArrayImpl bigDecimalValueOf = constructorOrNull(BigDecimal.class);
	// primitive array

	private static final ExpressionArrayImpl byteToByteArray = newBlock();
	static {
		// Builds a byte array value from the single input byte; converterFor picks it for byte or
		// Byte to byte[].
		byteToByteArray.addStatement(new TypedArrayValue(byte[].class, byteToByteArray.getExpression(0)));
	}

	private static final ExpressionArrayImpl byteArrayToByte = newBlock();
	static {
		// A null array yields a primitive zero (autoboxing is switched off so the result stays a
		// byte); otherwise the "[0]" suffix turns the input expression into an access of its first
		// element, so only that one byte is read.
		byteArrayToByte.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, byteArrayToByte.getExpression(0), NULL),
				new CastedArguments(BYTE).setAutoBox(false).setSource(ZERO),
				BuilderUtil.toGenerator(byteArrayToByte.getExpression(0), "[0]")
			)
		);
	}

	/**
	 * Must be initialized before replaceBigEndian and the other helpers run at field
	 * initialization further down; static initializers run in textual order, so moving this field
	 * below them would leave it null while those helpers read it.
	 */
	private static final TypeReference byteBufOpType = getType(ByteBufOP.class);

	/**
	 * Refer to the ByteOrder.BIG_ENDIAN and ByteOrder.LITTLE_ENDIAN constants in generated code;
	 * like byteBufOpType they must be set before the encoding templates below are built.
	 */
	private static final ConstantValue bigEndianOrder;
	private static final ConstantValue littleEndianOrder;
	static {
		bigEndianOrder = propertyOfValue(getType(ByteOrder.class), "BIG_ENDIAN");
		littleEndianOrder = propertyOfValue(getType(ByteOrder.class), "LITTLE_ENDIAN");
	}

	/**
	 * Array sizes match the Java widths of each type: char and short 2 bytes, int and float 4,
	 * long and double 8. The encoders build no null branch because their input is a primitive once
	 * converterFor has mapped wrappers.
	 */
	private static final ExpressionArrayImpl charToBytesBigEndian = replaceBigEndian(CHAR, 2);
	/**
	 * Decoders read from offset 0 of the input array in big-endian order; a null array decodes to
	 * zero of the target primitive type.
	 */
	private static final ExpressionArrayImpl bytesToCharBigEndian = glimpseBigEndian(CHAR);

	private static final ExpressionArrayImpl shortToBytesBigEndian = replaceBigEndian(SHORT, 2);
	private static final ExpressionArrayImpl bytesToShortBigEndian = glimpseBigEndian(SHORT);

	private static final ExpressionArrayImpl intToBytesBigEndian = replaceBigEndian(INT, 4);
	private static final ExpressionArrayImpl bytesToIntBigEndian = glimpseBigEndian(INT);

	private static final ExpressionArrayImpl longToBytesBigEndian = replaceBigEndian(LONG, 8);
	private static final ExpressionArrayImpl bytesToLongBigEndian = glimpseBigEndian(LONG);

	private static final ExpressionArrayImpl floatToBytesBigEndian = replaceBigEndian(FLOAT, 4);
	private static final ExpressionArrayImpl bytesToFloatBigEndian = glimpseBigEndian(FLOAT);

	private static final ExpressionArrayImpl doubleToBytesBigEndian = replaceBigEndian(DOUBLE, 8);
	private static final ExpressionArrayImpl bytesToDoubleBigEndian = glimpseBigEndian(DOUBLE);

	/**
	 * BigDecimal is encoded through doubleValue into a fresh 8-byte array with ReplaceDouble, so
	 * the bytes hold an IEEE double, not the decimal's unscaled digits; a null BigDecimal gives a
	 * null array.
	 */
	private static final ExpressionArrayImpl bigDecimalToBytesBigEndian = newBlock();
	static {
		bigDecimalToBytesBigEndian.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, bigDecimalToBytesBigEndian.getExpression(0), NULL),
				NULL,
				new MethodCall(
					byteBufOpType, methodByName("ReplaceDouble", 4), new TypedArrayValue(8, byte[].class), ZERO, bigEndianOrder, new MethodCall(bigDecimalToBytesBigEndian.getExpression(0), newCall("doubleValue"))
				)
			)
		);
	}

	/**
	 * Reverse of bigDecimalToBytesBigEndian: GlimpseDouble reads a double from offset 0 and the
	 * BigDecimal constructor with one parameter wraps it; a null array gives null.
	 */
	private static final ExpressionArrayImpl bytesToBigDecimalBigEndian = newBlock();
	static {
		bytesToBigDecimalBigEndian.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, bytesToBigDecimalBigEndian.getExpression(0), NULL),
				NULL,
				new ConstructorCall(
					new ConstructorDeclaration(getType(BigDecimal.class)).setParameters(new ParameterBuilder[]{FACTORY_PARA1}),
					new MethodCall(
						byteBufOpType, methodByName("GlimpseDouble", 3), bytesToBigDecimalBigEndian.getExpression(0), ZERO, bigEndianOrder
					)
				)
			)
		);
	}

	/**
	 * Little-endian counterparts of the templates above, with the same sizes and null handling;
	 * converterFor picks between the two sets with isBigEndian.
	 */
	private static final ExpressionArrayImpl charToBytesLittleEndian = dividedLittle(CHAR, 2);
	private static final ExpressionArrayImpl bytesToCharLittleEndian = glimpseLittleEndian(CHAR);

	private static final ExpressionArrayImpl shortToBytesLittleEndian = dividedLittle(SHORT, 2);
	private static final ExpressionArrayImpl bytesToShortLittleEndian = glimpseLittleEndian(SHORT);

	private static final ExpressionArrayImpl intToBytesLittleEndian = dividedLittle(INT, 4);
	private static final ExpressionArrayImpl bytesToIntLittleEndian = glimpseLittleEndian(INT);

	private static final ExpressionArrayImpl longToBytesLittleEndian = dividedLittle(LONG, 8);
	private static final ExpressionArrayImpl bytesToLongLittleEndian = glimpseLittleEndian(LONG);

	private static final ExpressionArrayImpl floatToBytesLittleEndian = dividedLittle(FLOAT, 4);
	private static final ExpressionArrayImpl bytesToFloatLittleEndian = glimpseLittleEndian(FLOAT);

	private static final ExpressionArrayImpl doubleToBytesLittleEndian = dividedLittle(DOUBLE, 8);
	private static final ExpressionArrayImpl bytesToDoubleLittleEndian = glimpseLittleEndian(DOUBLE);

	/**
	 * Same double-based encoding as bigDecimalToBytesBigEndian, with the bytes written in
	 * little-endian order.
	 */
	private static final ExpressionArrayImpl bigDecimalToBytesLittleEndian = newBlock();
	static {
		bigDecimalToBytesLittleEndian.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, bigDecimalToBytesLittleEndian.getExpression(0), NULL),
				NULL,
				new MethodCall(
					byteBufOpType, methodByName("ReplaceDouble", 4), new TypedArrayValue(8, byte[].class), ZERO, littleEndianOrder, new MethodCall(bigDecimalToBytesLittleEndian.getExpression(0), newCall("doubleValue"))
				)
			)
		);
	}

	/**
	 * Little-endian counterpart of bytesToBigDecimalBigEndian.
	 */
	private static final ExpressionArrayImpl bytesToBigDecimalLittleEndian = newBlock();
	static {
		bytesToBigDecimalLittleEndian.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, bytesToBigDecimalLittleEndian.getExpression(0), NULL),
				NULL,
				new ConstructorCall(
					new ConstructorDeclaration(getType(BigDecimal.class)).setParameters(new ParameterBuilder[]{FACTORY_PARA1}),
					new MethodCall(
						byteBufOpType, methodByName("GlimpseDouble", 3), bytesToBigDecimalLittleEndian.getExpression(0), ZERO, littleEndianOrder
					)
				)
			)
		);
	}

	/**
	 * BigInteger.toByteArray gives the minimal two's-complement, big-endian bytes, so the
	 * ByteOrder annotation is not consulted here; for example 255 becomes the two bytes 0x00,
	 * 0xFF, the leading zero keeping the sign positive.
	 */
	private static final ExpressionArrayImpl bigIntegerToBytes = newBlock();
	static {
		bigIntegerToBytes.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, bigIntegerToBytes.getExpression(0), NULL),
				NULL,
				new MethodCall(bigIntegerToBytes.getExpression(0), newCall("toByteArray"))
			)
		);
	}

	/**
	 * Alias of bigIntegerValueOf; the alias copies the reference at initialization, so
	 * bigIntegerValueOf must stay declared above it.
	 */
	private static final ExpressionArrayImpl bytesToBigInteger = bigIntegerValueOf;

	// byte-array and monitored-byte-buf

	private static final ExpressionArrayImpl monitoredBufToBytes = newBlock();
	static {
		// MonitoredBuf inputs are read with GlimpseArray, any other buffer with Array. No null
		// guard is built here: in this class the template is only embedded in byteBufToString,
		// which checks for null itself.
		monitoredBufToBytes.addStatement(
			new TernaryExpression(
				new ConditionExpression(INSTANCE_OF, monitoredBufToBytes.getExpression(0), getType(MonitoredBuf.class)),
				new MethodCall(new CastedArguments(MonitoredBuf.class).setSource(monitoredBufToBytes.getExpression(0)), newCall("GlimpseArray")),
				new MethodCall(monitoredBufToBytes.getExpression(0), newCall("Array"))
			)
		);
	}

	/**
	 * Same branch as monitoredBufToBytes with an outer null check added; this is the form
	 * converterFor returns for ByteBuf to byte[].
	 */
	private static final ExpressionArrayImpl monitoredBufToBytesChain = newBlock();
	static {
		monitoredBufToBytesChain.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, monitoredBufToBytesChain.getExpression(0), NULL),
				NULL,
				new TernaryExpression(
					new ConditionExpression(INSTANCE_OF, monitoredBufToBytesChain.getExpression(0), getType(MonitoredBuf.class)),
					new MethodCall(new CastedArguments(MonitoredBuf.class).setSource(monitoredBufToBytesChain.getExpression(0)), newCall("GlimpseArray")),
					new MethodCall(monitoredBufToBytesChain.getExpression(0), newCall("Array"))
				)
			)
		);
	}

	// byte-buf and byte-buffer
	private static final AbstractMethodBuilder wrapFunction = methodByName("Wrap", 1);

	/**
	 * Wraps the input array with HeapByteBuf.Wrap, looked up by name and one parameter through
	 * wrapFunction.
	 */
	private static final ExpressionArrayImpl byteArrayToHeapByteBuf = newBlock();
	static {
		byteArrayToHeapByteBuf.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, byteArrayToHeapByteBuf.getExpression(0), NULL),
				NULL,
				new MethodCall(HeapByteBuf.class, wrapFunction, byteArrayToHeapByteBuf.getExpression(0))
			)
		);
	}

	/**
	 * Delegates to the buffer's own toByteBuffer; null stays null.
	 */
	private static final ExpressionArrayImpl byteBufToByteBuffer = newBlock();
	static {
		byteBufToByteBuffer.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, byteBufToByteBuffer.getExpression(0), NULL),
				NULL,
				new MethodCall(byteBufToByteBuffer.getExpression(0), newCall("toByteBuffer"))
			)
		);
	}

	/**
	 * Wraps a ByteBuffer into a HeapByteBuf with the same one-argument Wrap lookup used for byte
	 * arrays.
	 */
	private static final ExpressionArrayImpl byteBufferToHeapByteBuf = newBlock();
	static {
		byteBufferToHeapByteBuf.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, byteBufferToHeapByteBuf.getExpression(0), NULL),
				NULL,
				new MethodCall(HeapByteBuf.class, wrapFunction, byteBufferToHeapByteBuf.getExpression(0))
			)
		);
	}

	/**
	 * Converts any ByteBuf into a COWByteBuf through COWByteBuf.Wrap; null stays null.
	 */
	private static final ExpressionArrayImpl byteBufToCowByteBuf = newBlock();
	static {
		byteBufToCowByteBuf.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, byteBufToCowByteBuf.getExpression(0), NULL),
				NULL,
				new MethodCall(COWByteBuf.class, wrapFunction, byteBufToCowByteBuf.getExpression(0))
			)
		);
	}

	/**
	 * ByteBuffer.array returns the whole backing array regardless of position and limit, and it
	 * throws for buffers without an accessible array, such as direct or read-only buffers.
	 */
	private static final ExpressionArrayImpl byteBufferToByteArray = newBlock();
	static {
		byteBufferToByteArray.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, byteBufferToByteArray.getExpression(0), NULL),
				NULL,
				new MethodCall(byteBufferToByteArray.getExpression(0), newCall("array"))
			)
		);
	}

	/**
	 * ByteBuffer.wrap shares the input array rather than copying it; the new buffer starts at
	 * position 0 with limit equal to the array length.
	 */
	private static final ExpressionArrayImpl byteArrayToByteBuffer = newBlock();
	static {
		byteArrayToByteBuffer.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, byteArrayToByteBuffer.getExpression(0), NULL),
				NULL,
				new MethodCall(ByteBuffer.class, methodByName("wrap", 1), byteArrayToByteBuffer.getExpression(0))
			)
		);
	}

	// FixedByteBuf's constructor is private; instances come from FixedByteBuf.Wrap.
	private static final ExpressionArrayImpl fixedByteBufValueOf = newBlock();
	static {
		// Used for ByteBuf to FixedByteBuf; null stays null.
		fixedByteBufValueOf.addStatement(new TernaryExpression(new ConditionExpression(EQUALS, fixedByteBufValueOf.getExpression(0), NULL), NULL,
				new MethodCall(FixedByteBuf.class, wrapFunction, fixedByteBufValueOf.getExpression(0))));
	}

	// string
	private static final ExpressionArrayImpl stringToStringArray = newBlock();
	static {
		// Splits the input with String.split, using the separator that
		// BuilderUtil.getWrappedString produces from the literal here; a null string gives a null
		// array.
		stringToStringArray.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, stringToStringArray.getExpression(0), NULL),
				NULL,
				new MethodCall(stringToStringArray.getExpression(0), SPLIT, BuilderUtil.getWrappedString("\\0"))
			)
		);
	}

	/**
	 * Unguarded getBytes call kept as a reusable piece; in this class it is only embedded, through
	 * LockedTemplate, in stringToHeapByteBuf and stringToByteBuffer, which add their own null
	 * checks.
	 */
	private static final ExpressionArrayImpl stringGetBytesCall = newBlock();
	static {
		stringGetBytesCall.addStatement(
			new MethodCall(
				stringGetBytesCall.getExpression(0), newCall("getBytes")
			)
		);
	}

	/**
	 * String.getBytes without an argument encodes with the platform default charset.
	 */
	private static final ExpressionArrayImpl stringToBytes = newBlock();
	static {
		stringToBytes.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, stringToBytes.getExpression(0), NULL),
				NULL,
				new MethodCall(
					stringToBytes.getExpression(0), newCall("getBytes")
				)
			)
		);
	}

	/**
	 * Also returned for char[] to String through the charArrayToString alias.
	 */
	private static final ExpressionArrayImpl bytesToString = constructorOrNull(String.class);

	private static final ExpressionArrayImpl stringToHeapByteBuf = newBlock();
	static {
		// Encodes the string with the stringGetBytesCall template bound to this block's input,
		// then wraps the bytes in a HeapByteBuf.
		stringToHeapByteBuf.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, stringToHeapByteBuf.getExpression(0), NULL),
				NULL,
				new MethodCall(HeapByteBuf.class, wrapFunction, new LockedTemplate(stringGetBytesCall, stringToHeapByteBuf.getExpression(0)))
			)
		);
	}

	private static final ExpressionArrayImpl byteBufToString = newBlock();
	static {
		// Decodes only the readable region: the String constructor gets the buffer's bytes, the
		// offset from PositionOffset and the length from Remaining. For example, with
		// PositionOffset 4 and Remaining 10, bytes 4 through 13 are decoded.
		byteBufToString.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, byteBufToString.getExpression(0), NULL),
				NULL,
				new ConstructorCall(
					new ConstructorDeclaration(getType(String.class)).setParameters(new ParameterBuilder[]{FACTORY_PARA1, FACTORY_PARA2, FACTORY_PARA3}),
					new LockedTemplate(monitoredBufToBytes, byteBufToString.getExpression(0)),
					new MethodCall(byteBufToString.getExpression(0), newCall("PositionOffset")),
					new MethodCall(byteBufToString.getExpression(0), newCall("Remaining"))
				)
			)
		);
	}

	private static final ExpressionArrayImpl stringToByteBuffer = newBlock();
	static {
		stringToByteBuffer.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, stringToByteBuffer.getExpression(0), NULL),
				NULL,
				new MethodCall(ByteBuffer.class, methodByName("wrap", 1), new LockedTemplate(stringGetBytesCall, stringToByteBuffer.getExpression(0)))
			)
		);
	}

	private static final ExpressionArrayImpl byteBufferToString = newBlock();
	static {
		// The start offset adds arrayOffset to position because position counts from the buffer's
		// own start, not the backing array's start; with arrayOffset 2, position 3 and remaining
		// 5, the String is built from array bytes 5 through 9. array throws for buffers without an
		// accessible backing array.
		byteBufferToString.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, byteBufferToString.getExpression(0), NULL),
				NULL,
				new ConstructorCall(
					new ConstructorDeclaration(getType(String.class)).setParameters(new ParameterBuilder[]{FACTORY_PARA1, FACTORY_PARA2, FACTORY_PARA3}),
					new MethodCall(byteBufferToString.getExpression(0), newCall("array")),
					new OperatorExpression(
						new MethodCall(byteBufferToString.getExpression(0), newCall("arrayOffset")), ADD, new MethodCall(byteBufferToString.getExpression(0), newCall("position"))
					),
					new MethodCall(byteBufferToString.getExpression(0), newCall("remaining"))
				)
			)
		);
	}

	private static final ExpressionArrayImpl stringToCharArray = newBlock();
	static {
		// String.toCharArray; null stays null.
		stringToCharArray.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, stringToCharArray.getExpression(0), NULL),
				NULL,
				new MethodCall(stringToCharArray.getExpression(0), newCall("toCharArray"))
			)
		);
	}

	/**
	 * Reuses the byte[] to String block for char[] sources.
	 */
	private static final ExpressionArrayImpl charArrayToString = bytesToString;

	// calendar
	private static final AbstractMethodBuilder calendarGetOne = methodByName("getOne", 1);

	private static final ExpressionArrayImpl calendarToDate = newBlock();
	static {
		// Calendar.getTime yields a Date; null stays null.
		calendarToDate.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, calendarToDate.getExpression(0), NULL),
				NULL,
				new MethodCall(calendarToDate.getExpression(0), newCall("getTime"))
			)
		);
	}

	private static final ExpressionArrayImpl dateToCalendar = newBlock();
	static {
		// CalendarUtil.getOne builds the Calendar from the Date; this block is also aliased for
		// java.sql.Date, Time and Timestamp sources below.
		dateToCalendar.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, dateToCalendar.getExpression(0), NULL),
				NULL,
				new MethodCall(CalendarUtil.class, calendarGetOne, dateToCalendar.getExpression(0))
			)
		);
	}

	private static final ExpressionArrayImpl calendarMillisGetter = newBlock();
	static {
		// Unguarded getTimeInMillis call; in this class it is only embedded in calendarToSqlDate,
		// calendarToTime and calendarToTimestamp, each of which checks for null first.
		calendarMillisGetter.addStatement(
			new MethodCall(calendarMillisGetter.getExpression(0), newCall("getTimeInMillis"))
		);
	}

	private static final ExpressionArrayImpl calendarToLong = newBlock();
	static {
		// A null Calendar maps to 0L, a primitive long with autoboxing off, since the target long
		// has no null.
		calendarToLong.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, calendarToLong.getExpression(0), NULL),
				new CastedArguments(LONG).setAutoBox(false).setSource(ZERO),
				new MethodCall(calendarToLong.getExpression(0), newCall("getTimeInMillis"))
			)
		);
	}

	private static final ExpressionArrayImpl millisToCalendar = newBlock();
	static {
		// The input is a primitive long after converterFor's mapping, so no null branch is built;
		// CalendarUtil.getOne is the same name-and-arity lookup used for Date input.
		millisToCalendar.addStatement(
			new MethodCall(CalendarUtil.class, calendarGetOne, millisToCalendar.getExpression(0))
		);
	}

	/**
	 * ISODateFormater methods are looked up by name and parameter count only; these two handles
	 * are shared by the Calendar, Date, java.sql.Date, Time and Timestamp string templates below.
	 */
	private static final AbstractMethodBuilder calendarToDateTimeStringFormatter = methodByName("toDateTimeString", 1);

	private static final AbstractMethodBuilder calendarFromStringParser = methodByName("toCalendar", 1);

	private static final ExpressionArrayImpl calendarToString = newBlock();
	static {
		// Formats with ISODateFormater.toDateTimeString; the block is also aliased as dateToString
		// and timestampToString, so the same call receives Date and Timestamp inputs.
		calendarToString.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, calendarToString.getExpression(0), NULL),
				NULL,
				new MethodCall(ISODateFormater.class, calendarToDateTimeStringFormatter, calendarToString.getExpression(0))
			)
		);
	}

	private static final ExpressionArrayImpl stringToCalendar = newBlock();
	static {
		// Parses with ISODateFormater.toCalendar; null stays null.
		stringToCalendar.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, stringToCalendar.getExpression(0), NULL),
				NULL,
				new MethodCall(ISODateFormater.class, calendarFromStringParser, stringToCalendar.getExpression(0))
			)
		);
	}

	// date

	private static final ExpressionArrayImpl dateToMillis = newBlock();
	static {
		// Null maps to 0L, otherwise Date.getTime. Because java.sql.Date, Time and Timestamp are
		// Date subclasses, the block is aliased for all three.
		dateToMillis.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, dateToMillis.getExpression(0), NULL),
				new CastedArguments(LONG).setAutoBox(false).setSource(ZERO),
				new MethodCall(dateToMillis.getExpression(0), newCall("getTime"))
			)
		);
	}

	/**
	 * Used for long to Date.
	 */
	private static final ExpressionArrayImpl millisToDate = constructorOf(Date.class);

	/**
	 * Aliases copy the reference during initialization, so dateToMillis must remain declared above
	 * this line.
	 */
	private static final ExpressionArrayImpl sqlDateToMillis = dateToMillis;

	/**
	 * Used for long to java.sql.Date.
	 */
	private static final ExpressionArrayImpl millisToSqlDate = constructorOf(java.sql.Date.class);

	/**
	 * ISODateFormater.toDate parser handle, used only by stringToDate.
	 */
	private static final AbstractMethodBuilder stringToDateParser = methodByName("toDate", 1);

	/**
	 * Alias of calendarToString, as noted there.
	 */
	private static final ExpressionArrayImpl dateToString = calendarToString;

	private static final ExpressionArrayImpl stringToDate = newBlock();
	static {
		// Parses with ISODateFormater.toDate; null stays null.
		stringToDate.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, stringToDate.getExpression(0), NULL),
				NULL,
				new MethodCall(ISODateFormater.class, stringToDateParser, stringToDate.getExpression(0))
			)
		);
	}

	//  sql date

	private static final ExpressionArrayImpl sqlDateToCalendar = dateToCalendar;

	/**
	 * Builds a java.sql.Date from the Calendar's epoch milliseconds, read through the embedded
	 * calendarMillisGetter template.
	 */
	private static final ExpressionArrayImpl calendarToSqlDate = newBlock();
	static {
		calendarToSqlDate.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, calendarToSqlDate.getExpression(0), NULL),
				NULL,
				new ConstructorCall(
					new ConstructorDeclaration(getType(java.sql.Date.class)).setParameters(new ParameterBuilder[]{FACTORY_PARA1}), new LockedTemplate(calendarMillisGetter, calendarToSqlDate.getExpression(0))
				)
			)
		);
	}

	private static final ExpressionArrayImpl sqlDateToDate = newBlock();
	static {
		// Despite its name this block converts a Date to a java.sql.Date: an input that already is
		// a java.sql.Date is only cast, and any other Date is rebuilt from its getTime millis. For
		// example, a plain Date at 86400000 ms becomes new java.sql.Date(86400000).
		sqlDateToDate.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, sqlDateToDate.getExpression(0), NULL),
				NULL,
				new TernaryExpression(
					new ConditionExpression(INSTANCE_OF, sqlDateToDate.getExpression(0), getType(java.sql.Date.class)),
					new CastedArguments(java.sql.Date.class).setSource(sqlDateToDate.getExpression(0)),
					new ConstructorCall(
						new ConstructorDeclaration(getType(java.sql.Date.class)).setParameters(new ParameterBuilder[]{FACTORY_PARA1}),
						new MethodCall(sqlDateToDate.getExpression(0), newCall("getTime"))
					)
				)
			)
		);
	}

	/**
	 * ISODateFormater.toDateString handle, used only by sqlDateToString.
	 */
	private static final AbstractMethodBuilder dateStringFormatter = methodByName("toDateString", 1);

	private static final ExpressionArrayImpl sqlDateToString = newBlock();
	static {
		// Formats a java.sql.Date with ISODateFormater.toDateString; null stays null.
		sqlDateToString.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, sqlDateToString.getExpression(0), NULL),
				NULL,
				new MethodCall(ISODateFormater.class, dateStringFormatter, sqlDateToString.getExpression(0))
			)
		);
	}

	private static final ExpressionArrayImpl stringToSqlDate = newBlock();
	static {
		// Parses through a Calendar with toCalendar, takes its epoch millis and passes them to the
		// java.sql.Date constructor; a null string gives null.
		stringToSqlDate.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, stringToSqlDate.getExpression(0), NULL),
				NULL,
				new ConstructorCall(
					new ConstructorDeclaration(getType(java.sql.Date.class)).setParameters(new ParameterBuilder[]{FACTORY_PARA1}),
					new MethodCall(
						new MethodCall(ISODateFormater.class, calendarFromStringParser, stringToSqlDate.getExpression(0)), newCall("getTimeInMillis")
					)
				)
			)
		);
	}

	// time
	private static final ExpressionArrayImpl timeToCalendar = sqlDateToCalendar;

	/**
	 * Same shape as calendarToSqlDate, building a java.sql.Time from the Calendar's millis.
	 */
	private static final ExpressionArrayImpl calendarToTime = newBlock();
	static {
		calendarToTime.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, calendarToTime.getExpression(0), NULL),
				NULL,
				new ConstructorCall(
					new ConstructorDeclaration(getType(Time.class)).setParameters(new ParameterBuilder[]{FACTORY_PARA1}), new LockedTemplate(calendarMillisGetter, calendarToTime.getExpression(0))
				)
			)
		);
	}

	/**
	 * Time to long reuses the shared Date millis block.
	 */
	private static final ExpressionArrayImpl timeToMillis = dateToMillis;

	/**
	 * Used for long to Time.
	 */
	private static final ExpressionArrayImpl millisToTime = constructorOf(Time.class);

	private static final ExpressionArrayImpl timeToDate = newBlock();
	static {
		// Converts a Date into a Time: a Time input is only cast, any other Date is rebuilt from
		// its getTime millis; null stays null.
		timeToDate.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, timeToDate.getExpression(0), NULL),
				NULL,
				new TernaryExpression(
					new ConditionExpression(INSTANCE_OF, timeToDate.getExpression(0), getType(Time.class)),
					new CastedArguments(Time.class).setSource(timeToDate.getExpression(0)),
					new ConstructorCall(
						new ConstructorDeclaration(getType(Time.class)).setParameters(new ParameterBuilder[]{FACTORY_PARA1}),
						new MethodCall(timeToDate.getExpression(0), newCall("getTime"))
					)
				)
			)
		);
	}

	// time stamp
	private static final ExpressionArrayImpl timestampToCalendar = sqlDateToCalendar;

	/**
	 * Same shape as calendarToSqlDate, building a Timestamp from the Calendar's millis.
	 */
	private static final ExpressionArrayImpl calendarToTimestamp = newBlock();
	static {
		calendarToTimestamp.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, calendarToTimestamp.getExpression(0), NULL),
				NULL,
				new ConstructorCall(
					new ConstructorDeclaration(getType(Timestamp.class)).setParameters(new ParameterBuilder[]{FACTORY_PARA1}), new LockedTemplate(calendarMillisGetter, calendarToTimestamp.getExpression(0))
				)
			)
		);
	}

	/**
	 * Timestamp to long reuses the shared Date millis block.
	 */
	private static final ExpressionArrayImpl timestampToMillis = dateToMillis;

	/**
	 * Used for long to Timestamp.
	 */
	private static final ExpressionArrayImpl millisToTimestamp = constructorOf(Timestamp.class);

	private static final ExpressionArrayImpl timestampToDate = newBlock();
	static {
		// Converts a Date into a Timestamp: a Timestamp input is only cast, any other Date goes
		// through new Timestamp(getTime()); null stays null.
		timestampToDate.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, timestampToDate.getExpression(0), NULL),
				NULL,
				new TernaryExpression(
					new ConditionExpression(INSTANCE_OF, timestampToDate.getExpression(0), getType(Timestamp.class)),
					new CastedArguments(Timestamp.class).setSource(timestampToDate.getExpression(0)),
					new ConstructorCall(
						new ConstructorDeclaration(getType(Timestamp.class)).setParameters(new ParameterBuilder[]{FACTORY_PARA1}),
						new MethodCall(timestampToDate.getExpression(0), newCall("getTime"))
					)
				)
			)
		);
	}

	/**
	 * Timestamp to String formats with toDateTimeString through the dateToString alias.
	 */
	private static final ExpressionArrayImpl timestampToString = dateToString;

	private static final ExpressionArrayImpl stringToTimestamp = newBlock();
	static {
		// Parses through a Calendar with toCalendar and builds the Timestamp from its millis; null
		// stays null.
		stringToTimestamp.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, stringToTimestamp.getExpression(0), NULL),
				NULL,
				new ConstructorCall(
					new ConstructorDeclaration(getType(Timestamp.class)).setParameters(new ParameterBuilder[]{FACTORY_PARA1}),
					new MethodCall(
						new MethodCall(ISODateFormater.class, calendarFromStringParser, stringToTimestamp.getExpression(0)), newCall("getTimeInMillis")
					)
				)
			)
		);
	}

	/**
	 * ISODateFormater.toTimeString handle, used only by timeToString.
	 */
	private static final AbstractMethodBuilder timeStringFormatter = methodByName("toTimeString", 1);

	private static final ExpressionArrayImpl timeToString = newBlock();
	static {
		// Formats a Time with ISODateFormater.toTimeString; null stays null.
		timeToString.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, timeToString.getExpression(0), NULL),
				NULL,
				new MethodCall(ISODateFormater.class, timeStringFormatter, timeToString.getExpression(0))
			)
		);
	}

	private static final ExpressionArrayImpl stringToTime = newBlock();
	static {
		// Parses through a Calendar with toCalendar and builds the Time from its millis; null
		// stays null.
		stringToTime.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, stringToTime.getExpression(0), NULL),
				NULL,
				new ConstructorCall(
					new ConstructorDeclaration(getType(Time.class)).setParameters(new ParameterBuilder[]{FACTORY_PARA1}),
					new MethodCall(
						new MethodCall(ISODateFormater.class, calendarFromStringParser, stringToTime.getExpression(0)), newCall("getTimeInMillis")
					)
				)
			)
		);
	}

	/**
	 * The ByteBufOP method name is built from the type: for INT, capitalize gives "Int", so the
	 * call is ReplaceInt with four arguments: a fresh byte array of size bytes, offset 0,
	 * big-endian order and the input value.
	 */
	private static final ExpressionArrayImpl replaceBigEndian(TypeReference type, int size) {
		ExpressionArrayImpl block = newBlock();
		block.addStatement(
			new MethodCall(
				byteBufOpType,
				methodByName("Replace" + capitalize(type), 4), new TypedArrayValue(size, byte[].class), BuilderUtil.ZERO, bigEndianOrder, block.getExpression(0)
			)
		);
		return block;
	}

	/**
	 * Builds a GlimpseX call with three arguments (input array, offset 0, big-endian order) under
	 * a null check that yields a primitive zero of the type; for LONG the call is GlimpseLong.
	 */
	private static final ExpressionArrayImpl glimpseBigEndian(TypeReference type) {
		ExpressionArrayImpl block = newBlock();
		block.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, block.getExpression(0), NULL),
				new CastedArguments(type).setAutoBox(false).setSource(ZERO),
				new MethodCall(
					byteBufOpType, methodByName("Glimpse" + capitalize(type), 3), block.getExpression(0), BuilderUtil.ZERO, bigEndianOrder
				)
			)
		);
		return block;
	}

	/**
	 * Little-endian twin of replaceBigEndian; only the ByteOrder constant differs.
	 */
	private static final ExpressionArrayImpl dividedLittle(TypeReference type, int size) {
		ExpressionArrayImpl block = newBlock();
		block.addStatement(
			new MethodCall(
				byteBufOpType,
				methodByName("Replace" + capitalize(type), 4), new TypedArrayValue(size, byte[].class), BuilderUtil.ZERO, littleEndianOrder, block.getExpression(0)
			)
		);
		return block;
	}

	/**
	 * Little-endian twin of glimpseBigEndian, with the same zero result for a null array.
	 */
	private static final ExpressionArrayImpl glimpseLittleEndian(TypeReference type) {
		ExpressionArrayImpl block = newBlock();
		block.addStatement(
			new TernaryExpression(
				new ConditionExpression(EQUALS, block.getExpression(0), NULL),
				new CastedArguments(type).setAutoBox(false).setSource(ZERO),
				new MethodCall(
					byteBufOpType, methodByName("Glimpse" + capitalize(type), 3), block.getExpression(0), BuilderUtil.ZERO, littleEndianOrder
				)
			)
		);
		return block;
	}

	/**
	 * Builds a new block on each call, a static valueOf call on the given class, such as
	 * Integer.valueOf for an int target in converterFor.
	 */
	private static final ExpressionArrayImpl valueOfConverter(Class<?> type) {
		ExpressionArrayImpl block = newBlock();
		block.addStatement(new MethodCall(type, VALUE_OF, block.getExpression(0)));
		return block;
	}

	// for conversions between BigDecimal / BigInteger and primitives
	private static final TypeReference bigDecimalType = getType(BigDecimal.class);
	/**
	 * These type and method fields are initialized after the static blocks above but are read only
	 * by methods that run after class initialization, so their position is not a problem.
	 */
	private static final TypeReference bigIntegerType = getType(BigInteger.class);

	/**
	 * Number accessors looked up by name with no parameters; BigDecimal and BigInteger both have
	 * them, which lets bigDecimalToPrimitive serve either source type.
	 */
	private static final AbstractMethodBuilder byteValueMethod = methodByName("byteValue", 0);
	private static final AbstractMethodBuilder shortValueMethod = methodByName("shortValue", 0);
	private static final AbstractMethodBuilder intValueMethod = methodByName("intValue", 0);
	private static final AbstractMethodBuilder longValueMethod = methodByName("longValue", 0);
	private static final AbstractMethodBuilder floatValueMethod = methodByName("floatValue", 0);
	private static final AbstractMethodBuilder doubleValueMethod = methodByName("doubleValue", 0);

	/**
	 * An absent ByteOrder annotation means big-endian; only an explicit BIG_ENDIAN or missing
	 * annotation returns true, so any other order value selects the little-endian templates.
	 */
	private static boolean isBigEndian(Annotations annotations) {
		com.eltabex.eva.anno.bean.ByteOrder order = annotations.get(com.eltabex.eva.anno.bean.ByteOrder.class);
		if (order == null) {
			return true;
		}
		return order.order() == com.eltabex.eva.anno.bean.ByteOrder.Order.BIG_ENDIAN;
	}

	/**
	 * Upper-cases only the first character of the simple name, so "double" becomes "Double" for
	 * ReplaceDouble and GlimpseDouble.
	 */
	private static String capitalize(TypeReference type) {
		final String s = type.getSimpleName();
		return CharUtil.toUpperCase(s.charAt(0)) + s.substring(1);
	}

	private TypeConverters() {}

	/**
	 * Accepts a primitive or its wrapper and picks the matching Number accessor; a null input
	 * gives a zero of the target type with autoboxing off. For example, a BigDecimal 12.7 to int
	 * calls intValue and yields 12. Any other target, including char, boolean, String or the other
	 * big-number type, returns null.
	 */
	private static ExpressionArrayImpl bigDecimalToPrimitive(Class<?> target) {
		if (target == byte.class || target == Byte.class) {
			ExpressionArrayImpl block = newBlock();
			block.addStatement(
				new TernaryExpression(
					new ConditionExpression(EQUALS, block.getExpression(0), NULL),
					new CastedArguments(target).setAutoBox(false).setSource(ZERO),
					new MethodCall(block.getExpression(0), byteValueMethod)
				)
			);
			return block;
		}
		if (target == short.class || target == Short.class) {
			ExpressionArrayImpl block = newBlock();
			block.addStatement(
				new TernaryExpression(
					new ConditionExpression(EQUALS, block.getExpression(0), NULL),
					new CastedArguments(target).setAutoBox(false).setSource(ZERO),
					new MethodCall(block.getExpression(0), shortValueMethod)
				)
			);
			return block;
		}
		if (target == int.class || target == Integer.class) {
			ExpressionArrayImpl block = newBlock();
			block.addStatement(
				new TernaryExpression(
					new ConditionExpression(EQUALS, block.getExpression(0), NULL),
					new CastedArguments(target).setAutoBox(false).setSource(ZERO),
					new MethodCall(block.getExpression(0), intValueMethod)
				)
			);
			return block;
		}
		if (target == long.class || target == Long.class) {
			ExpressionArrayImpl block = newBlock();
			block.addStatement(
				new TernaryExpression(
					new ConditionExpression(EQUALS, block.getExpression(0), NULL),
					new CastedArguments(target).setAutoBox(false).setSource(ZERO),
					new MethodCall(block.getExpression(0), longValueMethod)
				)
			);
			return block;
		}
		if (target == float.class || target == Float.class) {
			ExpressionArrayImpl block = newBlock();
			block.addStatement(
				new TernaryExpression(
					new ConditionExpression(EQUALS, block.getExpression(0), NULL),
					new CastedArguments(target).setAutoBox(false).setSource(ZERO),
					new MethodCall(block.getExpression(0), floatValueMethod)
				)
			);
			return block;
		}
		if (target == double.class || target == Double.class) {
			ExpressionArrayImpl block = newBlock();
			block.addStatement(
				new TernaryExpression(
					new ConditionExpression(EQUALS, block.getExpression(0), NULL),
					new CastedArguments(target).setAutoBox(false).setSource(ZERO),
					new MethodCall(block.getExpression(0), doubleValueMethod)
				)
			);
			return block;
		}
		// Null signals that no converter exists for this target.
		return null;
	}

	/**
	 * Boolean sources are rejected with null. Primitive inputs are cast to long before
	 * BigInteger.valueOf, so char 'A' becomes 65 and a double 3.9 becomes 3; wrapper inputs get a
	 * null check first; any other type returns null.
	 */
	private static ExpressionArrayImpl primitiveToBigInteger(Class<?> source) {
		if (source == boolean.class || source == Boolean.class) {
			return null;
		}
		// A primitive input cannot be null, so this path builds no null branch.
		if (source.isPrimitive()) {
			ExpressionArrayImpl block = newBlock();
			block.addStatement(
				new MethodCall(bigIntegerType, VALUE_OF, new CastedArguments(long.class).setAutoBox(false).setSource(block.getExpression(0)))
			);
			return block;
		}
		// The wrapper is first cast to its primitive type and then to long; an Integer 7 becomes
		// 7L and then BigInteger 7.
		if (TypeUtil2.isPrimitiveOrWrapper(source)) {
			Class<?> scopeType = TypeUtil2.toPrimitive(source);
			ExpressionArrayImpl block = newBlock();
			block.addStatement(
				new TernaryExpression(
					new ConditionExpression(EQUALS, block.getExpression(0), NULL),
					NULL,
					new MethodCall(
						bigIntegerType,
						VALUE_OF,
						new CastedArguments(long.class).setAutoBox(false)
							.setSource(new CastedArguments(scopeType).setAutoBox(false).setSource(block.getExpression(0)))
					)
				)
			);
			return block;
		}
		return null;
	}

	// primitive to BigDecimal
	private static ExpressionArrayImpl primitiveToBigDecimal(Class<?> source) {
		if (source == boolean.class || source == Boolean.class) {
			return null;
		}
		if (source.isPrimitive()) {
			ExpressionArrayImpl block = newBlock();
			block.addStatement(
				new MethodCall(bigDecimalType, VALUE_OF, new CastedArguments(double.class).setAutoBox(false).setSource(block.getExpression(0)))
			);
			return block;
		}
		// Wrapper path: null stays null, otherwise the value is unboxed to its primitive and
		// widened to double before valueOf.
		if (TypeUtil2.isPrimitiveOrWrapper(source)) {
			Class<?> scopeType = TypeUtil2.toPrimitive(source);
			ExpressionArrayImpl block = newBlock();
			block.addStatement(
				new TernaryExpression(
					new ConditionExpression(EQUALS, block.getExpression(0), NULL),
					NULL,
					new MethodCall(
						bigDecimalType,
						VALUE_OF,
						new CastedArguments(double.class).setAutoBox(false)
							.setSource(new CastedArguments(scopeType).setAutoBox(false).setSource(block.getExpression(0)))
					)
				)
			);
			return block;
		}
		return null;
	}

	/**
	 * Checks run in a fixed order and the first match wins, so a pair claimed by an earlier
	 * section never reaches a later one. Shared templates come from the static fields; String
	 * parsing and big-number conversions build new blocks on each call; null means no converter.
	 * The annotations are read only for multi-byte numeric to or from byte[] conversions.
	 */
	public static ExpressionArray converterFor(Class<?> sourceType, Class<?> targetType, Annotations an) {
		// After this mapping, Integer and int select the same template; for example
		// converterFor(Integer.class, byte[].class, an) with no ByteOrder annotation returns
		// intToBytesBigEndian.
		sourceType = TypeUtil2.toPrimitive(sourceType);
		targetType = TypeUtil2.toPrimitive(targetType);
		// byte-buf to any
		if (sourceType == ByteBuf.class) {
			if (targetType == byte[].class) {
				return monitoredBufToBytesChain;
			}
			if (targetType == ByteBuffer.class) {
				return byteBufToByteBuffer;
			}
			if (targetType == COWByteBuf.class) {
				return byteBufToCowByteBuf;
			}
			// FixedByteBuf instances are made through its Wrap function, as noted on
			// fixedByteBufValueOf.
			if (targetType == FixedByteBuf.class) {
				return fixedByteBufValueOf;
			}
		}

		// byte array to any
		if (sourceType == byte[].class) {
			if (targetType == ByteBuffer.class) {
				return byteArrayToByteBuffer;
			}
			if (targetType == ByteBuf.class) {
				return byteArrayToHeapByteBuf;
			}
			// Only the first element is read; the other bytes are ignored.
			if (targetType == byte.class) {
				return byteArrayToByte;
			}
			// From here on the byte order annotation decides between the big- and little-endian
			// decoders.
			if (targetType == char.class) {
				return isBigEndian(an) ? bytesToCharBigEndian : bytesToCharLittleEndian;
			}
			if (targetType == short.class) {
				return isBigEndian(an) ? bytesToShortBigEndian : bytesToShortLittleEndian;
			}
			if (targetType == int.class) {
				return isBigEndian(an) ? bytesToIntBigEndian : bytesToIntLittleEndian;
			}
			if (targetType == long.class) {
				return isBigEndian(an) ? bytesToLongBigEndian : bytesToLongLittleEndian;
			}
			if (targetType == float.class) {
				return isBigEndian(an) ? bytesToFloatBigEndian : bytesToFloatLittleEndian;
			}
			if (targetType == double.class) {
				return isBigEndian(an) ? bytesToDoubleBigEndian : bytesToDoubleLittleEndian;
			}
			if (targetType == BigDecimal.class) {
				return isBigEndian(an) ? bytesToBigDecimalBigEndian : bytesToBigDecimalLittleEndian;
			}
			// BigInteger decoding ignores the byte order annotation.
			if (targetType == BigInteger.class) {
				return bytesToBigInteger;
			}
		}

		// any to byte array
		if (targetType == byte[].class) {
			// from byte buffer
			if (sourceType == ByteBuffer.class) {
				// ByteBuffer is checked before the primitive sources; the order within this group
				// does not matter because each check matches one exact class.
				return byteBufferToByteArray;
			}
			// from origin types
			if (sourceType == byte.class) {
				// A byte source needs no byte order, so the annotation is not read.
				return byteToByteArray;
			}
			if (sourceType == char.class) {
				return isBigEndian(an) ? charToBytesBigEndian : charToBytesLittleEndian;
			}
			if (sourceType == short.class) {
				return isBigEndian(an) ? shortToBytesBigEndian : shortToBytesLittleEndian;
			}
			if (sourceType == int.class) {
				return isBigEndian(an) ? intToBytesBigEndian : intToBytesLittleEndian;
			}
			if (sourceType == long.class) {
				return isBigEndian(an) ? longToBytesBigEndian : longToBytesLittleEndian;
			}
			if (sourceType == float.class) {
				return isBigEndian(an) ? floatToBytesBigEndian : floatToBytesLittleEndian;
			}
			if (sourceType == double.class) {
				return isBigEndian(an) ? doubleToBytesBigEndian : doubleToBytesLittleEndian;
			}
			if (sourceType == BigDecimal.class) {
				return isBigEndian(an) ? bigDecimalToBytesBigEndian : bigDecimalToBytesLittleEndian;
			}
			// BigInteger encoding ignores the byte order annotation, matching bytesToBigInteger.
			if (sourceType == BigInteger.class) {
				return bigIntegerToBytes;
			}
		}

		// byte[] and String sources reach ByteBuf in their own sections, so only ByteBuffer is
		// handled here.
		if (targetType == ByteBuf.class) {
			if (sourceType == ByteBuffer.class) {
				return byteBufferToHeapByteBuf;
			}
		}

		// calendar
		//---------

		// calendar -> any
		if (sourceType == Calendar.class) {
			// Checks compare exact classes, so a java.sql.Date, Time or Timestamp source never
			// matches the Date checks; those types have their own sections below.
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

		// any -> calendar
		if (targetType == Calendar.class) {
			// String to Calendar is claimed here, before the string section further down.
			if (sourceType == Date.class) {
				return dateToCalendar;
			}
			if (sourceType == long.class) {
				return millisToCalendar;
			}
			if (sourceType == String.class) {
				return stringToCalendar;
			}
		}

		// java sql
		//--------

		// date
		//-----
		if (sourceType == java.sql.Date.class) {
			// java.sql.Date to long and to Calendar reuse the shared Date blocks through their
			// aliases.
			if (targetType == long.class) {
				return sqlDateToMillis;
			}
			if (targetType == Calendar.class) {
				return sqlDateToCalendar;
			}
			if (targetType == String.class) {
				return sqlDateToString;
			}
		}

		if (targetType == java.sql.Date.class) {
			if (sourceType == long.class) {
				return millisToSqlDate;
			}
			if (sourceType == Calendar.class) {
				return calendarToSqlDate;
			}
			if (sourceType == Date.class) {
				// A plain Date source goes through sqlDateToDate, which casts or rebuilds it as a
				// java.sql.Date.
				return sqlDateToDate;
			}
			if (sourceType == String.class) {
				return stringToSqlDate;
			}
		}

		// time
		//-----
		if (sourceType == Time.class) {
			if (targetType == Calendar.class) {
				return timeToCalendar;
			}
			if (targetType == long.class) {
				return timeToMillis;
			}
			if (targetType == String.class) {
				return timeToString;
			}
		}

		if (targetType == Time.class) {
			if (sourceType == Calendar.class) {
				return calendarToTime;
			}
			if (sourceType == Date.class) {
				// Date to Time uses timeToDate, whose name reads the other way round.
				return timeToDate;
			}
			if (sourceType == long.class) {
				return millisToTime;
			}
			if (sourceType == String.class) {
				return stringToTime;
			}
		}

		// time stamp
		if (sourceType == Timestamp.class) {
			if (targetType == Calendar.class) {
				return timestampToCalendar;
			}
			if (targetType == long.class) {
				return timestampToMillis;
			}
			if (targetType == String.class) {
				return timestampToString;
			}
		}

		if (targetType == Timestamp.class) {
			if (sourceType == Calendar.class) {
				return calendarToTimestamp;
			}
			// Date to Timestamp uses timestampToDate, which casts or rebuilds the input.
			if (sourceType == Date.class) {
				return timestampToDate;
			}
			if (sourceType == long.class) {
				return millisToTimestamp;
			}
			if (sourceType == String.class) {
				return stringToTimestamp;
			}
		}

		// date
		//-----
		if (sourceType == Date.class) {
			// Date to String formats with toDateTimeString through the calendarToString alias.
			if (targetType == String.class) {
				return dateToString;
			}
			if (targetType == long.class) {
				return dateToMillis;
			}
		}
		// Only String and long sources are handled for a Date target; Calendar to Date was claimed
		// earlier.
		if (targetType == Date.class) {
			if (sourceType == String.class) {
				return stringToDate;
			}
			if (sourceType == long.class) {
				return millisToDate;
			}
		}

		// string
		//-------
		if (sourceType == String.class) {
			// Character has no valueOf(String), so char is left to the registered converters.
			// The target was mapped to a primitive above, so it is mapped back for valueOf; for
			// example, int uses Integer.valueOf(String). No null guard is added, and a new block
			// is built on each call.
			if (TypeUtil2.isPrimitiveOrWrapper(targetType) && targetType != char.class) {
				return valueOfConverter(TypeUtil2.toWrapper(targetType));
			}

			// BigInteger and BigDecimal share the blocks built with constructorOrNull.
			if (targetType == BigInteger.class) {
				return bigIntegerValueOf;
			}
			if (targetType == BigDecimal.class) {
				return bigDecimalValueOf;
			}
			// primitive array types
			if (targetType == String[].class) {
				// The array targets below each compare one exact class.
				return stringToStringArray;
			}
			if (targetType == byte[].class) {
				return stringToBytes;
			}
			if (targetType == ByteBuf.class) {
				return stringToHeapByteBuf;
			}
			if (targetType == ByteBuffer.class) {
				return stringToByteBuffer;
			}
			if (targetType == char[].class) {
				return stringToCharArray;
			}
		}

		// any to string
		if (targetType == String.class) {
			// An explicit null stops a String[] from reaching the objectToString catch-all below.
			if (sourceType == String[].class) {
				return null;
			}
			if (sourceType == byte[].class) {
				return bytesToString;
			}
			if (sourceType == ByteBuf.class) {
				return byteBufToString;
			}
			if (sourceType == ByteBuffer.class) {
				return byteBufferToString;
			}
			if (sourceType == char[].class) {
				return charArrayToString;
			}
			// Every remaining source not matched above, including numbers and wrappers, converts
			// through String.valueOf.
			return objectToString;
		}

		// from BigDecimal or BigInteger to targetType
		if (sourceType == BigDecimal.class || sourceType == BigInteger.class) {
			// BigInteger also uses bigDecimalToPrimitive, since both types have the same Number
			// accessors.
			return bigDecimalToPrimitive(targetType);
		}

		// for other type to BigInteger or BigDecimal
		if (targetType == BigInteger.class) {
			// Sources that are neither primitive nor wrapper, and booleans, get null from these
			// helpers.
			return primitiveToBigInteger(sourceType);
		}
		if (targetType == BigDecimal.class) {
			return primitiveToBigDecimal(sourceType);
		}
		// No section matched, so no converter exists for this source and target pair.
		return null;
	}
}
