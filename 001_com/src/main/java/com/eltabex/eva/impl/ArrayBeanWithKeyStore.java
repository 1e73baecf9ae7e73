/*
 * Stores a bean's property values by type in twelve arrays, each indexed by a property's position
 * among the properties of that same type. Each getter and setter finds the property through
 * properties.getAtSubIndex with a TypeHint and the index. It then checks that property's get or
 * set Method with GeneratorUtil.isConcrete: if the check passes, the value goes through
 * SimplePropertiesUtil.PropertyGroups to or from the inherited source bean; if not, the array slot
 * is used. The count methods report array lengths. $shallowCopy and $deepCopy build a new store
 * over the same properties with fresh arrays, and they differ only in how they copy objects and
 * dates.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.SimplePropertiesUtil;
import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.BeanProperty;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.bean.withkey.store.AbstractBeanWithKeyStoreInf;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.util.Copyable;
import com.eltabex.eva.util.TypeHint;

import java.lang.reflect.Method;
import java.util.Date;

// Keeps property values in one array per type; a property with a concrete accessor goes to the source bean instead.
@Obfuscate(Obfuscate.Reason.IMP)
public final class ArrayBeanWithKeyStore<T> extends AbstractBeanWithKeyStoreInf {
	/**
	 * Each array's length must equal the number of properties of its TypeHint, because the same
	 * index addresses both the property list and the array slot. Slots for properties served by
	 * the source bean are still allocated but are not read or written by the accessors below.
	 */
	private final boolean[] boolValues;
	private final byte[] byteValues;
	private final char[] charValues;
	private final short[] shortValues;
	private final int[] intValues;
	private final long[] longValues;
	private final float[] floatValues;
	private final double[] doubleValues;
	private final String[] stringValues;
	private final byte[][] byteArrayValues;
	private final Date[] dateValues;
	private final Object[] objectValues;

	/**
	 * The constructor is private, so within this class only the copy methods call it. It stores
	 * the given arrays by reference, so callers must pass arrays that no other store holds.
	 */
	private ArrayBeanWithKeyStore(WithKeyProperties<T, ? extends WithKeyProperty<?>> properties, 
			boolean[] boolValues, byte[] byteValues, char[] charValues, short[] shortValues, int[] intValues, 
			long[] longValues, float[] floatValues, double[] doubleValues, String[] stringValues, 
			byte[][] byteArrayValues, Date[] dateValues, Object[] objectValues) {
		super(properties);
		
		this.boolValues = boolValues;
		this.byteValues = byteValues;
		this.charValues = charValues;
		this.shortValues = shortValues;
		this.intValues = intValues;
		this.longValues = longValues;
		this.floatValues = floatValues;
		this.doubleValues = doubleValues;
		this.stringValues = stringValues;
		this.byteArrayValues = byteArrayValues;
		this.dateValues = dateValues;
		this.objectValues = objectValues;
	}
	
	/**
	 * Builds the same result as $deepCopy: primitive, String and byte[] arrays are cloned, and
	 * objects and dates are copied element by element.
	 */
	private ArrayBeanWithKeyStore<T> deepCopyArrays() {
		Object[] os1 = new Object[objectValues.length];
		for (int i = 0, n = os1.length; i < n; i++) {
			Object val = objectValues[i];
			// Values that implement Copyable get their own copy; all others, including null, are
			// shared by reference with this store.
			os1[i] = val instanceof Copyable ? ((Copyable)val).$deepCopy() : val;
		}
		
		Date[] os2 = new Date[dateValues.length];
		for (int i = 0, n = os2.length; i < n; i++) {
			Date val = dateValues[i];
			// A plain java.util.Date does not implement Copyable, so the copy and the original
			// share it and a mutation through either is visible to both; only Copyable subclasses
			// are duplicated.
			os2[i] = val instanceof Copyable ? (Date)((Copyable)val).$deepCopy() : val;
		}
		
		// The raw cast drops the generic bounds of the inherited properties field so it fits the
		// constructor parameter. Both stores then share one properties instance.
		// byteArrayValues.clone() copies only the outer array, so the inner byte[] values stay
		// shared.
		return new ArrayBeanWithKeyStore<T>((WithKeyProperties)properties, boolValues.clone(), byteValues.clone(), charValues.clone(),
				shortValues.clone(), intValues.clone(), longValues.clone(), floatValues.clone(), doubleValues.clone(), 
				stringValues.clone(), byteArrayValues.clone(), os2, os1);
	}
	
	/**
	 * Clones every array one level deep: a later set on either store leaves the other's slots
	 * untouched, but every element object is shared.
	 */
	private ArrayBeanWithKeyStore<T> cloneArrays() {
		return new ArrayBeanWithKeyStore<T>((WithKeyProperties)properties, boolValues.clone(), byteValues.clone(), charValues.clone(),
				shortValues.clone(), intValues.clone(), longValues.clone(), floatValues.clone(), doubleValues.clone(), 
				stringValues.clone(), byteArrayValues.clone(), dateValues.clone(), objectValues.clone());
	}

	/**
	 * These counts are array lengths, so they include slots for properties that are served by the
	 * source bean.
	 */
	public final int bools() { return boolValues.length; }
	public final int bytes() { return byteValues.length; }
	public final int chars() { return charValues.length; }
	public final int shorts() { return shortValues.length; }
	public final int doubles() { return doubleValues.length; }
	public final int floats() { return floatValues.length; }
	public final int ints() { return intValues.length; }
	public final int longs() { return longValues.length; }
	public final int strs() { return stringValues.length; }
	public final int bytess() { return byteArrayValues.length; }
	public final int dates() { return dateValues.length; }
	public final int objs() { return objectValues.length; }

	/**
	 * The property is resolved before the array is touched. How an out-of-range index fails
	 * therefore depends first on getAtSubIndex, and only then on the
	 * ArrayIndexOutOfBoundsException from the array.
	 */
	public final boolean getBool(int index) {
		BeanProperty prop = (BeanProperty) properties.getAtSubIndex(TypeHint.BOOLEAN, index);
		Method m = prop.getGetMethod();
		// The cast to Boolean is unboxed to boolean, so a null returned from the source bean
		// throws NullPointerException here. The same holds for every primitive getter below.
		return GeneratorUtil.isConcrete(m) ? (Boolean)SimplePropertiesUtil.PropertyGroups.getPropertyValue(source, prop) : boolValues[index];
	}
	public final byte getByte(int index) {
		BeanProperty prop = (BeanProperty) properties.getAtSubIndex(TypeHint.BYTE, index);
		Method m = prop.getGetMethod();
		return GeneratorUtil.isConcrete(m) ? (Byte)SimplePropertiesUtil.PropertyGroups.getPropertyValue(source, prop) : byteValues[index];
	}
	public final char getChar(int index) {
		BeanProperty prop = (BeanProperty) properties.getAtSubIndex(TypeHint.CHAR, index);
		Method m = prop.getGetMethod();
		return GeneratorUtil.isConcrete(m) ? (Character)SimplePropertiesUtil.PropertyGroups.getPropertyValue(source, prop) : charValues[index];
	}
	public final short getShort(int index) {
		BeanProperty prop = (BeanProperty) properties.getAtSubIndex(TypeHint.SHORT, index);
		Method m = prop.getGetMethod();
		return GeneratorUtil.isConcrete(m) ? (Short)SimplePropertiesUtil.PropertyGroups.getPropertyValue(source, prop) : shortValues[index];
	}
	public final double getDouble(int index) {
		BeanProperty prop = (BeanProperty) properties.getAtSubIndex(TypeHint.DOUBLE, index);
		Method m = prop.getGetMethod();
		return GeneratorUtil.isConcrete(m) ? (Double)SimplePropertiesUtil.PropertyGroups.getPropertyValue(source, prop) : doubleValues[index];
	}
	public final float getFloat(int index) {
		BeanProperty prop = (BeanProperty) properties.getAtSubIndex(TypeHint.FLOAT, index);
		Method m = prop.getGetMethod();
		return GeneratorUtil.isConcrete(m) ? (Float)SimplePropertiesUtil.PropertyGroups.getPropertyValue(source, prop) : floatValues[index];
	}
	public final int getInt(int index) {
		BeanProperty prop = (BeanProperty) properties.getAtSubIndex(TypeHint.INT, index);
		Method m = prop.getGetMethod();
		return GeneratorUtil.isConcrete(m) ? (Integer)SimplePropertiesUtil.PropertyGroups.getPropertyValue(source, prop) : intValues[index];
	}
	public final long getLong(int index) {
		BeanProperty prop = (BeanProperty) properties.getAtSubIndex(TypeHint.LONG, index);
		Method m = prop.getGetMethod();
		return GeneratorUtil.isConcrete(m) ? (Long)SimplePropertiesUtil.PropertyGroups.getPropertyValue(source, prop) : longValues[index];
	}
	public final String getStr(int index) {
		BeanProperty prop = (BeanProperty) properties.getAtSubIndex(TypeHint.STR, index);
		Method m = prop.getGetMethod();
		// A String needs no unboxing, so a null from the source bean or from the array is returned
		// as is.
		return GeneratorUtil.isConcrete(m) ? (String)SimplePropertiesUtil.PropertyGroups.getPropertyValue(source, prop) : stringValues[index];
	}
	public final byte[] getBytes(int index) {
		BeanProperty prop = (BeanProperty) properties.getAtSubIndex(TypeHint.BYTES, index);
		Method m = prop.getGetMethod();
		// The byte[] is returned by reference from either place, so a caller who changes it
		// changes the stored value.
		return GeneratorUtil.isConcrete(m) ? (byte[])SimplePropertiesUtil.PropertyGroups.getPropertyValue(source, prop) : byteArrayValues[index];
	}
	public final Date getDate(int index) {
		BeanProperty prop = (BeanProperty) properties.getAtSubIndex(TypeHint.DATE, index);
		Method m = prop.getGetMethod();
		return GeneratorUtil.isConcrete(m) ? (Date)SimplePropertiesUtil.PropertyGroups.getPropertyValue(source, prop) : dateValues[index];
	}
	public final Object getObj(int index) {
		BeanProperty prop = (BeanProperty) properties.getAtSubIndex(TypeHint.OBJECT, index);
		Method m = prop.getGetMethod();
		// With no cast, whatever the source bean returns is passed through unchanged.
		return GeneratorUtil.isConcrete(m) ? SimplePropertiesUtil.PropertyGroups.getPropertyValue(source, prop) : objectValues[index];
	}

	/**
	 * Only the setter Method is checked here, and getBool checks only the getter. If a property
	 * has one concrete accessor and not the other, a value set here lands in a different place
	 * from the one getBool reads.
	 */
	public final void setBool(int index, boolean value) {
		BeanProperty prop = (BeanProperty) properties.getAtSubIndex(TypeHint.BOOLEAN, index);
		Method m = prop.getSetMethod();
		if (GeneratorUtil.isConcrete(m)) {
			// The primitive is autoboxed to Boolean before it reaches setPropertyValue, and the
			// array slot is not updated. For example, setBool(0, true) with a concrete setter
			// leaves boolValues[0] at its previous value.
			SimplePropertiesUtil.PropertyGroups.setPropertyValue(source, prop, value);
			return;
		}
		// Reached only when the setter is not concrete. The write goes straight into the slot with
		// no further checks.
		boolValues[index] = value;
	}
	public final void setByte(int index, byte value) {
		BeanProperty prop = (BeanProperty) properties.getAtSubIndex(TypeHint.BYTE, index);
		Method m = prop.getSetMethod();
		if (GeneratorUtil.isConcrete(m)) {
			SimplePropertiesUtil.PropertyGroups.setPropertyValue(source, prop, value);
			return;
		}
		byteValues[index] = value;
	}
	public final void setChar(int index, char value) {
		BeanProperty prop = (BeanProperty) properties.getAtSubIndex(TypeHint.CHAR, index);
		Method m = prop.getSetMethod();
		if (GeneratorUtil.isConcrete(m)) {
			SimplePropertiesUtil.PropertyGroups.setPropertyValue(source, prop, value);
			return;
		}
		charValues[index] = value;
	}
	public final void setShort(int index, short value) {
		BeanProperty prop = (BeanProperty) properties.getAtSubIndex(TypeHint.SHORT, index);
		Method m = prop.getSetMethod();
		if (GeneratorUtil.isConcrete(m)) {
			SimplePropertiesUtil.PropertyGroups.setPropertyValue(source, prop, value);
			return;
		}
		shortValues[index] = value;
	}
	public final void setDouble(int index, double value) {
		BeanProperty prop = (BeanProperty) properties.getAtSubIndex(TypeHint.DOUBLE, index);
		Method m = prop.getSetMethod();
		if (GeneratorUtil.isConcrete(m)) {
			SimplePropertiesUtil.PropertyGroups.setPropertyValue(source, prop, value);
			return;
		}
		doubleValues[index] = value;
	}
	public final void setFloat(int index, float value) {
		BeanProperty prop = (BeanProperty) properties.getAtSubIndex(TypeHint.FLOAT, index);
		Method m = prop.getSetMethod();
		if (GeneratorUtil.isConcrete(m)) {
			SimplePropertiesUtil.PropertyGroups.setPropertyValue(source, prop, value);
			return;
		}
		floatValues[index] = value;
	}
	public final void setInt(int index, int value) {
		BeanProperty prop = (BeanProperty) properties.getAtSubIndex(TypeHint.INT, index);
		Method m = prop.getSetMethod();
		if (GeneratorUtil.isConcrete(m)) {
			SimplePropertiesUtil.PropertyGroups.setPropertyValue(source, prop, value);
			return;
		}
		intValues[index] = value;
	}
	public final void setLong(int index, long value) {
		BeanProperty prop = (BeanProperty) properties.getAtSubIndex(TypeHint.LONG, index);
		Method m = prop.getSetMethod();
		if (GeneratorUtil.isConcrete(m)) {
			SimplePropertiesUtil.PropertyGroups.setPropertyValue(source, prop, value);
			return;
		}
		longValues[index] = value;
	}
	public final void setStr(int index, String value) {
		BeanProperty prop = (BeanProperty) properties.getAtSubIndex(TypeHint.STR, index);
		Method m = prop.getSetMethod();
		if (GeneratorUtil.isConcrete(m)) {
			SimplePropertiesUtil.PropertyGroups.setPropertyValue(source, prop, value);
			return;
		}
		stringValues[index] = value;
	}
	public final void setBytes(int index, byte[] value) {
		BeanProperty prop = (BeanProperty) properties.getAtSubIndex(TypeHint.BYTES, index);
		Method m = prop.getSetMethod();
		if (GeneratorUtil.isConcrete(m)) {
			SimplePropertiesUtil.PropertyGroups.setPropertyValue(source, prop, value);
			return;
		}
		// The caller's array is stored by reference, not copied.
		byteArrayValues[index] = value;
	}
	public final void setDate(int index, Date value) {
		BeanProperty prop = (BeanProperty) properties.getAtSubIndex(TypeHint.DATE, index);
		Method m = prop.getSetMethod();
		if (GeneratorUtil.isConcrete(m)) {
			SimplePropertiesUtil.PropertyGroups.setPropertyValue(source, prop, value);
			return;
		}
		dateValues[index] = value;
	}
	public final void setObj(int index, Object value) {
		BeanProperty prop = (BeanProperty) properties.getAtSubIndex(TypeHint.OBJECT, index);
		Method m = prop.getSetMethod();
		if (GeneratorUtil.isConcrete(m)) {
			SimplePropertiesUtil.PropertyGroups.setPropertyValue(source, prop, value);
			return;
		}
		objectValues[index] = value;
	}
	
	/**
	 * Every primitive, String and byte[][] array is cloned one level deep, while Object and Date
	 * elements are copied one at a time. For example, a store with two objects, one Copyable and
	 * one not, yields a copy holding a fresh duplicate of the first and the same reference to the
	 * second.
	 */
	public final Object $deepCopy() {
		Object[] os1 = new Object[objectValues.length];
		for (int i = 0, n = os1.length; i < n; i++) {
			Object val = objectValues[i];
			// Each Copyable element is copied through its own $deepCopy, so how deep that copy
			// goes is up to that element.
			os1[i] = val instanceof Copyable ? ((Copyable)val).$deepCopy() : val;
		}
		
		Date[] os2 = new Date[dateValues.length];
		for (int i = 0, n = os2.length; i < n; i++) {
			Date val = dateValues[i];
			os2[i] = val instanceof Copyable ? (Date)((Copyable)val).$deepCopy() : val;
		}
		
		// The new store gets the fresh Date and Object arrays built above, clones of every other
		// array, and the same properties reference.
		return new ArrayBeanWithKeyStore<T>((WithKeyProperties)properties, boolValues.clone(), byteValues.clone(), charValues.clone(),
				shortValues.clone(), intValues.clone(), longValues.clone(), floatValues.clone(), doubleValues.clone(), 
				stringValues.clone(), byteArrayValues.clone(), os2, os1);
	}

	/**
	 * Every array is cloned, but no element is copied, so mutable Date, byte[] and Object values
	 * stay shared between the two stores.
	 */
	public final Object $shallowCopy() {
		return new ArrayBeanWithKeyStore<T>((WithKeyProperties)properties, boolValues.clone(), byteValues.clone(), charValues.clone(),
				shortValues.clone(), intValues.clone(), longValues.clone(), floatValues.clone(), doubleValues.clone(), 
				stringValues.clone(), byteArrayValues.clone(), dateValues.clone(), objectValues.clone());
	}
}
