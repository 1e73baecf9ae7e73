/*
 * Gives array-backed stores a base implementation of ComparableArrayInf in which nearly every
 * operation throws IllegalStateException, so a concrete subclass overrides only the operations its
 * data supports. The counts, typed getters and setters, copying, source access and strict
 * equality, comparison and hashing all fail by default. Only $glimpseArrayInf works unchanged,
 * returning the instance itself. The no-argument $shallowCopy depends on newEmptyArrayInf, so it
 * succeeds only when a subclass overrides that factory.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;

import java.util.Date;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class AbstractArrayInf<T> implements ComparableArrayInf {

  /**
   * Deep copying from another ArrayInf has no default, so any subclass that is copied this way
   * must override this method.
   */
  @Override
  public void $deepCopy(ArrayInf t) {
    throw new IllegalStateException("[sCGAe1001]");
  }

  @Override
  public void $shallowCopy(ArrayInf t) {
    throw new IllegalStateException("[sCGAe1002]");
  }

  /**
   * The per-type counts (bools, bytes, bytess, chars and so on) have no default of zero; a
   * subclass must override each count that callers ask for, even when the store holds none of that
   * type.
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
   * Each typed getter puts in its message the data type it lacks, so a failed read shows which
   * kind of value was asked for; the setters and counts throw with only a code.
   */
  @Override
  public boolean getBool(int index) {
    throw new IllegalStateException("[sCGAe1010]No boolean data.");
  }

  @Override
  public byte getByte(int index) {
    throw new IllegalStateException("[sCGAe1011]No byte data.");
  }

  @Override
  public byte[] getBytes(int index) {
    throw new IllegalStateException("[sCGAe1012]No byte[] data.");
  }

  @Override
  public char getChar(int index) {
    throw new IllegalStateException("[sCGAe1013]No char data.");
  }

  @Override
  public Date getDate(int index) {
    throw new IllegalStateException("[sCGAe1014]No Date data.");
  }

  @Override
  public double getDouble(int index) {
    throw new IllegalStateException("[sCGAe1015]No double data.");
  }

  @Override
  public float getFloat(int index) {
    throw new IllegalStateException("[sCGAe1016]No float data.");
  }

  @Override
  public int getInt(int index) {
    throw new IllegalStateException("[sCGAe1017]No int data.");
  }

  @Override
  public long getLong(int index) {
    throw new IllegalStateException("[sCGAe1018]No long data.");
  }

  @Override
  public Object getObj(int index) {
    throw new IllegalStateException("[sCGAe1019]No Object data.");
  }

  @Override
  public short getShort(int index) {
    throw new IllegalStateException("[sCGAe1020]No short data.");
  }

  @Override
  public String getStr(int index) {
    throw new IllegalStateException("[sCGAe1021]No String data.");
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
   * The typed setters have no default store either; writing a type that the subclass does not
   * override throws rather than being silently ignored.
   */
  @Override
  public void setBool(int index, boolean value) {
    throw new IllegalStateException("[sCGAe1025]");
  }

  @Override
  public void setByte(int index, byte data) {
    throw new IllegalStateException("[sCGAe1026]");
  }

  @Override
  public void setBytes(int index, byte[] data) {
    throw new IllegalStateException("[sCGAe1027]");
  }

  @Override
  public void setChar(int index, char data) {
    throw new IllegalStateException("[sCGAe1028]");
  }

  @Override
  public void setDate(int index, Date data) {
    throw new IllegalStateException("[sCGAe1029]");
  }

  @Override
  public void setDouble(int index, double data) {
    throw new IllegalStateException("[sCGAe1030]");
  }

  @Override
  public void setFloat(int index, float data) {
    throw new IllegalStateException("[sCGAe1031]");
  }

  @Override
  public void setInt(int index, int data) {
    throw new IllegalStateException("[sCGAe1032]");
  }

  @Override
  public void setLong(int index, long data) {
    throw new IllegalStateException("[sCGAe1033]");
  }

  @Override
  public void setObj(int index, Object data) {
    throw new IllegalStateException("[sCGAe1034]");
  }

  @Override
  public void setShort(int index, short data) {
    throw new IllegalStateException("[sCGAe1035]");
  }

  @Override
  public void setStr(int index, String data) {
    throw new IllegalStateException("[sCGAe1036]");
  }

  @Override
  public int shorts() {
    throw new IllegalStateException("[sCGAe1037]");
  }

  /**
   * There is no default length, so code that walks a store by size fails on any subclass that
   * leaves this method as it is.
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
   * This is the one member that works without an override: it returns the same object, typed as
   * ArrayInf of T.
   */
  @Override
  public ArrayInf<T> $glimpseArrayInf() {
    return this;
  }

  /**
   * This factory is not an interface override, but the no-argument $shallowCopy calls it, so a
   * subclass that overrides it gets $shallowCopy for free.
   */
  public ArrayInf<T> newEmptyArrayInf() {
    throw new IllegalStateException("[sCGAe1040]");
  }

  @Override
  public void setConcreteFAndMSourceSource(Object source) {
    throw new IllegalStateException("[sCGAe1041]");
  }

  @Override
  public T getConcreteFAndMSourceSource() {
    throw new IllegalStateException("[sCGAe1042]");
  }

  /**
   * Strict equality, strict comparison and strict hashing all throw here; a subclass must override
   * all three together if it is used in strict comparisons.
   */
  @Override
  public boolean $strictlyEquals(Object t) {
    throw new IllegalStateException("[sCGAe1043]");
  }

  public int $strictlyCompareTo(ArrayInf t) {
    throw new IllegalStateException("[sCGAe1044]");
  }

  @Override
  public int $strictlyHashcode() {
    throw new IllegalStateException("[sCGAe1045]");
  }

  /**
   * Returns a fresh empty store from newEmptyArrayInf and copies no values into it. Without an
   * override of that factory, this call throws that factory's exception.
   */
  @Override
  public Object $shallowCopy() {
    return newEmptyArrayInf();
  }
}
