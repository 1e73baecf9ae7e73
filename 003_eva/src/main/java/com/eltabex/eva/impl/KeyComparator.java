/*
 * Orders two ArrayInf objects by a value that TypedArrayOps.readValue extracts through a
 * TypedProperty, using whatever Comparator the caller supplies. Every getter reads through that
 * same call and casts the result to the requested type, so the property's actual value type
 * decides which getters can be used.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;

import java.util.Comparator;
import java.util.Date;

/**
 * An AbstractArrayInfItem that wraps a TypedProperty and a Comparator.
 *
 */
@Obfuscate(Obfuscate.Reason.IMP)
public class KeyComparator extends AbstractArrayInfItem
{
  private final TypedProperty<?> accessor;
  /**
   * Raw Comparator, so compare passes it the two values as plain Objects with no compile-time type
   * check.
   */
  private final Comparator comparator;

  public KeyComparator(TypedProperty<?> acc, Comparator cmp)
  {
    accessor = acc;
    comparator = cmp;
  }

  /**
   * Reads the value from each argument with the same accessor and lets the supplied Comparator
   * decide the order.
   */
  public int compare(ArrayInf<?> i1, ArrayInf<?> i2)
  {
    return comparator.compare(TypedArrayOps.readValue(i1, accessor),
                              TypedArrayOps.readValue(i2, accessor));
  }

  public Object getValue(ArrayInf<?> i)
  {
    return TypedArrayOps.readValue(i, accessor);
  }

  /**
   * The primitive getters cast to a wrapper and unbox: a value of another type throws
   * ClassCastException, and a null value throws NullPointerException on unboxing.
   */
  public boolean getBoolean(ArrayInf<?> i)
  {
    return (Boolean)TypedArrayOps.readValue(i, accessor);
  }

  public byte getByte(ArrayInf<?> i)
  {
    return (Byte)TypedArrayOps.readValue(i, accessor);
  }

  public byte[] getBytes(ArrayInf<?> i)
  {
    return (byte[])TypedArrayOps.readValue(i, accessor);
  }

  public char getChar(ArrayInf<?> i)
  {
    return (Character)TypedArrayOps.readValue(i, accessor);
  }

  public Date getDate(ArrayInf<?> i)
  {
    return (Date)TypedArrayOps.readValue(i, accessor);
  }

  public double getDouble(ArrayInf<?> i)
  {
    return (Double)TypedArrayOps.readValue(i, accessor);
  }

  public float getFloat(ArrayInf<?> i)
  {
    return (Float)TypedArrayOps.readValue(i, accessor);
  }

  public int getInt(ArrayInf<?> i)
  {
    return (Integer)TypedArrayOps.readValue(i, accessor);
  }

  public long getLong(ArrayInf<?> i)
  {
    return (Long)TypedArrayOps.readValue(i, accessor);
  }

  public short getShort(ArrayInf<?> i)
  {
    return (Short)TypedArrayOps.readValue(i, accessor);
  }

  public String getString(ArrayInf<?> i)
  {
    return (String)TypedArrayOps.readValue(i, accessor);
  }

  /**
   * Returns exactly what getValue returns.
   */
  public Object getMember(ArrayInf<?> i)
  {
    return TypedArrayOps.readValue(i, accessor);
  }
}
