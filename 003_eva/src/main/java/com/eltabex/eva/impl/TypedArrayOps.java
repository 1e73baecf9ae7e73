/*
 * Static helpers that read, write, reset, copy, swap and compare one property's value inside
 * ArrayInf holders, picking the typed get or set call from the property's TypeHint. Each of these
 * uses the number returned by sm.capacity() as the slot index in the holder, while
 * createSortHolder passes capacity() to a holder constructor. A Comparator annotation on the
 * property takes precedence in createSortHolder and compareValues: there the cached comparator
 * from ComparatorUtil replaces the hint-based path. Any hint outside the twelve handled cases
 * throws IllegalStateException.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.sort.Comparator;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.sort.ComparatorUtil;
import com.eltabex.eva.util.ComparabilityUtil;
import com.eltabex.eva.util.TypeHint;

import java.util.Date;

@Obfuscate(value = Obfuscate.Reason.IMP)
public final class TypedArrayOps {

    private TypedArrayOps() {
        // Prevent instantiation
    }

    /**
     * With a Comparator annotation the holder is a ComparatorItem over the cached comparator,
     * whatever the hint. The raw java.util.Comparator type leaves the element types unchecked.
     * Without the annotation the hint picks the holder.
     */
    public static ComparableArrayInf<?> createSortHolder(final TypedProperty<?> p) {
        final int capacity = p.capacity();
        final Comparator comparatorAnno = p.getAnnotations().get(Comparator.class);
        if (comparatorAnno != null) {
            final java.util.Comparator cmp = ComparatorUtil.getCachedComparator(comparatorAnno);
            return new ArrayInfItems.ComparatorItem<>(cmp, capacity);
        }
        return createSortHolder(p.getHint(), capacity);
    }

    /**
     * Maps each of the twelve hints to its own holder class and passes capacity through unchanged.
     */
    public static ComparableArrayInf<?> createSortHolder(final TypeHint hint, final int capacity) {
        return switch (hint) {
            case BOOLEAN -> new ArrayInfItems.BoolItem<>(capacity);
            case BYTE -> new ArrayInfItems.ByteItem<>(capacity);
            case CHAR -> new ArrayInfItems.CharItem<>(capacity);
            case SHORT -> new ArrayInfItems.ShortItem<>(capacity);
            case INT -> new ArrayInfItems.IntItem<>(capacity);
            case LONG -> new ArrayInfItems.LongItem<>(capacity);
            case FLOAT -> new ArrayInfItems.FloatItem<>(capacity);
            case DOUBLE -> new ArrayInfItems.DoubleItem<>(capacity);
            case STR -> new ArrayInfItems.StringItem<>(capacity);
            case BYTES -> new ArrayInfItems.BytesItem<>(capacity);
            case DATE -> new ArrayInfItems.DateItem<>(capacity);
            case OBJECT -> new ArrayInfItems.ObjectItem<>(capacity);
            default -> throw new IllegalStateException("[sCGBl1001]");
        };
    }

    /**
     * The switch result goes to an Object return, so each arm is boxed to its own wrapper: BOOLEAN
     * gives a Boolean, INT an Integer, and so on. These are exactly the types writeValue casts
     * back to, so a value read here can be written back for the same property.
     */
    public static <T> Object readValue(final ArrayInf<T> items, final TypedProperty<?> sm) {
        return switch (sm.getHint()) {
            case BOOLEAN -> items.getBool(sm.capacity());
            case BYTE -> items.getByte(sm.capacity());
            case CHAR -> items.getChar(sm.capacity());
            case SHORT -> items.getShort(sm.capacity());
            case INT -> items.getInt(sm.capacity());
            case LONG -> items.getLong(sm.capacity());
            case FLOAT -> items.getFloat(sm.capacity());
            case DOUBLE -> items.getDouble(sm.capacity());
            case STR -> items.getStr(sm.capacity());
            case BYTES -> items.getBytes(sm.capacity());
            case DATE -> items.getDate(sm.capacity());
            case OBJECT -> items.getObj(sm.capacity());
            default -> throw new IllegalStateException("[sCGBl1002]");
        };
    }

    public static <T> int compareValues(final ArrayInf<T> of1, final ArrayInf<T> of2, final TypedProperty<?> sm) {
        // Without a property, ComparabilityUtil.compare compares the two holders as wholes.
        if (sm == null) {
            return ComparabilityUtil.compare(of1, of2);
        }
        final Comparator comparatorAnno = sm.getAnnotations().get(Comparator.class);
        // The annotated comparator receives the boxed values from readValue, so it has to accept
        // the property's wrapper or reference type.
        if (comparatorAnno != null) {
            final java.util.Comparator cmp = ComparatorUtil.getCachedComparator(comparatorAnno);
            return cmp.compare(readValue(of1, sm), readValue(of2, sm));
        }
        final int iCapacity = sm.capacity();
        return switch (sm.getHint()) {
            case BOOLEAN -> {
                // True orders after false, and the result has magnitude size2() + 1, not 1. With
                // size2() = 3, true against false gives 4, false against true gives -4, and equal
                // values give 0.
                int fSize = sm.size2();
                boolean b1 = ((ArrayInf) of1).getBool(iCapacity);
                boolean b2 = ((ArrayInf) of2).getBool(iCapacity);
                if (b1 && !b2) {
                    yield fSize + 1;
                }
                if (b2 && !b1) {
                    yield -(fSize + 1);
                }
                yield 0;
            }
            // Bytes, chars and shorts are promoted to int before the subtraction, so it cannot
            // overflow. Byte -128 minus byte 127 gives -255, and 'a' minus 'c' gives -2. The raw
            // difference is returned, not -1, 0 or 1.
            case BYTE -> ((ArrayInf) of1).getByte(iCapacity) - ((ArrayInf) of2).getByte(iCapacity);
            case CHAR -> ((ArrayInf) of1).getChar(iCapacity) - ((ArrayInf) of2).getChar(iCapacity);
            case SHORT -> ((ArrayInf) of1).getShort(iCapacity) - ((ArrayInf) of2).getShort(iCapacity);
            // A plain subtraction of two ints can overflow and flip the sign, so Integer.compare
            // is used, which returns -1, 0 or 1.
            case INT -> Integer.compare(((ArrayInf) of1).getInt(iCapacity), ((ArrayInf) of2).getInt(iCapacity));
            case LONG -> {
                // Long.compare's -1, 0 or 1 is scaled to plus or minus (size2() + 1), the same
                // scale as BOOLEAN.
                long l1 = Long.compare(((ArrayInf) of1).getLong(iCapacity), ((ArrayInf) of2).getLong(iCapacity));
                int fSize = sm.size2();
                yield l1 != 0 ? (l1 > 0 ? fSize + 1 : -(fSize + 1)) : 0;
            }
            case FLOAT -> {
                // Float.compare's int result is held in a float, and only its sign is used.
                // Float.compare orders NaN above every other value and -0.0f below 0.0f, so those
                // pairs do not give 0.
                float f1 = Float.compare(((ArrayInf) of1).getFloat(iCapacity), ((ArrayInf) of2).getFloat(iCapacity));
                int fSize = sm.size2();
                yield f1 != 0.0f ? (f1 > 0 ? fSize + 1 : -(fSize + 1)) : 0;
            }
            case DOUBLE -> {
                // Same scheme as FLOAT, using Double.compare's ordering of NaN and -0.0.
                double d1 = Double.compare(((ArrayInf) of1).getDouble(iCapacity), ((ArrayInf) of2).getDouble(iCapacity));
                int fSize = sm.size2();
                yield d1 != 0.0 ? (d1 > 0 ? fSize + 1 : -(fSize + 1)) : 0;
            }
            case STR -> ComparabilityUtil.compare(((ArrayInf) of1).getStr(iCapacity), ((ArrayInf) of2).getStr(iCapacity));
            case BYTES -> ComparabilityUtil.compare(((ArrayInf) of1).getBytes(iCapacity), ((ArrayInf) of2).getBytes(iCapacity));
            case DATE -> ComparabilityUtil.compare(((ArrayInf) of1).getDate(iCapacity), ((ArrayInf) of2).getDate(iCapacity));
            // The first value is cast to Comparable, so a non-Comparable object in of1 throws
            // ClassCastException; a null passes the cast.
            case OBJECT -> ComparabilityUtil.compare((Comparable) ((ArrayInf) of1).getObj(iCapacity), ((ArrayInf) of2).getObj(iCapacity));
            default -> throw new IllegalStateException("[sCGBl1003]");
        };
    }

    /**
     * Writes the default for the kind: false, zero of the primitive type, or null for strings,
     * byte arrays, dates and objects.
     */
    public static <T> void resetValue(final TypedProperty<?> sm, final ArrayInf<T> items) {
        switch (sm.getHint()) {
            case BOOLEAN -> items.setBool(sm.capacity(), false);
            case BYTE -> items.setByte(sm.capacity(), (byte) 0);
            case CHAR -> items.setChar(sm.capacity(), (char) 0);
            case SHORT -> items.setShort(sm.capacity(), (short) 0);
            case INT -> items.setInt(sm.capacity(), 0);
            case LONG -> items.setLong(sm.capacity(), 0L);
            case FLOAT -> items.setFloat(sm.capacity(), 0.0F);
            case DOUBLE -> items.setDouble(sm.capacity(), 0.0);
            case STR -> items.setStr(sm.capacity(), null);
            case BYTES -> items.setBytes(sm.capacity(), null);
            case DATE -> items.setDate(sm.capacity(), null);
            case OBJECT -> items.setObj(sm.capacity(), null);
            default -> throw new IllegalStateException("[sCGBl1004]");
        }
    }

    /**
     * The value has to be the wrapper matching the hint. A null for a primitive hint throws
     * NullPointerException on unboxing, and a different wrapper, such as an Integer for LONG,
     * throws ClassCastException.
     */
    public static <T> void writeValue(final ArrayInf<T> items, final TypedProperty<?> sm, final Object value) {
        switch (sm.getHint()) {
            case BOOLEAN -> items.setBool(sm.capacity(), (Boolean) value);
            case BYTE -> items.setByte(sm.capacity(), (Byte) value);
            case CHAR -> items.setChar(sm.capacity(), (Character) value);
            case SHORT -> items.setShort(sm.capacity(), (Short) value);
            case INT -> items.setInt(sm.capacity(), (Integer) value);
            case LONG -> items.setLong(sm.capacity(), (Long) value);
            case FLOAT -> items.setFloat(sm.capacity(), (Float) value);
            case DOUBLE -> items.setDouble(sm.capacity(), (Double) value);
            case STR -> items.setStr(sm.capacity(), (String) value);
            case BYTES -> items.setBytes(sm.capacity(), (byte[]) value);
            case DATE -> items.setDate(sm.capacity(), (Date) value);
            case OBJECT -> items.setObj(sm.capacity(), value);
            default -> throw new IllegalStateException("[sCGBl1006]");
        }
    }

    /**
     * Both holders use the same slot index. Reference kinds copy only the reference, so after
     * copying a BYTES or DATE slot both holders point to the same array or Date.
     */
    public static <T> void copyValue(final ArrayInf<T> from, final ArrayInf<T> to, final TypedProperty<?> sm) {
        final int iCapacity = sm.capacity();
        switch (sm.getHint()) {
            case BOOLEAN -> to.setBool(iCapacity, from.getBool(iCapacity));
            case BYTE -> to.setByte(iCapacity, from.getByte(iCapacity));
            case CHAR -> to.setChar(iCapacity, from.getChar(iCapacity));
            case SHORT -> to.setShort(iCapacity, from.getShort(iCapacity));
            case INT -> to.setInt(iCapacity, from.getInt(iCapacity));
            case LONG -> to.setLong(iCapacity, from.getLong(iCapacity));
            case FLOAT -> to.setFloat(iCapacity, from.getFloat(iCapacity));
            case DOUBLE -> to.setDouble(iCapacity, from.getDouble(iCapacity));
            case STR -> to.setStr(iCapacity, from.getStr(iCapacity));
            case BYTES -> to.setBytes(iCapacity, from.getBytes(iCapacity));
            case DATE -> to.setDate(iCapacity, from.getDate(iCapacity));
            case OBJECT -> to.setObj(iCapacity, from.getObj(iCapacity));
            default -> throw new IllegalStateException("[sCGBl1006]");
        }
    }

    /**
     * a1's value is saved before it is overwritten and then written to a2; with the two set calls
     * reversed, both holders would end up with a2's value. Passing the same holder twice leaves
     * the slot as it was.
     */
    public static <T> void swapValues(final ArrayInf<T> a1, final ArrayInf<T> a2, final TypedProperty<?> sm) {
        final int iCapacity = sm.capacity();
        switch (sm.getHint()) {
            case BOOLEAN -> {
                boolean first = a1.getBool(iCapacity);
                a1.setBool(iCapacity, a2.getBool(iCapacity));
                a2.setBool(iCapacity, first);
            }
            case BYTE -> {
                byte first = a1.getByte(iCapacity);
                a1.setByte(iCapacity, a2.getByte(iCapacity));
                a2.setByte(iCapacity, first);
            }
            case CHAR -> {
                char first = a1.getChar(iCapacity);
                a1.setChar(iCapacity, a2.getChar(iCapacity));
                a2.setChar(iCapacity, first);
            }
            case SHORT -> {
                short first = a1.getShort(iCapacity);
                a1.setShort(iCapacity, a2.getShort(iCapacity));
                a2.setShort(iCapacity, first);
            }
            case INT -> {
                int first = a1.getInt(iCapacity);
                a1.setInt(iCapacity, a2.getInt(iCapacity));
                a2.setInt(iCapacity, first);
            }
            case LONG -> {
                long first = a1.getLong(iCapacity);
                a1.setLong(iCapacity, a2.getLong(iCapacity));
                a2.setLong(iCapacity, first);
            }
            case FLOAT -> {
                float first = a1.getFloat(iCapacity);
                a1.setFloat(iCapacity, a2.getFloat(iCapacity));
                a2.setFloat(iCapacity, first);
            }
            case DOUBLE -> {
                double first = a1.getDouble(iCapacity);
                a1.setDouble(iCapacity, a2.getDouble(iCapacity));
                a2.setDouble(iCapacity, first);
            }
            case STR -> {
                String first = a1.getStr(iCapacity);
                a1.setStr(iCapacity, a2.getStr(iCapacity));
                a2.setStr(iCapacity, first);
            }
            case BYTES -> {
                byte[] first = a1.getBytes(iCapacity);
                a1.setBytes(iCapacity, a2.getBytes(iCapacity));
                a2.setBytes(iCapacity, first);
            }
            case DATE -> {
                Date first = a1.getDate(iCapacity);
                a1.setDate(iCapacity, a2.getDate(iCapacity));
                a2.setDate(iCapacity, first);
            }
            case OBJECT -> {
                Object first = a1.getObj(iCapacity);
                a1.setObj(iCapacity, a2.getObj(iCapacity));
                a2.setObj(iCapacity, first);
            }
            default -> throw new IllegalStateException("[sCGBl1007]");
        }
    }
}
