/*
 * Supplies AbstractArrayInfItem objects that read the double stored at one index of an ArrayInf
 * and order two ArrayInf objects by that value. comparatorFor maps indexes 0 through 7 to eight
 * shared static items and creates a DoubleByIndex for every other index. Within each item compare,
 * getDouble and getMember read the same index, so a sort and a later value lookup agree on the
 * field.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.util.ComparabilityUtil;

/**
 * Items that read and compare the double field at a given index;
 * indexes 0 to 7 use shared instances.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class DoubleComparators
{
  /**
   * Private and never called; the class only holds the factory and the shared items.
   */
  private DoubleComparators() {}

  /**
   * Indexes 0 to 7 always give back the same shared instance; each call with index 8 or more
   * allocates a new DoubleByIndex. Negative indexes fall to the default branch and fail there:
   * comparatorFor(-3) throws IllegalArgumentException from the DoubleByIndex constructor.
   */
  public static AbstractArrayInfItem comparatorFor(int idx)
  {
    switch (idx)
    {
      case 0: return double0;
      case 1: return double1;
      case 2: return double2;
      case 3: return double3;
      case 4: return double4;
      case 5: return double5;
      case 6: return double6;
      case 7: return double7;
      default: return new DoubleByIndex(idx);
    }
  }

  /**
   * Item for indexes of 8 or more, storing the index in a field where the shared items use a
   * literal.
   */
  static final class DoubleByIndex extends AbstractArrayInfItem
  {
    /**
     * Index read from both operands; fixed at construction.
     */
    private final int f;

    public DoubleByIndex(int idx)
    {
      // Guards the split with the switch above: 0 to 7 belong to the shared items and negatives
      // are invalid, so any index below 8 is refused.
      if (idx < 8) throw new IllegalArgumentException("[iStDy1001]");
      f = idx;
    }

    /**
     * Reads the double at the stored index from both arguments and hands the two primitives to
     * ComparabilityUtil.compare.
     */
    public int compare(ArrayInf<?> i1, ArrayInf<?> i2)
    {
      return ComparabilityUtil.compare(i1.getDouble(f), i2.getDouble(f));
    }
    public double getDouble(ArrayInf<?> i) { return i.getDouble(f); }
    /**
     * Same value as getDouble, autoboxed to a Double so it can be returned as Object.
     */
    public Object getMember(ArrayInf<?> i) { return i.getDouble(f); }
  }

  /**
   * Shared item for index 0. double1 to double7 below copy this shape with only the literal
   * changed, and all three methods in one item must use the same literal. These fields are
   * assigned during class initialization, which completes before another class can call
   * comparatorFor, so none of them is null when returned.
   */
  private static final AbstractArrayInfItem double0 = new AbstractArrayInfItem() {
    public int compare(ArrayInf<?> i1, ArrayInf<?> i2)
    {
      return ComparabilityUtil.compare(i1.getDouble(0), i2.getDouble(0));
    }
    public double getDouble(ArrayInf<?> i) { return i.getDouble(0); }
    public Object getMember(ArrayInf<?> i) { return i.getDouble(0); }
  };

  private static final AbstractArrayInfItem double1 = new AbstractArrayInfItem() {
    public int compare(ArrayInf<?> i1, ArrayInf<?> i2)
    {
      return ComparabilityUtil.compare(i1.getDouble(1), i2.getDouble(1));
    }
    public double getDouble(ArrayInf<?> i) { return i.getDouble(1); }
    public Object getMember(ArrayInf<?> i) { return i.getDouble(1); }
  };

  private static final AbstractArrayInfItem double2 = new AbstractArrayInfItem() {
    public int compare(ArrayInf<?> i1, ArrayInf<?> i2)
    {
      return ComparabilityUtil.compare(i1.getDouble(2), i2.getDouble(2));
    }
    public double getDouble(ArrayInf<?> i) { return i.getDouble(2); }
    public Object getMember(ArrayInf<?> i) { return i.getDouble(2); }
  };

  private static final AbstractArrayInfItem double3 = new AbstractArrayInfItem() {
    public int compare(ArrayInf<?> i1, ArrayInf<?> i2)
    {
      return ComparabilityUtil.compare(i1.getDouble(3), i2.getDouble(3));
    }
    public double getDouble(ArrayInf<?> i) { return i.getDouble(3); }
    public Object getMember(ArrayInf<?> i) { return i.getDouble(3); }
  };

  private static final AbstractArrayInfItem double4 = new AbstractArrayInfItem() {
    public int compare(ArrayInf<?> i1, ArrayInf<?> i2)
    {
      return ComparabilityUtil.compare(i1.getDouble(4), i2.getDouble(4));
    }
    public double getDouble(ArrayInf<?> i) { return i.getDouble(4); }
    public Object getMember(ArrayInf<?> i) { return i.getDouble(4); }
  };

  private static final AbstractArrayInfItem double5 = new AbstractArrayInfItem() {
    public int compare(ArrayInf<?> i1, ArrayInf<?> i2)
    {
      return ComparabilityUtil.compare(i1.getDouble(5), i2.getDouble(5));
    }
    public double getDouble(ArrayInf<?> i) { return i.getDouble(5); }
    public Object getMember(ArrayInf<?> i) { return i.getDouble(5); }
  };

  private static final AbstractArrayInfItem double6 = new AbstractArrayInfItem() {
    public int compare(ArrayInf<?> i1, ArrayInf<?> i2)
    {
      return ComparabilityUtil.compare(i1.getDouble(6), i2.getDouble(6));
    }
    public double getDouble(ArrayInf<?> i) { return i.getDouble(6); }
    public Object getMember(ArrayInf<?> i) { return i.getDouble(6); }
  };

  private static final AbstractArrayInfItem double7 = new AbstractArrayInfItem() {
    public int compare(ArrayInf<?> i1, ArrayInf<?> i2)
    {
      return ComparabilityUtil.compare(i1.getDouble(7), i2.getDouble(7));
    }
    public double getDouble(ArrayInf<?> i) { return i.getDouble(7); }
    public Object getMember(ArrayInf<?> i) { return i.getDouble(7); }
  };
}
