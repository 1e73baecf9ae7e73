/*
 * Gives every BeanArrayInf operation a default body that throws IllegalStateException tagged with
 * a bracketed code; only $glimpseArrayInf returns a value, which is this. A concrete subclass
 * overrides just the accessors and counts for the value kinds it stores. A call for any kind it
 * leaves alone fails at once instead of yielding a zero, false or null default.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;

import java.util.Date;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class AbstractArrayInf<T> implements BeanArrayInf<T> {

	/**
	 * Copying from another ArrayInf has no default, so a subclass that supports deep or shallow
	 * copy must override both variants.
	 */
	@Override
	public void $deepCopy(ArrayInf<T> src) {
		throw new IllegalStateException("[sCGAe1001]");
	}

	@Override
	public void $shallowCopy(ArrayInf<T> src) {
		throw new IllegalStateException("[sCGAe1002]");
	}

	/**
	 * The per-kind count methods such as this one also throw, so a caller cannot probe a subclass
	 * for an unused kind by expecting zero here.
	 */
	@Override
	public int bools() {
		throw new IllegalStateException("[sCGAe1003]");
	}

	@Override
	public int bytes() {
		throw new IllegalStateException("[sCGAe1004]");
	}

	@Override
	public int bytess() {
		throw new IllegalStateException("[sCGAe1005]");
	}

	@Override
	public int chars() {
		throw new IllegalStateException("[sCGAe1006]");
	}

	@Override
	public int dates() {
		throw new IllegalStateException("[sCGAe1007]");
	}

	@Override
	public int doubles() {
		throw new IllegalStateException("[sCGAe1008]");
	}

	@Override
	public int floats() {
		throw new IllegalStateException("[sCGAe1009]");
	}

	/**
	 * Getters put a message naming the missing value kind after the code, while the setters below
	 * throw the bare code only.
	 */
	@Override
	public boolean getBool(int i) {
		throw new IllegalStateException("[sCGAe1010]"
				+ "No boolean data.");
	}

	@Override
	public byte getByte(int i) {
		throw new IllegalStateException("[sCGAe1011]"
				+ "No byte data.");
	}

	@Override
	public byte[] getBytes(int i) {
		throw new IllegalStateException("[sCGAe1012]"
				+ "No byte[] data.");
	}

	@Override
	public char getChar(int i) {
		throw new IllegalStateException("[sCGAe1013]"
				+ "No char data.");
	}

	@Override
	public Date getDate(int i) {
		throw new IllegalStateException("[sCGAe1014]"
				+ "No Date data.");
	}

	@Override
	public double getDouble(int i) {
		throw new IllegalStateException("[sCGAe1015]"
				+ "No double data.");
	}

	@Override
	public float getFloat(int i) {
		throw new IllegalStateException("[sCGAe1016]"
				+ "No float data.");
	}

	@Override
	public int getInt(int i) {
		throw new IllegalStateException("[sCGAe1017]"
				+ "No int data.");
	}

	@Override
	public long getLong(int i) {
		throw new IllegalStateException("[sCGAe1018]"
				+ "No long data.");
	}

	@Override
	public Object getObj(int i) {
		throw new IllegalStateException("[sCGAe1019]"
				+ "No Object data.");
	}

	@Override
	public short getShort(int i) {
		throw new IllegalStateException("[sCGAe1020]"
				+ "No short data.");
	}

	@Override
	public String getStr(int i) {
		throw new IllegalStateException("[sCGAe1021]"
				+ "No String data.");
	}

	@Override
	public int ints() {
		throw new IllegalStateException("[sCGAe1022]");
	}

	@Override
	public int longs() {
		throw new IllegalStateException("[sCGAe1023]");
	}

	@Override
	public int objs() {
		throw new IllegalStateException("[sCGAe1024]");
	}

	/**
	 * Setters throw before any write, and this class holds no state of its own that a write could
	 * change.
	 */
	@Override
	public void setBool(int i, boolean v) {
		throw new IllegalStateException("[sCGAe1025]");
	}

	@Override
	public void setByte(int i, byte v) {
		throw new IllegalStateException("[sCGAe1026]");
	}

	@Override
	public void setBytes(int i, byte[] v) {
		throw new IllegalStateException("[sCGAe1027]");
	}

	@Override
	public void setChar(int i, char v) {
		throw new IllegalStateException("[sCGAe1028]");
	}

	@Override
	public void setDate(int i, Date v) {
		throw new IllegalStateException("[sCGAe1029]");
	}

	@Override
	public void setDouble(int i, double v) {
		throw new IllegalStateException("[sCGAe1030]");
	}

	@Override
	public void setFloat(int i, float v) {
		throw new IllegalStateException("[sCGAe1031]");
	}

	@Override
	public void setInt(int i, int v) {
		throw new IllegalStateException("[sCGAe1032]");
	}

	@Override
	public void setLong(int i, long v) {
		throw new IllegalStateException("[sCGAe1033]");
	}

	@Override
	public void setObj(int i, Object v) {
		throw new IllegalStateException("[sCGAe1034]");
	}

	@Override
	public void setShort(int i, short v) {
		throw new IllegalStateException("[sCGAe1035]");
	}

	@Override
	public void setStr(int i, String v) {
		throw new IllegalStateException("[sCGAe1036]");
	}

	@Override
	public int shorts() {
		throw new IllegalStateException("[sCGAe1037]");
	}

	/**
	 * Even size has no default, so an instance that overrides nothing cannot stand for an empty
	 * array.
	 */
	@Override
	public int size() {
		throw new IllegalStateException("[sCGAe1038]");
	}

	@Override
	public int strs() {
		throw new IllegalStateException("[sCGAe1039]");
	}

	/**
	 * Returns this same object as its ArrayInf view without copying, so changes made through the
	 * view reach this instance.
	 */
	@Override
	public ArrayInf<T> $glimpseArrayInf() {
		return this;
	}

	@SuppressWarnings("rawtypes")
	private static ArrayInf createEmpty() {
		throw new IllegalStateException("[sCGAe1040]");
	}

	/**
	 * This setter and its getter below throw until a subclass keeps the T value they exchange.
	 */
	@Override
	public void setConcreteFAndMSourceSource(T source) {
		throw new IllegalStateException("[sCGAe1041]");
	}

	@Override
	public T getConcreteFAndMSourceSource() {
		throw new IllegalStateException("[sCGAe1042]");
	}

	/**
	 * The $strictly methods are separate from equals, hashCode and compareTo; this class does not
	 * override equals or hashCode, so plain calls still get the Object identity versions.
	 */
	@Override
	public boolean $strictlyEquals(Object obj) {
		throw new IllegalStateException("[sCGAe1043]");
	}

	private static int defaultCount() {
		throw new IllegalStateException("[sCGAe1044]");
	}

	@Override
	public int $strictlyHashcode() {
		throw new IllegalStateException("[sCGAe1045]");
	}

	@Override
	public int $strictlyCompareTo(ArrayInf<T> target) {
		throw new IllegalStateException("[sCGAe1044]");
	}

	/**
	 * The no-argument $shallowCopy returns an ArrayInf instead of copying a source into this one,
	 * and likewise throws by default.
	 */
	@Override
	public ArrayInf<T> $shallowCopy() {
		throw new IllegalStateException("[sCGAe1040]");
	}
}
