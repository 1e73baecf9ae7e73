/*
 * Models a partition of elements as a list of sets and refines it against a second partition, so
 * that each resulting group lies inside a single group of the other. refine copies the group list
 * and hands it to splitGroups, which walks a range of groups and uses findGroup to learn which
 * group of the other partition holds each element. A mixed group is replaced by two new sets
 * instead of being edited in place. The nested Cell subclasses are one-slot typed stores bound to
 * a fixed index, each supplying equality, hashing, ordering and deep copy for its own value type.
 * Nothing here is synchronized, so concurrent use needs locking from outside.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.anno.ThreadSafe;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.collection.orderset.ArrayListSet;
import com.eltabex.eva.util.ComparabilityUtil;
import com.eltabex.eva.util.Copyable;
import com.eltabex.eva.util.EqualityUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@ThreadSafe(false)
@Obfuscate
public class SetPartition<T> {

    /**
     * Holds one boolean for the single slot fixed by index; its typed accessors reject every other
     * index with IllegalStateException.
     */
    public static final class BoolCell<T> extends Cell<T> {
        // == Fields

        private boolean value;

        // == Constructors

        public BoolCell(final int index) {
            super(index);
        }

        // == Methods

        @Override
        public final boolean getBool(final int index) {
            // A cell answers only for its own index, so asking for any other position is treated
            // as a caller error rather than returning a default.
            if (index != this.index) throw new IllegalStateException("[sCGPl1068]");
            return value;
        }

        @Override
        public final void setBool(final int index, final boolean value) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1069]");
            this.value = value;
        }

        /**
         * Gives the same ordering as compareTo; the cast throws ClassCastException if other is not
         * a BoolCell.
         */
        private int compareWith(final ArrayInf<T> other) {
            final boolean b1 = this.value;
            final boolean b2 = ((BoolCell<T>) other).value;
            // The magnitude carries the position: at index 2, true against false gives 3 and false
            // against true gives -3, so even index 0 yields 1 or -1 rather than 0.
            if (b1 && (!b2)) return index + 1;
            if (b2 && (!b1)) return -(index + 1);
            return 0;
        }

        /**
         * Returns a new cell at the same index that already holds this cell's boolean.
         */
        private BeanArrayInf<T> createEmpty() {
            final BoolCell<T> copy = new BoolCell<T>(index);
            copy.value = value;
            return copy;
        }

        // --- java.lang.Object

        @Override
        public final int hashCode() {
            // Agrees with equals, which looks only at the value: true hashes to 1 and false to 0.
            if (value) return 1;
            return 0;
        }

        @Override
        public final boolean equals(final Object other) {
            // The index takes no part in equality, so two BoolCells at different indexes holding
            // the same value are equal.
            if (!(other instanceof BoolCell)) return false;
            if (value == ((BoolCell<?>) other).value) return true;
            return false;
        }

        @Override
        public final int compareTo(final ArrayInf<T> other) {
            // Unequal only when exactly one side is true, and true then sorts after false.
            final BoolCell<T> o = (BoolCell<T>) other;
            final boolean b1 = this.value;
            final boolean b2 = o.value;
            if (b1 && (!b2)) return index + 1;
            if (b2 && (!b1)) return -(index + 1);
            return 0;
        }

        // --- com.eltabex.eva.util.Copyable

        @Override
        public final ArrayInf<T> $deepCopy() {
            // A boolean needs no deeper copy, so the new cell simply takes the value at the same
            // index.
            final BoolCell<T> bc = new BoolCell<T>(index);
            bc.value = value;
            return bc;
        }
    }

    /**
     * Holds one byte for the fixed index, with the same index check on every access as the other
     * cells.
     */
    public static final class ByteCell<T> extends Cell<T> {
        // == Fields

        private byte value;

        // == Constructors

        public ByteCell(final int index) {
            super(index);
        }

        // == Methods

        @Override
        public final byte getByte(final int index) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1070]");
            return value;
        }

        @Override
        public final void setByte(final int index, final byte value) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1071]");
            this.value = value;
        }

        private int compareWith(final ArrayInf<T> other) {
            // Delegates to ComparabilityUtil.compare on the two bytes; other must be a ByteCell or
            // the cast fails.
            return ComparabilityUtil.compare(this.value, ((ByteCell<T>) other).value);
        }

        /**
         * Returns a new cell at the same index holding the same byte.
         */
        private BeanArrayInf<T> createEmpty() {
            final ByteCell<T> copy = new ByteCell<T>(index);
            copy.value = value;
            return copy;
        }

        // --- java.lang.Object

        @Override
        public final int hashCode() {
            // The byte widens to int keeping its sign, so -1 hashes to -1; equal values always
            // give equal hashes.
            return value;
        }

        @Override
        public final boolean equals(final Object other) {
            // Only the stored values are compared; the index is ignored.
            if (!(other instanceof ByteCell)) return false;
            if (value == ((ByteCell<?>) other).value) return true;
            return false;
        }

        @Override
        public final int compareTo(final ArrayInf<T> other) {
            final ByteCell<T> o = (ByteCell<T>) other;
            return ComparabilityUtil.compare(value, o.value);
        }

        // --- com.eltabex.eva.util.Copyable

        @Override
        public final ArrayInf<T> $deepCopy() {
            final ByteCell<T> bc = new ByteCell<T>(index);
            bc.value = value;
            return bc;
        }
    }

    /**
     * Holds one char for the fixed index.
     */
    public static final class CharCell<T> extends Cell<T> {
        // == Fields

        private char value;

        // == Constructors

        public CharCell(final int index) {
            super(index);
        }

        // == Methods

        @Override
        public final char getChar(final int index) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1072]");
            return value;
        }

        @Override
        public final void setChar(final int index, final char value) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1073]");
            this.value = value;
        }

        private int compareWith(final ArrayInf<T> other) {
            // Delegates to ComparabilityUtil.compare on the two chars; other must be a CharCell.
            return ComparabilityUtil.compare(this.value, ((CharCell<T>) other).value);
        }

        private BeanArrayInf<T> createEmpty() {
            final CharCell<T> copy = new CharCell<T>(index);
            copy.value = value;
            return copy;
        }

        // --- java.lang.Object

        @Override
        public final int hashCode() {
            // The hash is the char's UTF-16 code unit, so 'A' hashes to 65.
            return value;
        }

        @Override
        public final boolean equals(final Object other) {
            // Equality looks at the stored char only, not at the index.
            if (!(other instanceof CharCell)) return false;
            if (value == ((CharCell<?>) other).value) return true;
            return false;
        }

        @Override
        public final int compareTo(final ArrayInf<T> other) {
            final CharCell<T> o = (CharCell<T>) other;
            return ComparabilityUtil.compare(value, o.value);
        }

        // --- com.eltabex.eva.util.Copyable

        @Override
        public final ArrayInf<T> $deepCopy() {
            final CharCell<T> bc = new CharCell<T>(index);
            bc.value = value;
            return bc;
        }
    }

    /**
     * Holds one short for the fixed index.
     */
    public static final class ShortCell<T> extends Cell<T> {
        // == Fields

        private short value;

        // == Constructors

        public ShortCell(final int index) {
            super(index);
        }

        // == Methods

        @Override
        public final short getShort(final int index) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1074]");
            return value;
        }

        @Override
        public final void setShort(final int index, final short value) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1075]");
            this.value = value;
        }

        private int compareWith(final ArrayInf<T> other) {
            // Delegates to ComparabilityUtil.compare on the two shorts; other must be a ShortCell.
            return ComparabilityUtil.compare(this.value, ((ShortCell<T>) other).value);
        }

        private BeanArrayInf<T> createEmpty() {
            final ShortCell<T> copy = new ShortCell<T>(index);
            copy.value = value;
            return copy;
        }

        // --- java.lang.Object

        @Override
        public final int hashCode() {
            // The short widens to int keeping its sign, so equal values hash equally and negative
            // values hash negative.
            return value;
        }

        @Override
        public final boolean equals(final Object other) {
            if (!(other instanceof ShortCell)) return false;
            if (value == ((ShortCell<?>) other).value) return true;
            return false;
        }

        @Override
        public final int compareTo(final ArrayInf<T> other) {
            final ShortCell<T> o = (ShortCell<T>) other;
            return ComparabilityUtil.compare(value, o.value);
        }

        // --- com.eltabex.eva.util.Copyable

        @Override
        public final ArrayInf<T> $deepCopy() {
            final ShortCell<T> bc = new ShortCell<T>(index);
            bc.value = value;
            return bc;
        }
    }

    /**
     * Holds one int for the fixed index.
     */
    public static final class IntCell<T> extends Cell<T> {
        // == Fields

        private int value;

        // == Constructors

        public IntCell(final int index) {
            super(index);
        }

        // == Methods

        @Override
        public final int getInt(final int index) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1076]");
            return value;
        }

        @Override
        public final void setInt(final int index, final int value) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1077]");
            this.value = value;
        }

        private int compareWith(final ArrayInf<T> other) {
            // Delegates to ComparabilityUtil.compare on the two ints; other must be an IntCell.
            return ComparabilityUtil.compare(this.value, ((IntCell<T>) other).value);
        }

        private BeanArrayInf<T> createEmpty() {
            final IntCell<T> copy = new IntCell<T>(index);
            copy.value = value;
            return copy;
        }

        // --- java.lang.Object

        @Override
        public final int hashCode() {
            // The value is its own hash, which matches equals exactly.
            return value;
        }

        @Override
        public final boolean equals(final Object other) {
            if (!(other instanceof IntCell)) return false;
            if (value == ((IntCell<?>) other).value) return true;
            return false;
        }

        @Override
        public final int compareTo(final ArrayInf<T> other) {
            final IntCell<T> o = (IntCell<T>) other;
            return ComparabilityUtil.compare(value, o.value);
        }

        // --- com.eltabex.eva.util.Copyable

        @Override
        public final ArrayInf<T> $deepCopy() {
            final IntCell<T> bc = new IntCell<T>(index);
            bc.value = value;
            return bc;
        }
    }

    /**
     * Holds one long for the fixed index.
     */
    public static final class LongCell<T> extends Cell<T> {
        // == Fields

        private long value;

        // == Constructors

        public LongCell(final int index) {
            super(index);
        }

        // == Methods

        @Override
        public final long getLong(final int index) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1078]");
            return value;
        }

        @Override
        public final void setLong(final int index, final long value) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1079]");
            this.value = value;
        }

        private int compareWith(final ArrayInf<T> other) {
            // Delegates to ComparabilityUtil.compare on the two longs; other must be a LongCell.
            return ComparabilityUtil.compare(this.value, ((LongCell<T>) other).value);
        }

        private BeanArrayInf<T> createEmpty() {
            final LongCell<T> copy = new LongCell<T>(index);
            copy.value = value;
            return copy;
        }

        // --- java.lang.Object

        @Override
        public final int hashCode() {
            // The cast keeps only the low 32 bits, so 1L and 4294967297L both hash to 1; equal
            // values still hash equally, as equals requires.
            return (int) value;
        }

        @Override
        public final boolean equals(final Object other) {
            // Compares the two longs with ==; the index plays no part.
            if (!(other instanceof LongCell)) return false;
            if (value == ((LongCell<?>) other).value) return true;
            return false;
        }

        @Override
        public final int compareTo(final ArrayInf<T> other) {
            final LongCell<T> o = (LongCell<T>) other;
            return ComparabilityUtil.compare(value, o.value);
        }

        // --- com.eltabex.eva.util.Copyable

        @Override
        public final ArrayInf<T> $deepCopy() {
            final LongCell<T> bc = new LongCell<T>(index);
            bc.value = value;
            return bc;
        }
    }

    /**
     * Holds one float for the fixed index.
     */
    public static final class FloatCell<T> extends Cell<T> {
        // == Fields

        private float value;

        // == Constructors

        public FloatCell(final int index) {
            super(index);
        }

        // == Methods

        @Override
        public final float getFloat(final int index) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1080]");
            return value;
        }

        @Override
        public final void setFloat(final int index, final float value) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1081]");
            this.value = value;
        }

        private int compareWith(final ArrayInf<T> other) {
            // Delegates to ComparabilityUtil.compare on the two floats; other must be a FloatCell.
            return ComparabilityUtil.compare(this.value, ((FloatCell<T>) other).value);
        }

        private BeanArrayInf<T> createEmpty() {
            final FloatCell<T> copy = new FloatCell<T>(index);
            copy.value = value;
            return copy;
        }

        // --- java.lang.Object

        @Override
        public final int hashCode() {
            // The cast truncates toward zero, so 0.5f and 0.9f both hash to 0, and NaN also casts
            // to 0.
            return (int) value;
        }

        @Override
        public final boolean equals(final Object other) {
            // Because == is used, 0.0f equals -0.0f (both hash to 0) and a NaN value is not equal
            // to any cell, its own included.
            if (!(other instanceof FloatCell)) return false;
            if (value == ((FloatCell<?>) other).value) return true;
            return false;
        }

        @Override
        public final int compareTo(final ArrayInf<T> other) {
            @SuppressWarnings("unchecked")
            final FloatCell<T> o = (FloatCell<T>) other;
            return ComparabilityUtil.compare(value, o.value);
        }

        // --- com.eltabex.eva.util.Copyable

        @Override
        public final ArrayInf<T> $deepCopy() {
            final FloatCell<T> bc = new FloatCell<T>(index);
            bc.value = value;
            return bc;
        }
    }

    /**
     * Holds one double for the fixed index.
     */
    public static final class DoubleCell<T> extends Cell<T> {
        // == Fields

        private double value;

        // == Constructors

        public DoubleCell(final int index) {
            super(index);
        }

        // == Methods

        @Override
        public final double getDouble(final int index) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1082]");
            return this.value;
        }

        @Override
        public final void setDouble(final int index, final double value) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1083]");
            this.value = value;
        }

        private int compareWith(final ArrayInf<T> other) {
            // Delegates to ComparabilityUtil.compare on the two doubles; other must be a
            // DoubleCell.
            return ComparabilityUtil.compare(this.value, ((DoubleCell<T>) other).value);
        }

        private BeanArrayInf<T> createEmpty() {
            final DoubleCell<T> copy = new DoubleCell<T>(index);
            copy.value = value;
            return copy;
        }

        // --- java.lang.Object

        @Override
        public final int hashCode() {
            // The cast truncates toward zero, so 2.3 and 2.7 both hash to 2; values outside the
            // int range clamp to the int limits.
            return (int) value;
        }

        @Override
        public final boolean equals(final Object other) {
            // With ==, 0.0 equals -0.0 and a NaN value is not equal to any cell, its own included.
            if (!(other instanceof DoubleCell)) return false;
            if (value == ((DoubleCell<?>) other).value) return true;
            return false;
        }

        @SuppressWarnings("unchecked")
        @Override
        public final int compareTo(final ArrayInf<T> other) {
            final DoubleCell<T> o = (DoubleCell<T>) other;
            return ComparabilityUtil.compare(value, o.value);
        }

        // --- com.eltabex.eva.util.Copyable

        @Override
        public final ArrayInf<T> $deepCopy() {
            final DoubleCell<T> bc = new DoubleCell<T>(index);
            bc.value = value;
            return bc;
        }
    }

    /**
     * Holds a byte array reference for the fixed index; bytes is package-visible, so code in this
     * package can read or replace it without the index check.
     */
    public static final class BytesCell<T> extends Cell<T> {
        // == Fields

        byte[] bytes;

        // == Constructors

        public BytesCell(final int index) {
            super(index);
        }

        // == Methods

        @Override
        public final byte[] getBytes(final int index) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1084]");
            // Returns the stored array itself, so changes the caller makes to it show up in this
            // cell.
            return bytes;
        }

        @Override
        public final void setBytes(final int index, final byte[] bytes) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1085]");
            // Keeps the caller's array without copying; later writes to that array change this
            // cell's value, hash and ordering.
            this.bytes = bytes;
        }

        private int compareWith(final ArrayInf<T> other) {
            // Delegates to ComparabilityUtil.compare on the two arrays; other must be a BytesCell.
            return ComparabilityUtil.compare(this.bytes, ((BytesCell<T>) other).bytes);
        }

        private BeanArrayInf<T> createEmpty() {
            final BytesCell<T> copy = new BytesCell<T>(index);
            // Clones the array so the new cell owns its bytes apart from this one.
            copy.bytes = bytes.clone();
            return copy;
        }

        // --- java.lang.Object

        @Override
        public final int hashCode() {
            // Hashes the contents rather than the array identity, matching the content equality
            // below; a null array hashes to 0.
            return Arrays.hashCode(bytes);
        }

        @Override
        public final boolean equals(final Object other) {
            if (!(other instanceof BytesCell)) return false;
            // Arrays.equals treats two null arrays as equal and a null against a non-null array as
            // unequal.
            return Arrays.equals(bytes, ((BytesCell<?>) other).bytes);
        }

        @Override
        public final int compareTo(final ArrayInf<T> other) {
            final BytesCell<T> o = (BytesCell<T>) other;
            return ComparabilityUtil.compare(bytes, o.bytes);
        }

        // --- com.eltabex.eva.util.Copyable

        @Override
        public final ArrayInf<T> $deepCopy() {
            final BytesCell<T> bc = new BytesCell<T>(index);
            // A null array stays null; otherwise the clone keeps the copy independent of later
            // writes to this cell's array.
            bc.bytes = bytes == null ? null : bytes.clone();
            return bc;
        }
    }

    /**
     * Holds one Date reference for the fixed index.
     */
    public static final class DateCell<T> extends Cell<T> {
        // == Fields

        private Date date;

        // == Constructors

        public DateCell(final int index) {
            super(index);
        }

        // == Methods

        @Override
        public final Date getDate(final int index) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1086]");
            // Returns the stored Date itself; Date is mutable, so setTime on the result changes
            // this cell.
            return date;
        }

        @Override
        public final void setDate(final int index, final Date date) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1087]");
            // Stores the caller's Date without copying it.
            this.date = date;
        }

        private int compareWith(final ArrayInf<T> other) {
            // Delegates to ComparabilityUtil.compare on the two dates; other must be a DateCell.
            return ComparabilityUtil.compare(this.date, ((DateCell<T>) other).date);
        }

        private BeanArrayInf<T> createEmpty() {
            final DateCell<T> copy = new DateCell<T>(index);
            // Clones the Date so the new cell is not affected by setTime on this one.
            copy.date = (Date) date.clone();
            return copy;
        }

        // --- java.lang.Object

        @Override
        public final int hashCode() {
            // A missing date hashes to 0; otherwise Date.hashCode is used, which depends only on
            // the time value.
            if (date == null) return 0;
            return date.hashCode();
        }

        @Override
        public final boolean equals(final Object other) {
            if (!(other instanceof DateCell)) return false;
            // Compares the dates through EqualityUtil.eq, ignoring the index.
            return EqualityUtil.eq(date, ((DateCell<?>) other).date);
        }

        @Override
        public final int compareTo(final ArrayInf<T> other) {
            return ComparabilityUtil.compare(this.date, ((DateCell<T>) other).date);
        }

        // --- com.eltabex.eva.util.Copyable

        @Override
        public final ArrayInf<T> $deepCopy() {
            final DateCell<T> bc = new DateCell<T>(index);
            // A null date stays null; a non-null one is cloned so the two cells can change
            // independently.
            bc.date = date == null ? null : (Date) date.clone();
            return bc;
        }
    }

    /**
     * Holds one String for the fixed index.
     */
    public static final class StringCell<T> extends Cell<T> {
        // == Fields

        private String value;

        // == Constructors

        public StringCell(final int index) {
            super(index);
        }

        // == Methods

        @Override
        public final String getStr(final int index) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1088]");
            return value;
        }

        @Override
        public final void setStr(final int index, final String value) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1089]");
            this.value = value;
        }

        private int compareWith(final ArrayInf<T> other) {
            // Delegates to ComparabilityUtil.compare on the two strings; other must be a
            // StringCell.
            return ComparabilityUtil.compare(this.value, ((StringCell<T>) other).value);
        }

        private BeanArrayInf<T> createEmpty() {
            final StringCell<T> copy = new StringCell<T>(index);
            // Strings are immutable, so sharing the reference is enough to copy the value.
            copy.value = value;
            return copy;
        }

        // --- java.lang.Object

        @Override
        public final int hashCode() {
            // A null string hashes to 0; otherwise String.hashCode, which agrees with content
            // equality.
            if (value == null) return 0;
            return value.hashCode();
        }

        @Override
        public final boolean equals(final Object other) {
            if (!(other instanceof StringCell)) return false;
            // Compares the strings through EqualityUtil.eq, ignoring the index.
            return EqualityUtil.eq(value, ((StringCell<?>) other).value);
        }

        @Override
        public final int compareTo(final ArrayInf<T> other) {
            final StringCell<T> o = (StringCell<T>) other;
            return ComparabilityUtil.compare(this.value, o.value);
        }

        // --- com.eltabex.eva.util.Copyable

        @Override
        public final ArrayInf<T> $deepCopy() {
            final StringCell<T> bc = new StringCell<T>(index);
            // Sharing the String reference suffices for a deep copy since the string cannot
            // change.
            bc.value = value;
            return bc;
        }
    }

    /**
     * Holds any object for the fixed index and orders it by its natural Comparable ordering.
     */
    public static final class ObjectCell<T> extends Cell<T> {
        // == Fields

        private Object value;

        // == Constructors

        public ObjectCell(final int index) {
            super(index);
        }

        // == Methods

        @Override
        public final Object getObj(final int index) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1090]");
            return value;
        }

        @Override
        public final void setObj(final int index, final Object value) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1091]");
            this.value = value;
        }

        private int compareWith(final ArrayInf<T> other) {
            // Ordering needs a Comparable value: the raw cast throws ClassCastException when this
            // cell's value is non-null and not Comparable.
            return ComparabilityUtil.compare((Comparable) this.value, ((ObjectCell<T>) other).value);
        }

        private BeanArrayInf<T> createEmpty() {
            final ObjectCell<T> copy = new ObjectCell<T>(index);
            // Copyable values are deep-copied through $deepCopy; any other value, null included,
            // is shared with the new cell.
            copy.value = value instanceof Copyable ? ((Copyable) value).$deepCopy() : value;
            return copy;
        }

        // --- java.lang.Object

        @Override
        public final int hashCode() {
            // A null value hashes to 0; otherwise the value's own hashCode is used.
            if (value == null) return 0;
            return value.hashCode();
        }

        @Override
        public final boolean equals(final Object other) {
            if (!(other instanceof ObjectCell)) return false;
            // Equality goes through EqualityUtil.eq on the held objects, ignoring the index.
            return EqualityUtil.eq(value, ((ObjectCell<?>) other).value);
        }

        @Override
        public final int compareTo(final ArrayInf<T> other) {
            // Same ordering rule as compareWith; the value must be Comparable to the other cell's
            // value.
            return ComparabilityUtil.compare((Comparable) this.value, ((ObjectCell<T>) other).value);
        }

        // --- com.eltabex.eva.util.Copyable

        @Override
        public final ArrayInf<T> $deepCopy() {
            final ObjectCell<T> bc = new ObjectCell<T>(index);
            // Copyable values get their own deep copy; all others are shared between the two
            // cells.
            bc.value = value instanceof Copyable ? ((Copyable) value).$deepCopy() : value;
            return bc;
        }
    }

    /**
     * Holds a value of any supported type for the fixed index and orders it with the supplied
     * comparator instead of natural ordering.
     */
    public static final class ComparatorCell<T> extends Cell<T> {
        // == Fields

        private Comparator comparator;
        /**
         * Holds whatever the last setter stored, with primitives boxed; the typed getters cast it
         * back.
         */
        private Object value;

        // == Constructors

        public ComparatorCell(final Comparator c, final int index) {
            super(index);
            // Kept for every comparison; the receiver's comparator is used, never the other
            // cell's.
            this.comparator = c;
        }

        // == Methods

        @Override
        public final boolean getBool(final int index) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1044]");
            // The unboxing cast throws ClassCastException if the value came through another
            // setter, and NullPointerException if nothing has been set yet.
            return (Boolean) value;
        }

        @Override
        public final void setBool(final int index, final boolean value) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1045]");
            // The boolean is boxed to Boolean, replacing whatever type was held before.
            this.value = value;
        }

        @Override
        public final byte getByte(final int index) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1046]");
            // Works only if the value was last stored through setByte; a boxed Integer here fails
            // the cast.
            return (Byte) value;
        }

        @Override
        public final void setByte(final int index, final byte value) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1047]");
            this.value = value;
        }

        @Override
        public final char getChar(final int index) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1048]");
            return (Character) value;
        }

        @Override
        public final void setChar(final int index, final char value) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1049]");
            this.value = value;
        }

        @Override
        public final short getShort(final int index) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1050]");
            return (Short) value;
        }

        @Override
        public final void setShort(final int index, final short value) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1051]");
            this.value = value;
        }

        @Override
        public final int getInt(final int index) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1052]");
            // For example, setShort((short) 5) stores a Short, so getInt then throws
            // ClassCastException even though 5 fits in an int.
            return (Integer) value;
        }

        @Override
        public final void setInt(final int index, final int value) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1053]");
            this.value = value;
        }

        @Override
        public final long getLong(final int index) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1054]");
            // Only a value stored through setLong unboxes here; an Integer does not widen through
            // the cast.
            return (Long) value;
        }

        @Override
        public final void setLong(final int index, final long value) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1055]");
            this.value = value;
        }

        @Override
        public final float getFloat(final int index) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1056]");
            return (Float) value;
        }

        @Override
        public final void setFloat(final int index, final float value) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1057]");
            this.value = value;
        }

        @Override
        public final double getDouble(final int index) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1058]");
            // Only a value stored through setDouble unboxes here; a boxed Float fails the cast.
            return (Double) value;
        }

        @Override
        public final void setDouble(final int index, final double value) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1059]");
            this.value = value;
        }

        @Override
        public final byte[] getBytes(final int index) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1060]");
            // Returns the stored array itself, without copying it.
            return (byte[]) value;
        }

        @Override
        public final void setBytes(final int index, final byte[] value) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1061]");
            this.value = value;
        }

        @Override
        public final Date getDate(final int index) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1062]");
            // Returns the stored Date itself, so changes to it reach this cell.
            return (Date) value;
        }

        @Override
        public final void setDate(final int index, final Date value) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1063]");
            this.value = value;
        }

        @Override
        public final String getStr(final int index) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1064]");
            // Throws ClassCastException if the value held is not a String, for example after
            // setInt.
            return (String) value;
        }

        @Override
        public final void setStr(final int index, final String value) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1065]");
            this.value = value;
        }

        @Override
        public final Object getObj(final int index) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1066]");
            // Returns the value exactly as held, boxed primitives included.
            return value;
        }

        @Override
        public final void setObj(final int index, final Object value) {
            if (index != this.index) throw new IllegalStateException("[sCGPl1067]");
            this.value = value;
        }

        private int compareWith(final ArrayInf<T> other) {
            // The receiver's comparator decides the order, and the cast requires other to be a
            // ComparatorCell.
            return comparator.compare(this.value, ((ComparatorCell<T>) other).value);
        }

        private BeanArrayInf<T> createEmpty() {
            // The new cell shares the comparator and the same value reference.
            final ComparatorCell<T> copy = new ComparatorCell<T>(comparator, index);
            copy.value = value;
            return copy;
        }

        // --- java.lang.Object

        @Override
        public final int hashCode() {
            // A null value hashes to 0; otherwise the held value's own hashCode is used.
            if (value == null) return 0;
            return value.hashCode();
        }

        @Override
        public final boolean equals(final Object other) {
            if (!(other instanceof ComparatorCell)) return false;
            // Equality uses only the held values, so cells with different comparators or indexes
            // can be equal.
            return EqualityUtil.eq(value, ((ComparatorCell<?>) other).value);
        }

        @Override
        public final int compareTo(final ArrayInf<T> other) {
            // Same ordering as compareWith: the receiver's comparator applied to both held values.
            return comparator.compare(this.value, ((ComparatorCell<T>) other).value);
        }

        // --- com.eltabex.eva.util.Copyable

        @Override
        public final ArrayInf<T> $deepCopy() {
            final ComparatorCell<T> bc = new ComparatorCell<T>(comparator, index);
            // The value is shared, not deep-copied, unlike ObjectCell which copies Copyable
            // values.
            bc.value = value;
            return bc;
        }
    }

    /**
     * Fixes the single index a typed cell answers for; each subclass overrides the accessors of
     * its own type and checks them against this index.
     */
    @Obfuscate(Obfuscate.Reason.IMP)
    static abstract class Cell<T> extends AbstractArrayInf<T> {
        // == Fields

        protected final int index;

        // == Constructors

        public Cell(final int index) {
            // Set once at construction; every typed accessor compares its index argument against
            // it.
            this.index = index;
        }
    }

    // == Fields

    public List<Set<T>> groups;

    // == Constructors

    private SetPartition() {}

    /**
     * Keeps the caller's list itself rather than a copy, so changes made through that list or
     * through the public groups field are seen by both.
     */
    public SetPartition(final List<Set<T>> groups) {
        super();
        // Null is rejected here so the other methods can use groups without checking.
        if (groups == null) throw new IllegalArgumentException("[uUlPn1001]");
        this.groups = groups;
    }

    // == Methods

    public Set<Set<T>> copyGroups() {
        return new ArrayListSet<Set<T>>(groups);
    }

    public int groupCount() {
        // Every set in the list counts, empty ones included.
        return groups.size();
    }

    public int maxGroupSize() {
        // Starts at 0, so a partition with no groups reports 0; groups of sizes 2, 5 and 1 give 5.
        int size = 0;
        for (final Set<T> g : groups) if (g.size() > size) size = g.size();
        return size;
    }

    public SetPartition<T> refine(final SetPartition<T> b) {
        // Only the list is copied and the sets are shared, but splitGroups replaces a mixed set
        // with new sets instead of editing it, so this partition's own groups stay as they were.
        final List<Set<T>> newGroups = new ArrayList<Set<T>>(groups);
        // The whole copied range is split against every group of b.
        splitGroups(newGroups, 0, newGroups.size(), b.groups);
        return new SetPartition<T>(newGroups);
    }

    /**
     * Splits groups[start, end) in place against partition b. groups must support set and add.
     * Each split moves the elements that share one group of b into a set of their own.
     */
    public static <T> void splitGroups(final List<Set<T>> groups, int start, int end, final List<Set<T>> b) {
        // Because end grows by one per split, the loop still reaches every group of the original
        // range plus each remainder placed after a split.
        for (int i = start; i < end; i++) {

            final Set<T> g = groups.get(i);
            // Groups with zero or one element cannot hold elements from two groups of b, so they
            // are skipped; this also keeps iter.next() below from running on an empty set.
            if (g.size() > 1) {

                // find the group in b holding the first element of g

                final Iterator<T> iter = g.iterator();

                // h is the group of b holding whichever element g yields first; any later element
                // found in a different group causes a split. findGroup throws if the element is in
                // no group of b.
                final Set<T> h = findGroup(iter.next(), b);

                while (iter.hasNext()) {
                    final T v = iter.next();
                    final Set<T> vGroup = findGroup(v, b);
                    // Identity comparison is enough because findGroup returns the very set object
                    // stored in b.
                    if (h != vGroup) {

                        // split g
                        final Set<T> g2 = new HashSet<T>(g);
                        // g itself is left unchanged; a new set without v's group replaces it at i.
                        g2.removeAll(vGroup);
                        // g2 keeps the first element, since it lies in h and h is not vGroup, so
                        // the remainder is never empty.
                        groups.set(i, g2);

                        final Set<T> g3 = new HashSet<T>(g);
                        // g3 keeps exactly the elements of g that lie in v's group, so it never
                        // needs splitting again.
                        g3.retainAll(vGroup);
                        // Inserting at i pushes g2 to i + 1. For example, groups [{1,2,3}] against
                        // b [{1},{2},{3}], with 1 yielded first and then 2, become [{2},{1,3}] and
                        // end goes from 1 to 2; the next pass then splits {1,3} into two single
                        // sets and end becomes 3.
                        groups.add(i, g3);

                        // The list now holds one more set before end, so end moves too, keeping
                        // the same original groups in range.
                        end++;
                        // Only v's group leaves per pass. The remainder is checked again on the
                        // next iteration, so a group meeting n groups of b can take up to n - 1
                        // passes.
                        break;
                    }
                }
            }
        }

    }

    /**
     * Scans b in list order and returns the first group containing v, so if groups of b overlap,
     * the earliest one wins.
     */
    public static <T> Set<T> findGroup(final T v, final List<Set<T>> b) {
        for (final Set<T> set : b) {
            if (set.contains(v)) {
                return set;
            }
        }
        // An element held by no group of b stops the refinement; a list passed straight to
        // splitGroups is then left with the splits already made.
        throw new IllegalArgumentException("[uUlPn1002]");
    }

}
