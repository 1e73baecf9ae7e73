/*
 * Supplies AbstractArrayInfItem objects that read the Date stored at one index of an ArrayInf and
 * order two ArrayInf objects by it. comparatorFor returns one of eight shared static items for
 * indexes 0 through 7 and builds a new DateByIndex for any other index. Every item reads one index
 * in compare, getDate and getMember, so ordering and value lookups use the same field.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.util.ComparabilityUtil;

import java.util.Date;

/**
 * Items that read and compare the Date field at a given index;
 * indexes 0 to 7 use shared instances.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class DateComparators
{
  /**
   * Private and never called, so the class is used only through its static factory and items.
   */
  private DateComparators() {}

  /**
   * Repeated calls with the same index from 0 to 7 return the identical instance, so those results
   * can be compared by reference. Index 8 or above yields a new object on every call. A negative
   * index also reaches the default branch, where the DateByIndex constructor throws:
   * comparatorFor(-1) fails with IllegalArgumentException instead of returning an item.
   */
  public static AbstractArrayInfItem comparatorFor(int idx)
  {
    switch (idx)
    {
      case 0: return date0;
      case 1: return date1;
      case 2: return date2;
      case 3: return date3;
      case 4: return date4;
      case 5: return date5;
      case 6: return date6;
      case 7: return date7;
      default: return new DateByIndex(idx);
    }
  }

  /**
   * Item for an index of 8 or more, which keeps the index in a field where the shared items use a
   * literal.
   */
  static final class DateByIndex extends AbstractArrayInfItem
  {
    /**
     * Index read from both operands; set once in the constructor.
     */
    private final int f;

    public DateByIndex(int idx)
    {
      // Rejects 0 to 7, which belong to the shared items, and every negative index, so this type
      // only ever holds indexes of 8 and up.
      if (idx < 8) throw new IllegalArgumentException("[iStDy1001]");
      f = idx;
    }

    /**
     * Reads the Date at the stored index from both arguments and leaves their ordering to
     * ComparabilityUtil.compare.
     */
    public int compare(ArrayInf<?> i1, ArrayInf<?> i2)
    {
      return ComparabilityUtil.compare(i1.getDate(f), i2.getDate(f));
    }
    public Date getDate(ArrayInf<?> i) { return i.getDate(f); }
    /**
     * Returns the same Date as getDate, typed as Object.
     */
    public Object getMember(ArrayInf<?> i) { return i.getDate(f); }
  }

  /**
   * Shared item for index 0. date1 to date7 below repeat this shape with only the literal changed,
   * and each must use the same literal in all three methods or compare and getMember would read
   * different fields. These fields are set during class initialization, which finishes before
   * another class can call comparatorFor, so the switch does not return null although the fields
   * are declared after it.
   */
  private static final AbstractArrayInfItem date0 = new AbstractArrayInfItem() {
    public int compare(ArrayInf<?> i1, ArrayInf<?> i2)
    {
      return ComparabilityUtil.compare(i1.getDate(0), i2.getDate(0));
    }
    public Date getDate(ArrayInf<?> i) { return i.getDate(0); }
    public Object getMember(ArrayInf<?> i) { return i.getDate(0); }
  };

  private static final AbstractArrayInfItem date1 = new AbstractArrayInfItem() {
    public int compare(ArrayInf<?> i1, ArrayInf<?> i2)
    {
      return ComparabilityUtil.compare(i1.getDate(1), i2.getDate(1));
    }
    public Date getDate(ArrayInf<?> i) { return i.getDate(1); }
    public Object getMember(ArrayInf<?> i) { return i.getDate(1); }
  };

  private static final AbstractArrayInfItem date2 = new AbstractArrayInfItem() {
    public int compare(ArrayInf<?> i1, ArrayInf<?> i2)
    {
      return ComparabilityUtil.compare(i1.getDate(2), i2.getDate(2));
    }
    public Date getDate(ArrayInf<?> i) { return i.getDate(2); }
    public Object getMember(ArrayInf<?> i) { return i.getDate(2); }
  };

  private static final AbstractArrayInfItem date3 = new AbstractArrayInfItem() {
    public int compare(ArrayInf<?> i1, ArrayInf<?> i2)
    {
      return ComparabilityUtil.compare(i1.getDate(3), i2.getDate(3));
    }
    public Date getDate(ArrayInf<?> i) { return i.getDate(3); }
    public Object getMember(ArrayInf<?> i) { return i.getDate(3); }
  };

  private static final AbstractArrayInfItem date4 = new AbstractArrayInfItem() {
    public int compare(ArrayInf<?> i1, ArrayInf<?> i2)
    {
      return ComparabilityUtil.compare(i1.getDate(4), i2.getDate(4));
    }
    public Date getDate(ArrayInf<?> i) { return i.getDate(4); }
    public Object getMember(ArrayInf<?> i) { return i.getDate(4); }
  };

  private static final AbstractArrayInfItem date5 = new AbstractArrayInfItem() {
    public int compare(ArrayInf<?> i1, ArrayInf<?> i2)
    {
      return ComparabilityUtil.compare(i1.getDate(5), i2.getDate(5));
    }
    public Date getDate(ArrayInf<?> i) { return i.getDate(5); }
    public Object getMember(ArrayInf<?> i) { return i.getDate(5); }
  };

  private static final AbstractArrayInfItem date6 = new AbstractArrayInfItem() {
    public int compare(ArrayInf<?> i1, ArrayInf<?> i2)
    {
      return ComparabilityUtil.compare(i1.getDate(6), i2.getDate(6));
    }
    public Date getDate(ArrayInf<?> i) { return i.getDate(6); }
    public Object getMember(ArrayInf<?> i) { return i.getDate(6); }
  };

  private static final AbstractArrayInfItem date7 = new AbstractArrayInfItem() {
    public int compare(ArrayInf<?> i1, ArrayInf<?> i2)
    {
      return ComparabilityUtil.compare(i1.getDate(7), i2.getDate(7));
    }
    public Date getDate(ArrayInf<?> i) { return i.getDate(7); }
    public Object getMember(ArrayInf<?> i) { return i.getDate(7); }
  };
}
