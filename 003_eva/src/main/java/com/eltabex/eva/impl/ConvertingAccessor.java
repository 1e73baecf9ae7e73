/*
 * Reads one property of a store through BitFieldAccessor.readField and serves it both as a
 * comparison key and as typed values. compareAt reads the property from each store and hands the
 * two objects to the supplied comparator, so ordering and null handling are whatever that
 * comparator does. Each typed getter casts the read object to its wrapper type and, for
 * primitives, unboxes it.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.Comparator;
import java.util.Date;

/**
 * Comparator reading the value of a property from a store.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class ConvertingAccessor extends StoreComparator {

	/**
	 * Applied to the values read from the two stores, not to the stores themselves.
	 */
	private final Comparator comparator;
	/**
	 * Property that every method reads; it is read again on each call, with nothing cached.
	 */
	private final TypedProperty<?> element;

	/**
	 * Create an instance.
	 * 
	 * @param element the element to read.
	 * @param comparator comparator to be used for comparing the element.
	 */
	public ConvertingAccessor(final TypedProperty<?> element, final Comparator comparator) {
		super();
		this.element = element;
		this.comparator = comparator;
	}

	public int compareAt(final BitStructStore<?> store1, final BitStructStore<?> store2) {
		final Object obj1 = BitFieldAccessor.readField(store1, this.element);
		final Object obj2 = BitFieldAccessor.readField(store2, this.element);
		return this.comparator.compare(obj1, obj2);
	}

	public Object objectAt(final BitStructStore<?> store) {
		return BitFieldAccessor.readField(store, this.element);
	}

	/**
	 * Unboxing throws NullPointerException if the read value is null, and the cast throws
	 * ClassCastException if the property holds another type; the same holds for each primitive
	 * getter below.
	 */
	public boolean booleanAt(final BitStructStore<?> store) {
		return (Boolean) BitFieldAccessor.readField(store, this.element);
	}

	public byte byteAt(final BitStructStore<?> store) {
		return (Byte) BitFieldAccessor.readField(store, this.element);
	}

	/**
	 * Reference getters such as this one, dateAt and stringAt pass a null value through unchanged.
	 */
	public byte[] bytesAt(final BitStructStore<?> store) {
		return (byte[]) BitFieldAccessor.readField(store, this.element);
	}

	public char charAt(final BitStructStore<?> store) {
		return (Character) BitFieldAccessor.readField(store, this.element);
	}

	public Date dateAt(final BitStructStore<?> store) {
		return (Date) BitFieldAccessor.readField(store, this.element);
	}

	public double doubleAt(final BitStructStore<?> store) {
		return (Double) BitFieldAccessor.readField(store, this.element);
	}

	public float floatAt(final BitStructStore<?> store) {
		return (Float) BitFieldAccessor.readField(store, this.element);
	}

	public int intAt(final BitStructStore<?> store) {
		return (Integer) BitFieldAccessor.readField(store, this.element);
	}

	public long longAt(final BitStructStore<?> store) {
		return (Long) BitFieldAccessor.readField(store, this.element);
	}

	public short shortAt(final BitStructStore<?> store) {
		return (Short) BitFieldAccessor.readField(store, this.element);
	}

	public String stringAt(final BitStructStore<?> store) {
		return (String) BitFieldAccessor.readField(store, this.element);
	}

	public Object valueAt(final BitStructStore<?> store) {
		// This is the same read as objectAt, so getObject and getMember return the same value.
		return BitFieldAccessor.readField(store, this.element);
	}

	/**
	 * The overrides below route the StoreComparator methods to the matching At methods; the raw
	 * casts to BitStructStore change nothing at run time.
	 */
	@Override
	public int compare(final BitStructStore<?> obj1, final BitStructStore<?> obj2) {
		return compareAt((BitStructStore) obj1, (BitStructStore) obj2);
	}

	@Override
	public Object getObject(final BitStructStore<?> obj) {
		return objectAt((BitStructStore) obj);
	}

	@Override
	public Date getDate(final BitStructStore<?> obj) {
		return dateAt((BitStructStore) obj);
	}

	@Override
	public byte[] getBytes(final BitStructStore<?> obj) {
		return bytesAt((BitStructStore) obj);
	}

	@Override
	public String getString(final BitStructStore<?> obj) {
		return stringAt((BitStructStore) obj);
	}

	@Override
	public double getDouble(final BitStructStore<?> obj) {
		return doubleAt((BitStructStore) obj);
	}

	@Override
	public float getFloat(final BitStructStore<?> obj) {
		return floatAt((BitStructStore) obj);
	}

	@Override
	public long getLong(final BitStructStore<?> obj) {
		return longAt((BitStructStore) obj);
	}

	@Override
	public int getInt(final BitStructStore<?> obj) {
		return intAt((BitStructStore) obj);
	}

	@Override
	public short getShort(final BitStructStore<?> obj) {
		return shortAt((BitStructStore) obj);
	}

	@Override
	public char getChar(final BitStructStore<?> obj) {
		return charAt((BitStructStore) obj);
	}

	@Override
	public byte getByte(final BitStructStore<?> obj) {
		return byteAt((BitStructStore) obj);
	}

	@Override
	public boolean getBoolean(final BitStructStore<?> obj) {
		return booleanAt((BitStructStore) obj);
	}

	/**
	 * Returns the read value without unboxing, so unlike the primitive getters it does not fail on
	 * a null property value.
	 */
	@Override
	public Object getMember(final BitStructStore<?> obj) {
		return valueAt((BitStructStore) obj);
	}

}
