/*
 * Holds one-slot ArrayInf implementations, each storing a single value of one kind at a sub index
 * fixed at construction. Every typed getter and setter a class overrides first checks the item
 * argument against subIndex and throws IllegalStateException on a mismatch. compareTo, equals and
 * hashCode look only at the stored value, never at subIndex. compareTo casts the other item to its
 * own class, so comparing items of different classes throws ClassCastException. copy builds a
 * fresh item with the same subIndex, and every $deepCopy here simply returns copy().
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.util.ComparabilityUtil;
import com.eltabex.eva.util.Copyable;
import com.eltabex.eva.util.EqualityUtil;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

@Obfuscate(Obfuscate.Reason.IMP)
final class ArrayInfItems
{
	
	/**
	 * Stores its value boxed in one Object field, so any typed setter can fill it. Items are
	 * ordered by the Comparator given at construction, not by ComparabilityUtil.
	 */
	static final class ComparatorItem<T> extends IndexedItem<T>
	{
		/**
		 * The raw Comparator receives the two stored Objects unchanged, including null when no
		 * setter has run on one side.
		 */
		protected final Comparator comparator;
		
		/**
		 * Raw types let a single Comparator instance take any stored Object without generic
		 * bounds.
		 */
		@SuppressWarnings({"rawtypes", "unchecked"})
		public ComparatorItem(Comparator comparator, int idx)
		{
			super(idx);
			this.comparator = comparator;
		}
		
		@Override
		public ComparableArrayInf<T> copy()
		{
			// The copy shares the comparator and the same value reference. A byte[] or Date stored
			// here is not cloned, unlike in BytesItem and DateItem.
			ComparatorItem<T> copy = 
				new ComparatorItem<T>(this.comparator, this.subIndex);
			copy.value = this.value;
			return copy;
		}

		/**
		 * Null until a setter runs. After that it holds whatever boxed value the last setter
		 * stored, whichever getter is used later.
		 */
		private Object value;
		
		@Override
		public boolean getBool(int item)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1044]");
			// The cast ties each getter to the last setter. After setInt, getBool throws
			// ClassCastException, and a value never set unboxes to a NullPointerException.
			return (Boolean)this.value;
		}

		@Override
		public void setBool(int item, boolean value)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1045]");
			// Autoboxed to Boolean, replacing an earlier value of any type.
			this.value = value;
		}

		@Override
		public byte getByte(int item)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1046]");
			return (Byte)this.value;
		}

		@Override
		public void setByte(int item, byte value)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1047]");
			this.value = value;
		}

		@Override
		public char getChar(int item)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1048]");
			return (Character)this.value;
		}

		@Override
		public void setChar(int item, char value)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1049]");
			this.value = value;
		}

		@Override
		public short getShort(int item)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1050]");
			return (Short)this.value;
		}

		@Override
		public void setShort(int item, short value)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1051]");
			this.value = value;
		}

		@Override
		public int getInt(int item)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1052]");
			return (Integer)this.value;
		}

		@Override
		public void setInt(int item, int value)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1053]");
			this.value = value;
		}

		@Override
		public long getLong(int item)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1054]");
			return (Long)this.value;
		}

		@Override
		public void setLong(int item, long value)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1055]");
			this.value = value;
		}

		@Override
		public float getFloat(int item)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1056]");
			return (Float)this.value;
		}

		@Override
		public void setFloat(int item, float value)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1057]");
			this.value = value;
		}

		@Override
		public double getDouble(int item)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1058]");
			return (Double)this.value;
		}

		@Override
		public void setDouble(int item, double value)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1059]");
			this.value = value;
		}

		@Override
		public byte[] getBytes(int item)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1060]");
			return (byte[])this.value;
		}

		@Override
		public void setBytes(int item, byte[] value)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1061]");
			this.value = value;
		}

		@Override
		public Date getDate(int item)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1062]");
			return (Date)this.value;
		}

		@Override
		public void setDate(int item, Date value)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1063]");
			this.value = value;
		}

		@Override
		public String getStr(int item)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1064]");
			return (String)this.value;
		}

		@Override
		public void setStr(int item, String value)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1065]");
			this.value = value;
		}

		@Override
		public Object getObj(int item)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1066]");
			// The only getter without a cast, so it returns whatever was stored, boxed primitives
			// included.
			return this.value;
		}

		@Override
		public void setObj(int item, Object value)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1067]");
			this.value = value;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public int compareTo(ArrayInf<T> other)
		{
			// The other item must also be a ComparatorItem. Only this item's comparator is
			// consulted, so if two items hold different comparators the result depends on which
			// one is the receiver.
			return comparator.compare(this.value, ((ComparatorItem<T>)other).value);
		}
		@Override
		public int hashCode() {
			// A null value hashes to 0; otherwise the stored object's own hash is used.
			return this.value==null ? 0 : this.value.hashCode();
		}
		@Override
		public boolean equals(Object obj)
		{
			// The comparator plays no part in equality: two items with different comparators but
			// equal values are equal.
			if(!(obj instanceof ComparatorItem<?>)) return false;
			return EqualityUtil.eq(this.value, ((ComparatorItem<?>)obj).value);
		}
		@Override
		public ArrayInf<T> $deepCopy() {
			return copy();
		}
	}
	
	/**
	 * Holds a primitive boolean, so an item never set reads as false and equals any other unset
	 * BoolItem.
	 */
	static final class BoolItem<T> extends IndexedItem<T>
	{
		private boolean value;
		
		public BoolItem(int idx)
		{
			super(idx);
		}
		
		@Override
		public ComparableArrayInf<T> copy()
		{
			BoolItem<T> copy = 
				new BoolItem<T>(this.subIndex);
			copy.value = this.value;
			return copy;
		}

		@Override
		public boolean getBool(int item)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1068]");
			return this.value;
		}

		@Override
		public void setBool(int item, boolean value)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1069]");
			this.value = value; 
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public int compareTo(ArrayInf<T> in_other)
		{
			final BoolItem<T> other = (BoolItem<T>)in_other;
			// Callers rely only on the sign; the magnitude is subIndex + 1. With subIndex 2, true
			// against false yields 3 and false against true yields -3. The +1 keeps the result
			// nonzero when subIndex is 0.
			if(this.value && !other.value) return this.subIndex + 1;
			if(other.value && !this.value) return -(this.subIndex + 1);
			return 0;
		}
		
		@Override
		public int hashCode() {
			// Maps true to 1 and false to 0, which matches equals comparing only the flag.
			return this.value ? 1 : 0;
		}
		@Override
		public boolean equals(Object obj) {
			if(!(obj instanceof BoolItem<?>)) return false;
			return this.value == ((BoolItem<?>)obj).value;
		}
		@Override
		public ArrayInf<T> $deepCopy() {
			return copy();
		}
	}

	static final class ByteItem<T> extends IndexedItem<T>
	{
		private byte value;
		
		public ByteItem(int idx)
		{
			super(idx);
		}
		
		@Override
		public ComparableArrayInf<T> copy()
		{
			ByteItem<T> copy = 
				new ByteItem<T>(this.subIndex);
			copy.value = this.value;
			return copy;
		}

		@Override
		public byte getByte(int item)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1070]");
			return this.value;
		}

		@Override
		public void setByte(int item, byte value)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1071]");
			this.value = value; 
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public int compareTo(ArrayInf<T> other)
		{
			return ComparabilityUtil.compare(this.value, ((ByteItem<T>)other).value);
		}
		
		@Override
		public int hashCode() {
			// Widening a byte keeps its sign, so a value of -3 hashes to -3.
			return (int)this.value;
		}
		@Override
		public boolean equals(Object obj) {
			if(!(obj instanceof ByteItem<?>)) return false;
			return this.value == ((ByteItem<?>)obj).value;
		}
		@Override
		public ArrayInf<T> $deepCopy() {
			return copy();
		}
	}

	static final class CharItem<T> extends IndexedItem<T>
	{
		private char value;
		
		public CharItem(int idx)
		{
			super(idx);
		}
		
		@Override
		public ComparableArrayInf<T> copy()
		{
			CharItem<T> copy = 
				new CharItem<T>(this.subIndex);
			copy.value = this.value;
			return copy;
		}

		@Override
		public char getChar(int item)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1072]");
			return this.value;
		}

		@Override
		public void setChar(int item, char value)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1073]");
			this.value = value; 
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public int compareTo(ArrayInf<T> other)
		{
			return ComparabilityUtil.compare(this.value, ((CharItem<T>)other).value);
		}
		
		@Override
		public int hashCode() {
			// The char code is the hash, e.g. 'A' hashes to 65.
			return (int)this.value;
		}
		@Override
		public boolean equals(Object obj) {
			if(!(obj instanceof CharItem<?>)) return false;
			return this.value == ((CharItem<?>)obj).value;
		}
		@Override
		public ArrayInf<T> $deepCopy() {
			return copy();
		}
	}

	static final class ShortItem<T> extends IndexedItem<T>
	{
		private short value;
		
		public ShortItem(int idx)
		{
			super(idx);
		}
		
		@Override
		public ComparableArrayInf<T> copy()
		{
			ShortItem<T> copy = 
				new ShortItem<T>(this.subIndex);
			copy.value = this.value;
			return copy;
		}

		@Override
		public short getShort(int item)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1074]");
			return this.value;
		}

		@Override
		public void setShort(int item, short value)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1075]");
			this.value = value; 
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public int compareTo(ArrayInf<T> other)
		{
			return ComparabilityUtil.compare(this.value, ((ShortItem<T>)other).value);
		}
		
		@Override
		public int hashCode() {
			// The sign-extended short is the hash, so -1 hashes to -1.
			return (int)this.value;
		}
		@Override
		public boolean equals(Object obj) {
			if(!(obj instanceof ShortItem<?>)) return false;
			return this.value == ((ShortItem<?>)obj).value;
		}
		@Override
		public ArrayInf<T> $deepCopy() {
			return copy();
		}
	}

	static final class IntItem<T> extends IndexedItem<T>
	{
		private int value;
		
		public IntItem(int idx)
		{
			super(idx);
		}
		
		@Override
		public ComparableArrayInf<T> copy()
		{
			IntItem<T> copy = 
				new IntItem<T>(this.subIndex);
			copy.value = this.value;
			return copy;
		}

		@Override
		public int getInt(int item)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1076]");
			return this.value;
		}

		@Override
		public void setInt(int item, int value)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1077]");
			this.value = value; 
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public int compareTo(ArrayInf<T> other)
		{
			return ComparabilityUtil.compare(this.value, ((IntItem<T>)other).value);
		}
		
		@Override
		public int hashCode() {
			// The int value is its own hash.
			return (int)this.value;
		}
		@Override
		public boolean equals(Object obj) {
			if(!(obj instanceof IntItem<?>)) return false;
			return this.value == ((IntItem<?>)obj).value;
		}
		@Override
		public ArrayInf<T> $deepCopy() {
			return copy();
		}
	}

	static final class LongItem<T> extends IndexedItem<T>
	{
		private long value;
		
		public LongItem(int idx)
		{
			super(idx);
		}
		
		@Override
		public ComparableArrayInf<T> copy()
		{
			LongItem<T> copy = 
				new LongItem<T>(this.subIndex);
			copy.value = this.value;
			return copy;
		}

		@Override
		public long getLong(int item)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1078]");
			return this.value;
		}

		@Override
		public void setLong(int item, long value)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1079]");
			this.value = value; 
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public int compareTo(ArrayInf<T> other)
		{
			return ComparabilityUtil.compare(this.value, ((LongItem<T>)other).value);
		}
		
		@Override
		public int hashCode() {
			// The cast keeps only the low 32 bits, so 4294967297L hashes to 1. Equal values still
			// always hash alike.
			return (int)this.value;
		}
		@Override
		public boolean equals(Object obj) {
			if(!(obj instanceof LongItem<?>)) return false;
			return this.value == ((LongItem<?>)obj).value;
		}
		@Override
		public ArrayInf<T> $deepCopy() {
			return copy();
		}
	}

	static final class FloatItem<T> extends IndexedItem<T>
	{
		private float value;
		
		public FloatItem(int idx)
		{
			super(idx);
		}
		
		@Override
		public ComparableArrayInf<T> copy()
		{
			FloatItem<T> copy = 
				new FloatItem<T>(this.subIndex);
			copy.value = this.value;
			return copy;
		}

		@Override
		public float getFloat(int item)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1080]");
			return this.value;
		}

		@Override
		public void setFloat(int item, float value)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1081]");
			this.value = value; 
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public int compareTo(ArrayInf<T> other)
		{
			return ComparabilityUtil.compare(this.value, ((FloatItem<T>)other).value);
		}
		
		
		@Override
		public int hashCode() {
			// Narrowing truncates toward zero, so 1.2f and 1.9f both hash to 1 while equals tells
			// them apart. NaN hashes to 0.
			return (int)this.value;
		}
		@Override
		public boolean equals(Object obj) {
			if(!(obj instanceof FloatItem<?>)) return false;
			// Primitive == is used here, so 0.0f and -0.0f are equal and both hash to 0. A NaN
			// value compares unequal under ==, so an item holding NaN does not equal its own copy.
			return this.value == ((FloatItem<?>)obj).value;
		}
		@Override
		public ArrayInf<T> $deepCopy() {
			return copy();
		}
	}

	static final class DoubleItem<T> extends IndexedItem<T>
	{
		private double value;
		
		public DoubleItem(int idx)
		{
			super(idx);
		}
		
		@Override
		public ComparableArrayInf<T> copy()
		{
			DoubleItem<T> copy = 
				new DoubleItem<T>(this.subIndex);
			copy.value = this.value;
			return copy;
		}

		@Override
		public double getDouble(int item)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1082]");
			return this.value;
		}

		@Override
		public void setDouble(int item, double value)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1083]");
			this.value = value; 
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public int compareTo(ArrayInf<T> other)
		{
			return ComparabilityUtil.compare(this.value, ((DoubleItem<T>)other).value);
		}
		
		@Override
		public int hashCode() {
			// Values beyond the int range saturate, so 1e20 hashes to Integer.MAX_VALUE. Fractions
			// truncate as in FloatItem.
			return (int)this.value;
		}
		@Override
		public boolean equals(Object obj) {
			if(!(obj instanceof DoubleItem<?>)) return false;
			return this.value == ((DoubleItem<?>)obj).value;
		}
		@Override
		public ArrayInf<T> $deepCopy() {
			return copy();
		}
	}

	static final class BytesItem<T> extends IndexedItem<T>
	{
		private byte[] value;
		
		public BytesItem(int idx)
		{
			super(idx);
		}
		
		@Override
		public ComparableArrayInf<T> copy()
		{
			BytesItem<T> copy = 
				new BytesItem<T>(this.subIndex);
			// Cloned so the copy has its own array; a null value stays null.
			copy.value = this.value==null ? null : this.value.clone();
			return copy;
		}
		
		@Override
		public byte[] getBytes(int item)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1084]");
			// Returns the stored array itself, not a copy, so writes through it change this item.
			// setBytes likewise keeps the caller's array rather than cloning it.
			return this.value;
		}

		@Override
		public void setBytes(int item, byte[] value)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1085]");
			this.value = value; 
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public int compareTo(ArrayInf<T> other)
		{
			return ComparabilityUtil.compare(this.value, ((BytesItem<T>)other).value);
		}
		
		@Override
		public int hashCode() {
			// Arrays.hashCode and Arrays.equals work on contents and accept null. Two items
			// holding arrays with equal contents are therefore equal, and so are two items holding
			// null.
			return Arrays.hashCode(this.value);
		}
		@Override
		public boolean equals(Object obj) {
			if(!(obj instanceof BytesItem<?>)) return false;
			return Arrays.equals(this.value, ((BytesItem<?>)obj).value);
		}
		@Override
		public ArrayInf<T> $deepCopy() {
			return copy();
		}
	}

	static final class DateItem<T> extends IndexedItem<T>
	{
		private Date date;
		
		public DateItem(int idx)
		{
			super(idx);
		}
		
		@Override
		public ComparableArrayInf<T> copy()
		{
			DateItem<T> copy = 
				new DateItem<T>(this.subIndex);
			// Date is mutable, so the copy gets its own instance; a null date stays
			// null.
			copy.date = this.date==null ? null : (Date)this.date.clone();
			return copy;
		}
		
		@Override
		public Date getDate(int item)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1086]");
			// Hands out the stored Date, so a caller that mutates it changes this item's ordering
			// and hash.
			return this.date;
		}

		@Override
		public void setDate(int item, Date value)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1087]");
			this.date = value; 
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public int compareTo(ArrayInf<T> other)
		{
			return ComparabilityUtil.compare(this.date, ((DateItem<T>)other).date);
		}
		
		@Override
		public int hashCode() {
			// A null date hashes to 0, matching equals, which delegates null handling to
			// EqualityUtil.eq.
			return this.date==null ? 0 : this.date.hashCode();
		}
		@Override
		public boolean equals(Object obj) {
			if(!(obj instanceof DateItem<?>)) return false;
			return EqualityUtil.eq(this.date, ((DateItem<?>)obj).date);
		}
		@Override
		public ArrayInf<T> $deepCopy() {
			return copy();
		}
	}

	static final class StringItem<T> extends IndexedItem<T>
	{
		private String value;
		
		public StringItem(int idx)
		{
			super(idx);
		}
		
		@Override
		public ComparableArrayInf<T> copy()
		{
			StringItem<T> copy = 
				new StringItem<T>(this.subIndex);
			// Strings are immutable, so sharing the reference gives the copy an unchangeable
			// value.
			copy.value = this.value;
			return copy;
		}
		
		@Override
		public String getStr(int item)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1088]");
			return this.value;
		}

		@Override
		public void setStr(int item, String value)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1089]");
			this.value = value; 
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public int compareTo(ArrayInf<T> other)
		{
			// Either value may be null, e.g. for items never set; how null is ordered is left to
			// ComparabilityUtil.compare.
			return ComparabilityUtil.compare(this.value, ((StringItem<T>)other).value);
		}
		@Override
		public int hashCode() {
			return this.value==null ? 0 : this.value.hashCode();
		}
		@Override
		public boolean equals(Object obj) {
			if(!(obj instanceof StringItem<?>)) return false;
			return EqualityUtil.eq(this.value, ((StringItem<?>)obj).value);
		}
		@Override
		public ArrayInf<T> $deepCopy() {
			return copy();
		}
	}

	static final class ObjectItem<T> extends IndexedItem<T>
	{
		private Object value;
		
		public ObjectItem(int idx)
		{
			super(idx);
		}
		
		@Override
		public ComparableArrayInf<T> copy()
		{
			ObjectItem<T> copy = 
				new ObjectItem<T>(this.subIndex);
			// A Copyable value is replaced by its own $deepCopy in the copy. Any other value, null
			// included, is shared by reference.
			copy.value = value instanceof Copyable<?> ?
					((Copyable<?>)value).$deepCopy(): value;
			return copy;
		}
		
		@Override
		public Object getObj(int item)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1090]");
			return this.value;
		}

		@Override
		public void setObj(int item, Object value)
		{
			if(item!=super.subIndex) throw new IllegalStateException("[sCGPl1091]");
			this.value = value; 
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public int compareTo(ArrayInf<T> other)
		{
			// The cast to Comparable is checked at run time. A stored value that is not Comparable
			// throws ClassCastException before ComparabilityUtil is reached, while null passes the
			// cast.
			return ComparabilityUtil.compare((Comparable)this.value, ((ObjectItem<T>)other).value);
		}
		
		@Override
		public int hashCode() {
			// A null value hashes to 0; otherwise the value's own hashCode decides, consistent
			// with equality through EqualityUtil.eq.
			return this.value==null ? 0 : this.value.hashCode();
		}
		@Override
		public boolean equals(Object obj) {
			if(!(obj instanceof ObjectItem<?>)) return false;
			return EqualityUtil.eq(this.value, ((ObjectItem<?>)obj).value);
		}
		@Override
		public ArrayInf<T> $deepCopy() {
			return copy();
		}
	}
	
	/**
	 * Base for items holding one value at a fixed sub index;
	 * the accessors reject any other index.
	 */
	@Obfuscate(Obfuscate.Reason.IMP)
	static abstract class IndexedItem<T> extends AbstractArrayInf<T>
	{
		/**
		 * Set once at construction. Every accessor override compares its item argument to it, and
		 * every copy passes it on unchanged.
		 */
		protected final int subIndex;

		public IndexedItem(final int subIndex)
		{
			this.subIndex = subIndex;
		}

		/**
		 * Each subclass returns a new instance of its own class with the same subIndex, which
		 * keeps compareTo's cast valid between an item and its copy.
		 */
		public abstract ComparableArrayInf<T> copy();
	}
	
	/**
	 * Private, so the class only serves as a container for the nested item types and is never
	 * instantiated.
	 */
	private ArrayInfItems()
	{}
}
