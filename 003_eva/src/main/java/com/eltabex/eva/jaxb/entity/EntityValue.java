/*
 * Acts as a one-slot ArrayInf: every setter stores its argument in the same field, and every
 * getter returns that field cast to the requested type, ignoring the index. Code that reads or
 * writes by index can therefore be run against a single value.
 */
package com.eltabex.eva.jaxb.entity;

import com.eltabex.eva.impl.AbstractArrayInf;

import java.util.Date;

public final class EntityValue extends AbstractArrayInf {

	private Object bValue;

	@Override
	public boolean getBool(int index) {
		// This cast throws ClassCastException when the stored value has another type and
		// NullPointerException when it is null; the same holds for the other primitive getters.
		return (Boolean) bValue;
	}

	@Override
	public byte getByte(int index) {
		return (Byte) bValue;
	}

	@Override
	public byte[] getBytes(int index) {
		return (byte[]) bValue;
	}

	@Override
	public char getChar(int index) {
		return (Character) bValue;
	}

	@Override
	public Date getDate(int index) {
		return (Date) bValue;
	}

	@Override
	public double getDouble(int index) {
		return (Double) bValue;
	}

	@Override
	public float getFloat(int index) {
		return (Float) bValue;
	}

	@Override
	public int getInt(int index) {
		return (Integer) bValue;
	}

	@Override
	public long getLong(int index) {
		return (Long) bValue;
	}

	@Override
	public Object getObj(int index) {
		return bValue;
	}

	/**
	 * getValue and setValue reach the same field as getObj and setObj without needing an index.
	 */
	public Object getValue() {
		return bValue;
	}

	@Override
	public short getShort(int index) {
		return (Short) bValue;
	}

	@Override
	public String getStr(int index) {
		return (String) bValue;
	}

	@Override
	public void setBool(int index, boolean value) {
		bValue = value;
	}

	@Override
	public void setByte(int index, byte value) {
		bValue = value;
	}

	@Override
	public void setBytes(int index, byte[] value) {
		bValue = value;
	}

	@Override
	public void setChar(int index, char value) {
		bValue = value;
	}

	@Override
	public void setDate(int index, Date value) {
		bValue = value;
	}

	@Override
	public void setDouble(int index, double value) {
		bValue = value;
	}

	@Override
	public void setFloat(int index, float value) {
		bValue = value;
	}

	@Override
	public void setInt(int index, int value) {
		bValue = value;
	}

	@Override
	public void setLong(int index, long value) {
		bValue = value;
	}

	@Override
	public void setObj(int index, Object value) {
		bValue = value;
	}

	public void setValue(Object val) {
		bValue = val;
	}

	@Override
	public void setShort(int index, short value) {
		bValue = value;
	}

	@Override
	public void setStr(int index, String value) {
		bValue = value;
	}

	@Override
	public int compareTo(Object o) {
		// This holder does not support ordering or deep copy; both calls throw
		// IllegalStateException.
		throw new IllegalStateException();
	}

	@Override
	public Object $deepCopy() {
		throw new IllegalStateException();
	}

}
