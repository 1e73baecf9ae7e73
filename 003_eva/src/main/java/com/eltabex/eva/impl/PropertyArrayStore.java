/*
 * Holds typed per-property values for a bean and routes each typed get or set, picked by a
 * per-type sub-index, through the shared properties lookup. Every accessor first asks
 * properties.getAtSubIndex for the PropertyInfo of its TypeHint kind and index. A FieldProperty is
 * read or written as a reflected field on source. An ExtendedProperty with a concrete getter or
 * setter, as judged by GeneratorUtil.isConcrete, goes through SuperAccessorUtil. Anything else
 * uses this store's own array slot at the same index. The store's own fields are twelve arrays,
 * one per kind; the count methods report their lengths, and copyShallow and copyDeep build new
 * stores over the same properties with cloned arrays.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.withkey.WithKeyProperties;
import com.eltabex.eva.bean.withkey.WithKeyProperty;
import com.eltabex.eva.cg.cglib.GeneratorUtil;
import com.eltabex.eva.util.Copyable;
import com.eltabex.eva.util.TypeHint;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * Each array is indexed by the sub-index within its TypeHint kind, the same number passed to
 * getAtSubIndex, so the third INT property lives at intValues[2]; slots whose property resolves to
 * a FieldProperty are never touched by the get and set methods.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class PropertyArrayStore<T> extends CopyableBean{

	private final boolean[] boolValues;

	/**
	 * Holds single byte values; the array of byte arrays is bytesValues, and the bytes() count
	 * method reports this array's length.
	 */
	private final byte[] bytes;

	private final char[] charValues;

	private final short[] shortValues;

	private final int[] intValues;

	private final long[] longValues;

	private final float[] floatValues;

	private final double[] doubleValues;

	private final String[] strValues;

	/**
	 * Each element is a whole byte array held by reference, so cloning this outer array in either
	 * copy method still leaves the inner arrays shared between stores.
	 */
	private final byte[][] bytesValues;

	/**
	 * Dates are mutable, yet copyDeep duplicates an element only when it also implements Copyable;
	 * other Date instances stay shared between copies.
	 */
	private final Date[] dateValues;

	private final Object[] objValues;

	/**
	 * @see CopyableBean#CopyableBean(WithKeyProperties)
	 */
	public PropertyArrayStore(final WithKeyProperties<T, ? extends WithKeyProperty<?>> properties,
			final boolean[] boolValues, final byte[] bytes, final char[] charValues,
			final short[] shortValues, final int[] intValues, final long[] longValues,
			final float[] floatValues, final double[] doubleValues, final String[] strValues,
			final byte[][] bytesValues, final Date[] dateValues, final Object[] objValues) {

		// The arrays are kept as given, not copied, so a caller still holding one both sees and
		// causes changes to this store's values; their lengths fix the counts reported below.
		super(properties);
		this.boolValues = boolValues;
		this.bytes = bytes;
		this.charValues = charValues;
		this.shortValues = shortValues;
		this.intValues = intValues;
		this.longValues = longValues;
		this.floatValues = floatValues;
		this.doubleValues = doubleValues;
		this.strValues = strValues;
		this.bytesValues = bytesValues;
		this.dateValues = dateValues;
		this.objValues = objValues;
	}

	/**
	 * Builds a new store in which every array is a fresh clone and the object and date elements
	 * implementing Copyable are replaced by their own deep copies; strings, inner byte arrays,
	 * non-Copyable elements and the properties reference are shared.
	 */
	@SuppressWarnings("unchecked")
	public PropertyArrayStore<T> copyDeep() {

		// The loop keeps element order, so index i in objCopies still matches sub-index i of the
		// OBJECT properties; a null element fails instanceof and is copied as null.
		final int l1 = objValues.length;
		final Object[] objCopies = new Object[l1];
		Object obj;
		for (int i = 0; i < l1; i++) {
			obj = objValues[i];
			objCopies[i] = (obj instanceof Copyable ? ((Copyable) obj).$deepCopy() : obj);
		}

		// Follows the object loop, but the result of $deepCopy is cast back to Date, so a Copyable
		// date must return a Date from it or the cast throws ClassCastException.
		final Date[] dates = new Date[dateValues.length];
		final int l2 = dateValues.length;
		Date date;
		for (int i = 0; i < l2; i++) {
			date = dateValues[i];
			dates[i] = date instanceof Copyable
					? (Date) ((Copyable) date).$deepCopy()
					: date;
		}

		// The unchecked cast only adjusts the erased generic type of properties to fit the
		// constructor and performs no check at runtime.
		return new PropertyArrayStore<T>(
				(WithKeyProperties<T, WithKeyProperty<?>>) properties, boolValues.clone(),
				bytes.clone(), charValues.clone(), shortValues.clone(), intValues.clone(),
				longValues.clone(), floatValues.clone(), doubleValues.clone(), strValues.clone(),
				bytesValues.clone(), dates, objCopies);
	}

	/**
	 * Clones each of the twelve arrays but none of their elements: assigning a slot in the copy
	 * leaves the original untouched, while mutating a shared Date, byte array or object is seen by
	 * both stores.
	 */
	@SuppressWarnings("unchecked")
	public PropertyArrayStore<T> copyShallow() {

		return new PropertyArrayStore<T>(
				(WithKeyProperties<T, WithKeyProperty<?>>) properties, boolValues.clone(),
				bytes.clone(), charValues.clone(), shortValues.clone(), intValues.clone(),
				longValues.clone(), floatValues.clone(), doubleValues.clone(), strValues.clone(),
				bytesValues.clone(), dateValues.clone(), objValues.clone());
	}

	/**
	 * Number of boolean slots, equal to the boolean array's length as passed to the constructor;
	 * the count methods below follow the same rule for their own arrays.
	 */
	@Override
	public int bools() {

		return boolValues.length;
	}

	@Override
	public int bytes() {

		return bytes.length;
	}

	@Override
	public int chars() {

		return charValues.length;
	}

	@Override
	public int shorts() {

		return shortValues.length;
	}

	@Override
	public int doubles() {

		return doubleValues.length;
	}

	@Override
	public int floats() {

		return floatValues.length;
	}

	@Override
	public int ints() {

		return intValues.length;
	}

	@Override
	public int longs() {

		return longValues.length;
	}

	@Override
	public int strs() {

		return strValues.length;
	}

	@Override
	public int bytess() {

		return bytesValues.length;
	}

	@Override
	public int dates() {

		return dateValues.length;
	}

	@Override
	public int objs() {

		return objValues.length;
	}

	/**
	 * Sets value to given field for given source object
	 *
	 * @param source
	 *            object
	 * @param field
	 *            to write value
	 * @param value
	 *            to write
	 */
	protected static final void setFieldValue(final Object source, final Field field,
			final Object value) {

		// Field.set unboxes wrapper values for primitive fields, which is why the typed setters
		// box their arguments before calling this.
		try {
			field.set(source, value);
		}

		catch (final IllegalArgumentException e) {
			// A wrong receiver or a value of the wrong type surfaces as IllegalArgumentException
			// and is rethrown unchecked, with a code prefix and the original as cause, so callers
			// need no checked handling.
			throw new IllegalStateException(new StringBuilder("[sCGBp1001]").append(e.getMessage())
					.toString(), e);
		}

		catch (final IllegalAccessException e) {
			// Access failures get their own code prefix so the two causes can be told apart from
			// the message alone.
			throw new IllegalStateException(new StringBuilder("[sCGBp1002]").append(e.getMessage())
					.toString(), e);
		}
	}

	/**
	 * Gets value of given field for given source object
	 *
	 * @param source
	 *            object
	 * @param field
	 *            to read
	 * @return field value for given object
	 */
	protected static final Object getFieldValue(final Object source, final Field field) {

		// Field.get returns primitive field values wrapped in their boxed type, which the typed
		// getters then cast and unbox; failures are rethrown as in setFieldValue, with distinct
		// code prefixes.
		try {
			return field.get(source);
		}
		catch (final IllegalArgumentException e) {
			throw new IllegalStateException(new StringBuilder("[sCGBp1003]").append(e.getMessage())
					.toString(), e);
		}
		catch (final IllegalAccessException e) {
			throw new IllegalStateException(new StringBuilder("[sCGBp1004]").append(e.getMessage())
					.toString(), e);
		}

	}

	/**
	 * @see {@link CopyableBean#getBool(int)}
	 */
	@Override
	public boolean getBool(final int index) {

		// Resolves the property from the BOOLEAN kind and the sub-index; what an out-of-range
		// index does depends on getAtSubIndex.
		final PropertyInfo property = properties.getAtSubIndex(TypeHint.BOOLEAN, index);

		// Field-backed properties are read straight from source by reflection; if the field value
		// is null, the unboxing throws NullPointerException.
		if (property instanceof FieldProperty) {
			return ((Boolean) getFieldValue(source, ((FieldProperty) property).getField()))
					.booleanValue();
		}
		else {
			// Any property that is not a FieldProperty is taken to be an ExtendedProperty; any
			// other PropertyInfo type would throw ClassCastException here.
			final ExtendedProperty exProp = (ExtendedProperty) property;

			// Only the getter decides the read path, while the setters test the setter, so reads
			// and writes of one property take different paths when just one of its accessors is
			// concrete.
			if (GeneratorUtil.isConcrete(exProp.getGetter())) {
				return ((Boolean) SuperAccessorUtil.getValue(source, exProp)).booleanValue();
			}
			else {
				// With no concrete getter, the value comes from this store's own array at the same
				// sub-index.
				return boolValues[index];

			}
		}
	}

	/**
	 * @see {@link CopyableBean#getByte(int)}
	 */
	@Override
	public byte getByte(final int index) {

		// Same three-way lookup as getBool, for the BYTE kind, reading the single-byte array.
		final PropertyInfo property = properties.getAtSubIndex(TypeHint.BYTE, index);

		if (property instanceof FieldProperty) {
			return ((Byte) getFieldValue(source, ((FieldProperty) property).getField()))
					.byteValue();
		}
		else {
			final ExtendedProperty exProp = (ExtendedProperty) property;

			if (GeneratorUtil.isConcrete(exProp.getGetter())) {
				return ((Byte) SuperAccessorUtil.getValue(source, exProp)).byteValue();
			}
			else {
				return bytes[index];
			}
		}
	}

	/**
	 * @see {@link CopyableBean#getChar(int)}
	 */
	@Override
	public char getChar(final int index) {

		// Same lookup for the CHAR kind; a null boxed field value also throws on unboxing here.
		final PropertyInfo property = properties.getAtSubIndex(TypeHint.CHAR, index);

		if (property instanceof FieldProperty) {
			return ((Character) getFieldValue(source, ((FieldProperty) property).getField()))
					.charValue();
		}
		else {
			final ExtendedProperty exProp = (ExtendedProperty) property;

			if (GeneratorUtil.isConcrete(exProp.getGetter())) {
				return ((Character) SuperAccessorUtil.getValue(source, exProp)).charValue();
			}
			else {
				return charValues[index];
			}
		}
	}

	/**
	 * @see {@link CopyableBean#getShort(int)}
	 */
	@Override
	public short getShort(final int index) {

		// Same lookup for the SHORT kind, falling back to shortValues.
		final PropertyInfo property = properties.getAtSubIndex(TypeHint.SHORT, index);

		if (property instanceof FieldProperty) {
			return ((Short) getFieldValue(source, ((FieldProperty) property).getField()))
					.shortValue();
		}
		else {
			final ExtendedProperty exProp = (ExtendedProperty) property;

			if (GeneratorUtil.isConcrete(exProp.getGetter())) {
				return ((Short) SuperAccessorUtil.getValue(source, exProp)).shortValue();
			}
			else {
				return shortValues[index];
			}
		}
	}

	/**
	 * @see {@link CopyableBean#getDouble(int)}
	 */
	@Override
	public double getDouble(final int index) {

		// Same lookup for the DOUBLE kind; getFloat below mirrors it with floatValues.
		final PropertyInfo property = properties.getAtSubIndex(TypeHint.DOUBLE, index);

		if (property instanceof FieldProperty) {
			return ((Double) getFieldValue(source, ((FieldProperty) property).getField()))
					.doubleValue();
		}
		else {
			final ExtendedProperty exProp = (ExtendedProperty) property;

			if (GeneratorUtil.isConcrete(exProp.getGetter())) {
				return ((Double) SuperAccessorUtil.getValue(source, exProp)).doubleValue();
			}
			else {
				return doubleValues[index];
			}
		}
	}

	/**
	 * @see {@link CopyableBean#getFloat(int)}
	 */
	@Override
	public float getFloat(final int index) {

		final PropertyInfo property = properties.getAtSubIndex(TypeHint.FLOAT, index);

		if (property instanceof FieldProperty) {
			return ((Float) getFieldValue(source, ((FieldProperty) property).getField()))
					.floatValue();
		}
		else {
			final ExtendedProperty exProp = (ExtendedProperty) property;

			if (GeneratorUtil.isConcrete(exProp.getGetter())) {
				return ((Float) SuperAccessorUtil.getValue(source, exProp)).floatValue();
			}
			else {
				return floatValues[index];
			}
		}
	}

	/**
	 * @see {@link CopyableBean#getInt(int)}
	 */
	@Override
	public int getInt(final int index) {

		// Same lookup for the INT kind; for example, sub-index 0 with an abstract getter returns
		// intValues[0].
		final PropertyInfo property = properties.getAtSubIndex(TypeHint.INT, index);

		if (property instanceof FieldProperty) {
			return ((Integer) getFieldValue(source, ((FieldProperty) property).getField()))
					.intValue();
		}
		else {
			final ExtendedProperty exProp = (ExtendedProperty) property;

			if (GeneratorUtil.isConcrete(exProp.getGetter())) {
				return ((Integer) SuperAccessorUtil.getValue(source, exProp)).intValue();
			}
			else {
				return intValues[index];
			}
		}

	}

	/**
	 * @see {@link CopyableBean#getLong(int)}
	 */
	@Override
	public long getLong(final int index) {

		// Same lookup for the LONG kind, falling back to longValues.
		final PropertyInfo property = properties.getAtSubIndex(TypeHint.LONG, index);

		if (property instanceof FieldProperty) {
			return ((Long) getFieldValue(source, ((FieldProperty) property).getField()))
					.longValue();
		}
		else {
			final ExtendedProperty exProp = (ExtendedProperty) property;

			if (GeneratorUtil.isConcrete(exProp.getGetter())) {
				return ((Long) SuperAccessorUtil.getValue(source, exProp)).longValue();
			}
			else {
				return longValues[index];
			}
		}
	}

	/**
	 * @see {@link CopyableBean#getStr(int)}
	 */
	@Override
	public String getStr(final int index) {

		final PropertyInfo property = properties.getAtSubIndex(TypeHint.STR, index);

		if (property instanceof FieldProperty) {
			// Reference types need no unboxing, so a null field value is returned as null instead
			// of throwing.
			return ((String) getFieldValue(source, ((FieldProperty) property).getField()));
		}
		else {
			final ExtendedProperty exProp = (ExtendedProperty) property;

			if (GeneratorUtil.isConcrete(exProp.getGetter())) {
				return ((String) SuperAccessorUtil.getValue(source, exProp));
			}
			else {
				return strValues[index];
			}
		}
	}

	/**
	 * @see {@link CopyableBean#getBytes(int)}
	 */
	@Override
	public byte[] getBytes(final int index) {

		final PropertyInfo property = properties.getAtSubIndex(TypeHint.BYTES, index);

		if (property instanceof FieldProperty) {
			return ((byte[]) getFieldValue(source, ((FieldProperty) property).getField()));
		}
		else {
			final ExtendedProperty exProp = (ExtendedProperty) property;

			if (GeneratorUtil.isConcrete(exProp.getGetter())) {
				return ((byte[]) SuperAccessorUtil.getValue(source, exProp));
			}
			else {
				// The stored array is returned itself, not a copy, so a caller's changes to it
				// alter this store's value.
				return bytesValues[index];
			}
		}
	}

	/**
	 * @see {@link CopyableBean#getDate(int)}
	 */
	@Override
	public Date getDate(final int index) {

		// Same lookup for the DATE kind; the Date is returned by reference, not copied.
		final PropertyInfo property = properties.getAtSubIndex(TypeHint.DATE, index);

		if (property instanceof FieldProperty) {
			return ((Date) getFieldValue(source, ((FieldProperty) property).getField()));
		}
		else {
			final ExtendedProperty exProp = (ExtendedProperty) property;

			if (GeneratorUtil.isConcrete(exProp.getGetter())) {
				return ((Date) SuperAccessorUtil.getValue(source, exProp));
			}
			else {
				return dateValues[index];
			}
		}
	}

	/**
	 * @see {@link CopyableBean#getObj(int)}
	 */
	@Override
	public Object getObj(final int index) {

		// OBJECT values come back with no cast at all, so the caller must know the property's real
		// type.
		final PropertyInfo property = properties.getAtSubIndex(TypeHint.OBJECT, index);

		if (property instanceof FieldProperty) {
			return getFieldValue(source, ((FieldProperty) property).getField());
		}
		else {
			final ExtendedProperty exProp = (ExtendedProperty) property;

			if (GeneratorUtil.isConcrete(exProp.getGetter())) {
				return SuperAccessorUtil.getValue(source, exProp);
			}
			else {
				return objValues[index];
			}
		}
	}

	/**
	 * Writes mirror the reads: field-backed properties are set reflectively, an ExtendedProperty
	 * with a concrete setter goes through SuperAccessorUtil, and the rest land in boolValues at
	 * the same sub-index.
	 */
	@Override
	public void setBool(final int index, final boolean value) {

		final PropertyInfo property = properties.getAtSubIndex(TypeHint.BOOLEAN, index);

		if (property instanceof FieldProperty) {
			// The primitive is boxed because Field.set takes an Object and unboxes it again for a
			// primitive field.
			setFieldValue(source, ((FieldProperty) property).getField(), Boolean.valueOf(value));
		}
		else {
			final ExtendedProperty exProp = (ExtendedProperty) property;

			if (GeneratorUtil.isConcrete(exProp.getSetter())) {
				SuperAccessorUtil.setValue(source, exProp, Boolean.valueOf(value));
			}
			else {
				// Kept only in this store, so source is unchanged and the value is visible through
				// getBool only while that property's getter is not concrete.
				boolValues[index] = value;
			}
		}
	}

	@Override
	public void setByte(final int index, final byte value) {

		// Same three-way write as setBool, for the BYTE kind and the single-byte array.
		final PropertyInfo property = properties.getAtSubIndex(TypeHint.BYTE, index);

		if (property instanceof FieldProperty) {
			setFieldValue(source, ((FieldProperty) property).getField(), Byte.valueOf(value));
		}
		else {
			final ExtendedProperty exProp = (ExtendedProperty) property;

			if (GeneratorUtil.isConcrete(exProp.getSetter())) {
				SuperAccessorUtil.setValue(source, exProp, Byte.valueOf(value));
			}
			else {
				bytes[index] = value;
			}
		}
	}

	@Override
	public void setChar(final int index, final char value) {

		final PropertyInfo property = properties.getAtSubIndex(TypeHint.CHAR, index);

		if (property instanceof FieldProperty) {
			setFieldValue(source, ((FieldProperty) property).getField(), Character.valueOf(value));
		}
		else {
			final ExtendedProperty exProp = (ExtendedProperty) property;

			if (GeneratorUtil.isConcrete(exProp.getSetter())) {
				SuperAccessorUtil.setValue(source, exProp, Character.valueOf(value));
			}
			else {
				charValues[index] = value;
			}
		}

	}

	@Override
	public void setShort(final int index, final short value) {

		final PropertyInfo property = properties.getAtSubIndex(TypeHint.SHORT, index);

		if (property instanceof FieldProperty) {
			setFieldValue(source, ((FieldProperty) property).getField(), Short.valueOf(value));
		}
		else {
			final ExtendedProperty exProp = (ExtendedProperty) property;

			if (GeneratorUtil.isConcrete(exProp.getSetter())) {
				SuperAccessorUtil.setValue(source, exProp, Short.valueOf(value));
			}
			else {
				shortValues[index] = value;
			}
		}

	}

	/**
	 * Same write path for the DOUBLE kind; setFloat, setInt and setLong follow it for their own
	 * arrays.
	 */
	@Override
	public void setDouble(final int index, final double value) {

		final PropertyInfo property = properties.getAtSubIndex(TypeHint.DOUBLE, index);

		if (property instanceof FieldProperty) {
			setFieldValue(source, ((FieldProperty) property).getField(), Double.valueOf(value));
		}
		else {
			final ExtendedProperty exProp = (ExtendedProperty) property;

			if (GeneratorUtil.isConcrete(exProp.getSetter())) {
				SuperAccessorUtil.setValue(source, exProp, Double.valueOf(value));
			}
			else {
				doubleValues[index] = value;
			}
		}

	}

	@Override
	public void setFloat(final int index, final float value) {

		final PropertyInfo property = properties.getAtSubIndex(TypeHint.FLOAT, index);

		if (property instanceof FieldProperty) {
			setFieldValue(source, ((FieldProperty) property).getField(), Float.valueOf(value));
		}
		else {
			final ExtendedProperty exProp = (ExtendedProperty) property;

			if (GeneratorUtil.isConcrete(exProp.getSetter())) {
				SuperAccessorUtil.setValue(source, exProp, Float.valueOf(value));
			}
			else {
				floatValues[index] = value;
			}
		}
	}

	@Override
	public void setInt(final int index, final int value) {

		final PropertyInfo property = properties.getAtSubIndex(TypeHint.INT, index);

		if (property instanceof FieldProperty) {
			setFieldValue(source, ((FieldProperty) property).getField(), Integer.valueOf(value));
		}
		else {
			final ExtendedProperty exProp = (ExtendedProperty) property;

			if (GeneratorUtil.isConcrete(exProp.getSetter())) {
				SuperAccessorUtil.setValue(source, exProp, Integer.valueOf(value));
			}
			else {
				intValues[index] = value;
			}
		}
	}

	@Override
	public void setLong(final int index, final long value) {

		final PropertyInfo property = properties.getAtSubIndex(TypeHint.LONG, index);

		if (property instanceof FieldProperty) {
			setFieldValue(source, ((FieldProperty) property).getField(), Long.valueOf(value));
		}
		else {
			final ExtendedProperty exProp = (ExtendedProperty) property;

			if (GeneratorUtil.isConcrete(exProp.getSetter())) {
				SuperAccessorUtil.setValue(source, exProp, Long.valueOf(value));
			}
			else {
				longValues[index] = value;
			}
		}
	}

	@Override
	public void setStr(final int index, final String value) {

		final PropertyInfo property = properties.getAtSubIndex(TypeHint.STR, index);

		if (property instanceof FieldProperty) {
			// String values pass through without boxing, and a null is passed on as given.
			setFieldValue(source, ((FieldProperty) property).getField(), value);
		}
		else {
			final ExtendedProperty exProp = (ExtendedProperty) property;

			if (GeneratorUtil.isConcrete(exProp.getSetter())) {
				SuperAccessorUtil.setValue(source, exProp, value);
			}
			else {
				strValues[index] = value;
			}

		}
	}

	@Override
	public void setBytes(final int index, final byte[] value) {

		final PropertyInfo property = properties.getAtSubIndex(TypeHint.BYTES, index);

		if (property instanceof FieldProperty) {
			setFieldValue(source, ((FieldProperty) property).getField(), value);
		}
		else {
			final ExtendedProperty exProp = (ExtendedProperty) property;

			if (GeneratorUtil.isConcrete(exProp.getSetter())) {
				SuperAccessorUtil.setValue(source, exProp, value);
			}
			else {
				// Keeps the caller's array by reference, so later changes to it are seen by
				// getBytes and by any copy made afterwards, since copies share inner arrays.
				bytesValues[index] = value;
			}
		}
	}

	@Override
	public void setDate(final int index, final Date value) {

		final PropertyInfo property = properties.getAtSubIndex(TypeHint.DATE, index);

		if (property instanceof FieldProperty) {
			setFieldValue(source, ((FieldProperty) property).getField(), value);
		}
		else {
			final ExtendedProperty exProp = (ExtendedProperty) property;

			if (GeneratorUtil.isConcrete(exProp.getSetter())) {
				SuperAccessorUtil.setValue(source, exProp, value);
			}
			else {
				// Holds the caller's Date by reference; a later copyDeep duplicates it only if it
				// implements Copyable.
				dateValues[index] = value;
			}
		}
	}

	@Override
	public void setObj(final int index, final Object value) {

		final PropertyInfo property = properties.getAtSubIndex(TypeHint.OBJECT, index);

		if (property instanceof FieldProperty) {
			setFieldValue(source, ((FieldProperty) property).getField(), value);
		}
		else {
			final ExtendedProperty exProp = (ExtendedProperty) property;

			if (GeneratorUtil.isConcrete(exProp.getSetter())) {
				SuperAccessorUtil.setValue(source, exProp, value);
			}
			else {
				// Any object is accepted with no type check against the property; a value
				// implementing Copyable will be deep-copied by copyDeep.
				objValues[index] = value;
			}
		}
	}

	/**
	 * Delegates to copyDeep, so callers using this Object-typed override get the same cloned
	 * arrays and deep-copied Copyable elements.
	 */
	@Override
	public Object $deepCopy() {

		return copyDeep();
	}

	/**
	 * Delegates to copyShallow: fresh arrays with shared elements.
	 */
	@Override
	public Object $shallowCopy() {

		return copyShallow();
	}

}
