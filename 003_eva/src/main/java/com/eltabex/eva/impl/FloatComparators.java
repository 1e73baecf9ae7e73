/*
 * Supplies AbstractArrayInfItem objects that read the float stored at one index of an ArrayInf and
 * order two ArrayInf objects by it. comparatorFor returns one of eight shared static items for
 * indexes 0 through 7 and constructs a FloatByIndex for any other index. Each item reads a single
 * index in compare, getFloat and getMember, so ordering and value access refer to the same field.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.util.ComparabilityUtil;

/**
 * Items that read and compare the float field at a given index;
 * indexes 0 to 7 use shared instances.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class FloatComparators
{
  /**
   * Private and never called; the class is used only through its static members.
   */
  private FloatComparators() {}

  /**
   * The same index from 0 to 7 always yields the identical shared object, while index 8 and above
   * gives a fresh FloatByIndex per call. A negative index lands in the default branch and throws
   * IllegalArgumentException from the constructor, so comparatorFor(-1) never returns.
   */
  public static AbstractArrayInfItem comparatorFor(int idx)
  {
    switch (idx)
    {
      case 0: return float0;
      case 1: return float1;
      case 2: return float2;
      case 3: return float3;
      case 4: return float4;
      case 5: return float5;
      case 6: return float6;
      case 7: return float7;
      default: return new FloatByIndex(idx);
    }
  }

  /**
   * Item for indexes of 8 or more, which stores the index instead of hard-coding it.
   */
  static final class FloatByIndex extends AbstractArrayInfItem
  {
    /**
     * Index read from both operands; assigned once.
     */
    private final int f;

    public FloatByIndex(int idx)
    {
      // Any index below 8 is refused: 0 to 7 are served by the shared items and negatives are
      // invalid.
      if (idx < 8) throw new IllegalArgumentException("[iStFy1001]");
      f = idx;
    }

    /**
     * Reads the float at the stored index from each argument and passes both primitives to
     * ComparabilityUtil.compare.
     */
    public int compare(ArrayInf<?> i1, ArrayInf<?> i2)
    {
      return ComparabilityUtil.compare(i1.getFloat(f), i2.getFloat(f));
    }
    public float getFloat(ArrayInf<?> i) { return i.getFloat(f); }
    /**
     * Returns the same value as getFloat, autoboxed to a Float.
     */
    public Object getMember(ArrayInf<?> i) { return i.getFloat(f); }
  }

  /**
   * Shared item for index 0. float1 to float7 below repeat it with only the literal changed, and
   * one item must use the same literal in all three methods. They are set during class
   * initialization, before any other class can reach comparatorFor, so the switch returns
   * initialized objects.
   */
  private static final AbstractArrayInfItem float0 = new AbstractArrayInfItem() {
    public int compare(ArrayInf<?> i1, ArrayInf<?> i2)
    {
      return ComparabilityUtil.compare(i1.getFloat(0), i2.getFloat(0));
    }
    public float getFloat(ArrayInf<?> i) { return i.getFloat(0); }
    public Object getMember(ArrayInf<?> i) { return i.getFloat(0); }
  };

  private static final AbstractArrayInfItem float1 = new AbstractArrayInfItem() {
    public int compare(ArrayInf<?> i1, ArrayInf<?> i2)
    {
      return ComparabilityUtil.compare(i1.getFloat(1), i2.getFloat(1));
    }
    public float getFloat(ArrayInf<?> i) { return i.getFloat(1); }
    public Object getMember(ArrayInf<?> i) { return i.getFloat(1); }
  };

  private static final AbstractArrayInfItem float2 = new AbstractArrayInfItem() {
    public int compare(ArrayInf<?> i1, ArrayInf<?> i2)
    {
      return ComparabilityUtil.compare(i1.getFloat(2), i2.getFloat(2));
    }
    public float getFloat(ArrayInf<?> i) { return i.getFloat(2); }
    public Object getMember(ArrayInf<?> i) { return i.getFloat(2); }
  };

  private static final AbstractArrayInfItem float3 = new AbstractArrayInfItem() {
    public int compare(ArrayInf<?> i1, ArrayInf<?> i2)
    {
      return ComparabilityUtil.compare(i1.getFloat(3), i2.getFloat(3));
    }
    public float getFloat(ArrayInf<?> i) { return i.getFloat(3); }
    public Object getMember(ArrayInf<?> i) { return i.getFloat(3); }
  };

  private static final AbstractArrayInfItem float4 = new AbstractArrayInfItem() {
    public int compare(ArrayInf<?> i1, ArrayInf<?> i2)
    {
      return ComparabilityUtil.compare(i1.getFloat(4), i2.getFloat(4));
    }
    public float getFloat(ArrayInf<?> i) { return i.getFloat(4); }
    public Object getMember(ArrayInf<?> i) { return i.getFloat(4); }
  };

  private static final AbstractArrayInfItem float5 = new AbstractArrayInfItem() {
    public int compare(ArrayInf<?> i1, ArrayInf<?> i2)
    {
      return ComparabilityUtil.compare(i1.getFloat(5), i2.getFloat(5));
    }
    public float getFloat(ArrayInf<?> i) { return i.getFloat(5); }
    public Object getMember(ArrayInf<?> i) { return i.getFloat(5); }
  };

  private static final AbstractArrayInfItem float6 = new AbstractArrayInfItem() {
    public int compare(ArrayInf<?> i1, ArrayInf<?> i2)
    {
      return ComparabilityUtil.compare(i1.getFloat(6), i2.getFloat(6));
    }
    public float getFloat(ArrayInf<?> i) { return i.getFloat(6); }
    public Object getMember(ArrayInf<?> i) { return i.getFloat(6); }
  };

  private static final AbstractArrayInfItem float7 = new AbstractArrayInfItem() {
    public int compare(ArrayInf<?> i1, ArrayInf<?> i2)
    {
      return ComparabilityUtil.compare(i1.getFloat(7), i2.getFloat(7));
    }
    public float getFloat(ArrayInf<?> i) { return i.getFloat(7); }
    public Object getMember(ArrayInf<?> i) { return i.getFloat(7); }
  };
}
