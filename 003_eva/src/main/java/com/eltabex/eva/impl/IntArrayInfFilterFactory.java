/*
 * Builds comparison filters for array-backed records. createFilter picks a concrete filter class
 * from the element's type hint and the condition's operator. Each filter compares the value read
 * with getInt at a fixed index of the tested ArrayInf against an operand evaluated on that same
 * record. There are six operator families. In each, a Byte base class holds the index, the
 * operand, the negative-index check, filterDirectly and weight, and the Char, Short, Int, Long,
 * Float and Double subclasses override only filter. Filters keep no mutable state after
 * construction, and none of them reads the tester argument.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.util.TypeHint;

@Obfuscate(Obfuscate.Reason.IMP)
public final class IntArrayInfFilterFactory {

  /**
   * Blocks instantiation, so the class serves only as a holder for createFilter and the nested
   * filter types.
   */
  private IntArrayInfFilterFactory() {
  }

  /**
   * Creates a filter comparing the value at the given index with the condition's operand,
   * or returns null for types that have no such filter.
   */
  public static ArrayInfFilter createFilter(int i, TypeHint typeHint, final Conditions.Condition2 condition2) {
    // Selects the family from the type hint first and the operator second; a null typeHint makes
    // the enum switch throw NullPointerException before any filter is built.
    switch (typeHint) {
    // Every numeric branch passes the same index i and condition2.expression to the chosen
    // constructor, which rejects a negative index.
    case BYTE:
      // The operator comes from getOp(), while the operand handed to the filter is the condition's
      // expression field.
      switch (condition2.getOp()) {
      case EQUAL:
        return new ByteEqualFilter(i, condition2.expression);
      case NOT_EQUAL:
        return new ByteNotEqualFilter(i, condition2.expression);
      case GREATER_OR_EQUAL:
        return new ByteGreaterOrEqualFilter(i, condition2.expression);
      case LESS_OR_EQUAL:
        return new ByteLessOrEqualFilter(i, condition2.expression);
      case GREATER:
        return new ByteGreaterFilter(i, condition2.expression);
      case LESS:
        return new ByteLessFilter(i, condition2.expression);
      // Operators other than the six comparisons land here, and the message embeds condition2's
      // string form.
      default:
        throw new IllegalArgumentException("[iCeMy1013]Illegal operation '" + condition2 + "'");
      }
    // These five hints yield null rather than throwing, so callers must check the result; the
    // operator is not examined for them at all.
    case STR:
    case BYTES:
    case DATE:
    case OBJECT:
    case BOOLEAN:
      return null;
    // Mirrors the BYTE branch except for the filter classes and error code; the SHORT through
    // DOUBLE branches repeat the same shape.
    case CHAR:
      switch (condition2.getOp()) {
      case EQUAL:
        return new CharEqualFilter(i, condition2.expression);
      case NOT_EQUAL:
        return new CharNotEqualFilter(i, condition2.expression);
      case GREATER_OR_EQUAL:
        return new CharGreaterOrEqualFilter(i, condition2.expression);
      case LESS_OR_EQUAL:
        return new CharLessOrEqualFilter(i, condition2.expression);
      case GREATER:
        return new CharGreaterFilter(i, condition2.expression);
      case LESS:
        return new CharLessFilter(i, condition2.expression);
      default:
        throw new IllegalArgumentException("[iCeMy1014]Illegal operation '" + condition2 + "'");
      }
    case SHORT:
      switch (condition2.getOp()) {
      case EQUAL:
        return new ShortEqualFilter(i, condition2.expression);
      case NOT_EQUAL:
        return new ShortNotEqualFilter(i, condition2.expression);
      case GREATER_OR_EQUAL:
        return new ShortGreaterOrEqualFilter(i, condition2.expression);
      case LESS_OR_EQUAL:
        return new ShortLessOrEqualFilter(i, condition2.expression);
      case GREATER:
        return new ShortGreaterFilter(i, condition2.expression);
      case LESS:
        return new ShortLessFilter(i, condition2.expression);
      default:
        throw new IllegalArgumentException("[iCeMy1015]Illegal operation '" + condition2 + "'");
      }
    case INT:
      switch (condition2.getOp()) {
      case EQUAL:
        return new IntEqualFilter(i, condition2.expression);
      case NOT_EQUAL:
        return new IntNotEqualFilter(i, condition2.expression);
      case GREATER_OR_EQUAL:
        return new IntGreaterOrEqualFilter(i, condition2.expression);
      case LESS_OR_EQUAL:
        return new IntLessOrEqualFilter(i, condition2.expression);
      case GREATER:
        return new IntGreaterFilter(i, condition2.expression);
      case LESS:
        return new IntLessFilter(i, condition2.expression);
      default:
        throw new IllegalArgumentException("[iCeMy1016]Illegal operation '" + condition2 + "'");
      }
    case LONG:
      switch (condition2.getOp()) {
      case EQUAL:
        return new LongEqualFilter(i, condition2.expression);
      case NOT_EQUAL:
        return new LongNotEqualFilter(i, condition2.expression);
      case GREATER_OR_EQUAL:
        return new LongGreaterOrEqualFilter(i, condition2.expression);
      case LESS_OR_EQUAL:
        return new LongLessOrEqualFilter(i, condition2.expression);
      case GREATER:
        return new LongGreaterFilter(i, condition2.expression);
      case LESS:
        return new LongLessFilter(i, condition2.expression);
      default:
        throw new IllegalArgumentException("[iCeMy1017]Illegal operation '" + condition2 + "'");
      }
    // Float and double filters compare in floating point after promotion, so float and double
    // precision rules decide equality and ordering.
    case FLOAT:
      switch (condition2.getOp()) {
      case EQUAL:
        return new FloatEqualFilter(i, condition2.expression);
      case NOT_EQUAL:
        return new FloatNotEqualFilter(i, condition2.expression);
      case GREATER_OR_EQUAL:
        return new FloatGreaterOrEqualFilter(i, condition2.expression);
      case LESS_OR_EQUAL:
        return new FloatLessOrEqualFilter(i, condition2.expression);
      case GREATER:
        return new FloatGreaterFilter(i, condition2.expression);
      case LESS:
        return new FloatLessFilter(i, condition2.expression);
      default:
        throw new IllegalArgumentException("[iCeMy1018]Illegal operation '" + condition2 + "'");
      }
    case DOUBLE:
      switch (condition2.getOp()) {
      case EQUAL:
        return new DoubleEqualFilter(i, condition2.expression);
      case NOT_EQUAL:
        return new DoubleNotEqualFilter(i, condition2.expression);
      case GREATER_OR_EQUAL:
        return new DoubleGreaterOrEqualFilter(i, condition2.expression);
      case LESS_OR_EQUAL:
        return new DoubleLessOrEqualFilter(i, condition2.expression);
      case GREATER:
        return new DoubleGreaterFilter(i, condition2.expression);
      case LESS:
        return new DoubleLessFilter(i, condition2.expression);
      default:
        throw new IllegalArgumentException("[iCeMy1019]Illegal operation '" + condition2 + "'");
      }
    // Reached by any TypeHint constant not listed above, so a new hint without a branch here fails
    // at filter creation instead of returning null.
    default:
      throw new IllegalArgumentException("[iCeMy1020]");
    }
  }

  /**
   * Base of the equality family, comparing with getByte and supplying the index, operand,
   * filterDirectly and weight to its six subclasses; it implements ExtendedFilter, which those
   * subclasses inherit.
   */
  static class ByteEqualFilter implements ExtendedFilter {

    /**
     * Position read from the tested record on every call; fixed at construction and reached by
     * subclasses through protected access.
     */
    protected final int index;
    /**
     * Evaluated anew against each tested record, so its value can differ from record to record;
     * stored without a null check.
     */
    protected final Operand operand;

    public ByteEqualFilter(int i, Operand operand2) {
      // Only the lower bound is enforced here: -1 throws, but an index past the record's end is
      // not checked at construction.
      if (i < 0) {
        throw new IllegalArgumentException("[iCeMy1001]");
      }
      index = i;
      operand = operand2;
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      // The byte operand is promoted to int before comparison, so byte -1 equals a stored -1 and
      // byte 127 equals a stored 127.
      return tested.getInt(index) == operand.getByte(tested);
    }

    /**
     * Every filter in this file throws here, so callers can use only the ArrayInf-to-ArrayInf
     * filter path.
     */
    @Override
    public boolean filterDirectly(ArrayInf tester, Object tested) {
      throw new UnsupportedOperationException("[iCeMy1002]");
    }

    @Override
    public int weight() {
      // One more than the operator's own weight; no subclass overrides it, so all seven equality
      // classes report the same value.
      return OP.EQUAL.weight() + 1;
    }
  }

  /**
   * Inherits everything but filter; after promotion a char operand lies in 0 to 65535, so it never
   * matches a negative stored value.
   */
  static class CharEqualFilter extends ByteEqualFilter {

    public CharEqualFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      return tested.getInt(index) == operand.getChar(tested);
    }
  }

  /**
   * The short operand is sign-extended, covering -32768 to 32767.
   */
  static class ShortEqualFilter extends ByteEqualFilter {

    public ShortEqualFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      return tested.getInt(index) == operand.getShort(tested);
    }
  }

  static class IntEqualFilter extends ByteEqualFilter {

    public IntEqualFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      // Both sides are int, so the comparison is exact with no promotion.
      return tested.getInt(index) == operand.getInt(tested);
    }
  }

  /**
   * Widens the stored int to long rather than narrowing the operand, so no operand value is
   * truncated.
   */
  static class LongEqualFilter extends ByteEqualFilter {

    public LongEqualFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      // Stored 5 equals long 5L, while a long operand of 4294967301 equals no stored int because
      // it lies outside the int range.
      return tested.getInt(index) == operand.getLong(tested);
    }
  }

  /**
   * The stored int is converted to float, not the operand to int.
   */
  static class FloatEqualFilter extends ByteEqualFilter {

    public FloatEqualFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      // The conversion can round: stored 16777217 becomes 16777216.0f and so compares equal to an
      // operand of 16777216.0f.
      return tested.getInt(index) == operand.getFloat(tested);
    }
  }

  static class DoubleEqualFilter extends ByteEqualFilter {

    public DoubleEqualFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      // Int-to-double conversion is exact, so equality matches the true values; a NaN operand
      // never compares equal.
      return tested.getInt(index) == operand.getDouble(tested);
    }
  }

  /**
   * Base of the not-equal family, built like the equality base with its own error codes;
   * subclasses change only the operand getter.
   */
  static class ByteNotEqualFilter implements ArrayInfFilter {

    protected final int index;
    protected final Operand operand;

    public ByteNotEqualFilter(int i, Operand operand2) {
      if (i < 0) {
        throw new IllegalArgumentException("[iCeMy1003]");
      }
      index = i;
      operand = operand2;
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      // True whenever the promoted values differ.
      return tested.getInt(index) != operand.getByte(tested);
    }

    @Override
    public boolean filterDirectly(ArrayInf tester, Object tested) {
      throw new UnsupportedOperationException("[iCeMy1004]");
    }

    @Override
    public int weight() {
      // NOT_EQUAL's weight plus one, shared unchanged by the seven classes of this family.
      return OP.NOT_EQUAL.weight() + 1;
    }
  }

  static class CharNotEqualFilter extends ByteNotEqualFilter {

    public CharNotEqualFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      // Stored 65 against char 'A', which promotes to 65, gives false.
      return tested.getInt(index) != operand.getChar(tested);
    }
  }

  static class ShortNotEqualFilter extends ByteNotEqualFilter {

    public ShortNotEqualFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      return tested.getInt(index) != operand.getShort(tested);
    }
  }

  static class IntNotEqualFilter extends ByteNotEqualFilter {

    public IntNotEqualFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      return tested.getInt(index) != operand.getInt(tested);
    }
  }

  static class LongNotEqualFilter extends ByteNotEqualFilter {

    public LongNotEqualFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      // A long operand outside the int range makes this true for every stored value.
      return tested.getInt(index) != operand.getLong(tested);
    }
  }

  static class FloatNotEqualFilter extends ByteNotEqualFilter {

    public FloatNotEqualFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      // Stored 16777217 against float 16777216.0f gives false, since both sides become
      // 16777216.0f.
      return tested.getInt(index) != operand.getFloat(tested);
    }
  }

  static class DoubleNotEqualFilter extends ByteNotEqualFilter {

    public DoubleNotEqualFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      // A NaN operand makes != true for every stored value.
      return tested.getInt(index) != operand.getDouble(tested);
    }
  }

  /**
   * Base of the greater-or-equal family; a record passes when its stored value is at least the
   * operand.
   */
  static class ByteGreaterOrEqualFilter implements ArrayInfFilter {

    protected final int index;
    protected final Operand operand;

    public ByteGreaterOrEqualFilter(int i, Operand operand2) {
      if (i < 0) {
        throw new IllegalArgumentException("[iCeMy1005]");
      }
      index = i;
      operand = operand2;
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      // Stored 0 against byte -128 is true; stored -129 against the same operand is false.
      return tested.getInt(index) >= operand.getByte(tested);
    }

    @Override
    public boolean filterDirectly(ArrayInf tester, Object tested) {
      throw new UnsupportedOperationException("[iCeMy1006]");
    }

    @Override
    public int weight() {
      // GREATER_OR_EQUAL's weight plus one, not overridden below.
      return OP.GREATER_OR_EQUAL.weight() + 1;
    }
  }

  static class CharGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {

    public CharGreaterOrEqualFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      // A promoted char is never negative, so every negative stored value fails this test.
      return tested.getInt(index) >= operand.getChar(tested);
    }
  }

  static class ShortGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {

    public ShortGreaterOrEqualFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      return tested.getInt(index) >= operand.getShort(tested);
    }
  }

  static class IntGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {

    public IntGreaterOrEqualFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      return tested.getInt(index) >= operand.getInt(tested);
    }
  }

  static class LongGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {

    public LongGreaterOrEqualFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      // A long operand of Long.MIN_VALUE makes this true for every stored int.
      return tested.getInt(index) >= operand.getLong(tested);
    }
  }

  static class FloatGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {

    public FloatGreaterOrEqualFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      return tested.getInt(index) >= operand.getFloat(tested);
    }
  }

  static class DoubleGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {

    public DoubleGreaterOrEqualFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      // Any comparison with a NaN operand is false, so such records are never accepted.
      return tested.getInt(index) >= operand.getDouble(tested);
    }
  }

  /**
   * Base of the less-or-equal family; the stored value must not exceed the operand.
   */
  static class ByteLessOrEqualFilter implements ArrayInfFilter {

    protected final int index;
    protected final Operand operand;

    public ByteLessOrEqualFilter(int i, Operand operand2) {
      if (i < 0) {
        throw new IllegalArgumentException("[iCeMy1007]");
      }
      index = i;
      operand = operand2;
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      // Stored 127 against byte 127 is true and stored 128 is false, because 127 is the largest
      // byte operand possible.
      return tested.getInt(index) <= operand.getByte(tested);
    }

    @Override
    public boolean filterDirectly(ArrayInf tester, Object tested) {
      throw new UnsupportedOperationException("[iCeMy1008]");
    }

    @Override
    public int weight() {
      // LESS_OR_EQUAL's weight plus one, inherited by every subclass.
      return OP.LESS_OR_EQUAL.weight() + 1;
    }
  }

  static class CharLessOrEqualFilter extends ByteLessOrEqualFilter {

    public CharLessOrEqualFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      // Every negative stored value passes, because the promoted char operand is at least 0.
      return tested.getInt(index) <= operand.getChar(tested);
    }
  }

  static class ShortLessOrEqualFilter extends ByteLessOrEqualFilter {

    public ShortLessOrEqualFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      return tested.getInt(index) <= operand.getShort(tested);
    }
  }

  static class IntLessOrEqualFilter extends ByteLessOrEqualFilter {

    public IntLessOrEqualFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      return tested.getInt(index) <= operand.getInt(tested);
    }
  }

  static class LongLessOrEqualFilter extends ByteLessOrEqualFilter {

    public LongLessOrEqualFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      // A long operand at or above Integer.MAX_VALUE accepts every stored int.
      return tested.getInt(index) <= operand.getLong(tested);
    }
  }

  static class FloatLessOrEqualFilter extends ByteLessOrEqualFilter {

    public FloatLessOrEqualFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      // Rounding can make this true when the exact values differ: stored 16777217 becomes
      // 16777216.0f, which is less than or equal to an operand of 16777216.0f.
      return tested.getInt(index) <= operand.getFloat(tested);
    }
  }

  static class DoubleLessOrEqualFilter extends ByteLessOrEqualFilter {

    public DoubleLessOrEqualFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      return tested.getInt(index) <= operand.getDouble(tested);
    }
  }

  /**
   * Base of the strict less-than family, with the same structure and index check as the other
   * bases.
   */
  static class ByteLessFilter implements ArrayInfFilter {

    protected final int index;
    protected final Operand operand;

    public ByteLessFilter(int i, Operand operand2) {
      if (i < 0) {
        throw new IllegalArgumentException("[iCeMy1009]");
      }
      index = i;
      operand = operand2;
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      // Stored -128 against byte -128 is false; any stored value below -128 is true.
      return tested.getInt(index) < operand.getByte(tested);
    }

    @Override
    public boolean filterDirectly(ArrayInf tester, Object tested) {
      throw new UnsupportedOperationException("[iCeMy1010]");
    }

    @Override
    public int weight() {
      // LESS's weight plus one, kept by all six subclasses.
      return OP.LESS.weight() + 1;
    }
  }

  static class CharLessFilter extends ByteLessFilter {

    public CharLessFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      // Stored -1 against char 0 is true, since promotion keeps the operand at 0.
      return tested.getInt(index) < operand.getChar(tested);
    }
  }

  static class ShortLessFilter extends ByteLessFilter {

    public ShortLessFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      return tested.getInt(index) < operand.getShort(tested);
    }
  }

  static class IntLessFilter extends ByteLessFilter {

    public IntLessFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      return tested.getInt(index) < operand.getInt(tested);
    }
  }

  static class LongLessFilter extends ByteLessFilter {

    public LongLessFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      // A long operand at or below Integer.MIN_VALUE rejects every stored int.
      return tested.getInt(index) < operand.getLong(tested);
    }
  }

  static class FloatLessFilter extends ByteLessFilter {

    public FloatLessFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      // Rounding can flip strict results: stored 16777219 becomes 16777220.0f, so it is not less
      // than an operand of 16777220.0f.
      return tested.getInt(index) < operand.getFloat(tested);
    }
  }

  static class DoubleLessFilter extends ByteLessFilter {

    public DoubleLessFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      return tested.getInt(index) < operand.getDouble(tested);
    }
  }

  /**
   * Base of the strict greater-than family; the stored value must exceed the operand.
   */
  static class ByteGreaterFilter implements ArrayInfFilter {

    protected final int index;
    protected final Operand operand;

    public ByteGreaterFilter(int i, Operand operand2) {
      if (i < 0) {
        throw new IllegalArgumentException("[iCeMy1011]");
      }
      index = i;
      operand = operand2;
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      // Stored 127 against byte 127 is false and stored 128 is true, so an operand of 127 accepts
      // every stored value above the byte range.
      return tested.getInt(index) > operand.getByte(tested);
    }

    @Override
    public boolean filterDirectly(ArrayInf tester, Object tested) {
      throw new UnsupportedOperationException("[iCeMy1012]");
    }

    @Override
    public int weight() {
      // GREATER's weight plus one, kept by the six subclasses.
      return OP.GREATER.weight() + 1;
    }
  }

  static class CharGreaterFilter extends ByteGreaterFilter {

    public CharGreaterFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      // Every negative stored value fails, since the promoted char operand is never below 0.
      return tested.getInt(index) > operand.getChar(tested);
    }
  }

  static class ShortGreaterFilter extends ByteGreaterFilter {

    public ShortGreaterFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      return tested.getInt(index) > operand.getShort(tested);
    }
  }

  static class IntGreaterFilter extends ByteGreaterFilter {

    public IntGreaterFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      return tested.getInt(index) > operand.getInt(tested);
    }
  }

  static class LongGreaterFilter extends ByteGreaterFilter {

    public LongGreaterFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      // A long operand at or above Integer.MAX_VALUE rejects every stored int.
      return tested.getInt(index) > operand.getLong(tested);
    }
  }

  static class FloatGreaterFilter extends ByteGreaterFilter {

    public FloatGreaterFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      // Stored 16777217 against float 16777216.0f is false, because the left side rounds to
      // 16777216.0f.
      return tested.getInt(index) > operand.getFloat(tested);
    }
  }

  static class DoubleGreaterFilter extends ByteGreaterFilter {

    public DoubleGreaterFilter(int i, Operand operand2) {
      super(i, operand2);
    }

    @Override
    public boolean filter(ArrayInf tester, ArrayInf tested) {
      // Int-to-double conversion is exact, so the result matches the true values unless the
      // operand is NaN, which makes it false.
      return tested.getInt(index) > operand.getDouble(tested);
    }
  }
}
