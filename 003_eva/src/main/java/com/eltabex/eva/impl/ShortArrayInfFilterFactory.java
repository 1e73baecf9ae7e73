/*
 * Builds comparison filters whose left side is the short stored at a fixed position of the tested
 * ArrayInf and whose right side is an Operand read as the primitive type named by a TypeHint.
 * create picks the class from two switches, first on the type hint and then on the condition's
 * operator, and hands each filter the position and the condition's expression. For each of the six
 * operators a Byte-prefixed base class holds the position and operand, rejects negative positions,
 * supplies the weight and refuses filterDirectly. The Char, Short, Int, Long, Float and Double
 * variants extend that base and override only filter, reading the operand with a different getter.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.util.TypeHint;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ShortArrayInfFilterFactory {
  /**
   * Private so the class is used only through its static create method.
   */
  private ShortArrayInfFilterFactory() {}

  /**
   * Returns a new filter for one position and condition, or null when the type hint is BOOLEAN,
   * STR, BYTES, DATE or OBJECT, so callers have to accept a null result. The index is checked only
   * later, inside the chosen filter's constructor, which throws IllegalArgumentException for a
   * negative value. Example: typeHint INT with a GREATER condition yields an IntGreaterFilter that
   * tests getShort(index) > operand.getInt(tested).
   */
  public static ArrayInfFilter create(final int index, final TypeHint typeHint,
      final Conditions.Condition2 condition) {
    // The outer switch chooses which Operand getter the filter will use; a null typeHint makes the
    // switch itself throw NullPointerException before any case is tried.
    switch (typeHint) {
      // No filter is built for this hint; null is returned without looking at the operator.
      case BOOLEAN: {
        return null;
      }
      case BYTE: {
        // The inner switch maps each of the six comparison operators to its Byte filter; any other
        // operator falls to default.
        switch (condition.getOp()) {
          case EQUAL:
            return new ByteEqualFilter(index, condition.expression);
          case NOT_EQUAL:
            return new ByteNotEqualFilter(index, condition.expression);
          case GREATER_OR_EQUAL:
            return new ByteGreaterOrEqualFilter(index, condition.expression);
          case LESS_OR_EQUAL:
            return new ByteLessOrEqualFilter(index, condition.expression);
          case GREATER:
            return new ByteGreaterFilter(index, condition.expression);
          case LESS:
            return new ByteLessFilter(index, condition.expression);
          // Operators outside the six comparisons are rejected with a message that includes the
          // condition's string form; each type branch uses its own code so the failing branch can
          // be told apart.
          default:
            throw new IllegalArgumentException(
                "[iCeMy1013]" + "Illegal operation '" + condition + "'");
        }
      }
      // Same mapping as the BYTE branch, but the filters read the operand with getChar, so the
      // short is compared with an unsigned char value.
      case CHAR: {
        switch (condition.getOp()) {
          case EQUAL:
            return new CharEqualFilter(index, condition.expression);
          case NOT_EQUAL:
            return new CharNotEqualFilter(index, condition.expression);
          case GREATER_OR_EQUAL:
            return new CharGreaterOrEqualFilter(index, condition.expression);
          case LESS_OR_EQUAL:
            return new CharLessOrEqualFilter(index, condition.expression);
          case GREATER:
            return new CharGreaterFilter(index, condition.expression);
          case LESS:
            return new CharLessFilter(index, condition.expression);
          default:
            throw new IllegalArgumentException(
                "[iCeMy1014]" + "Illegal operation '" + condition + "'");
        }
      }
      // Both sides are shorts here; Java promotes both to int before comparing, so no value is
      // lost.
      case SHORT: {
        switch (condition.getOp()) {
          case EQUAL:
            return new ShortEqualFilter(index, condition.expression);
          case NOT_EQUAL:
            return new ShortNotEqualFilter(index, condition.expression);
          case GREATER_OR_EQUAL:
            return new ShortGreaterOrEqualFilter(index, condition.expression);
          case LESS_OR_EQUAL:
            return new ShortLessOrEqualFilter(index, condition.expression);
          case GREATER:
            return new ShortGreaterFilter(index, condition.expression);
          case LESS:
            return new ShortLessFilter(index, condition.expression);
          default:
            throw new IllegalArgumentException(
                "[iCeMy1015]" + "Illegal operation '" + condition + "'");
        }
      }
      // The operand is read as an int and the short is widened to int, so an operand outside the
      // short range never matches on equality and orders by plain int order, e.g. 40000 is greater
      // than any short.
      case INT: {
        switch (condition.getOp()) {
          case EQUAL:
            return new IntEqualFilter(index, condition.expression);
          case NOT_EQUAL:
            return new IntNotEqualFilter(index, condition.expression);
          case GREATER_OR_EQUAL:
            return new IntGreaterOrEqualFilter(index, condition.expression);
          case LESS_OR_EQUAL:
            return new IntLessOrEqualFilter(index, condition.expression);
          case GREATER:
            return new IntGreaterFilter(index, condition.expression);
          case LESS:
            return new IntLessFilter(index, condition.expression);
          default:
            throw new IllegalArgumentException(
                "[iCeMy1016]" + "Illegal operation '" + condition + "'");
        }
      }
      // Long operands widen the short to long, so values beyond the int range still compare
      // exactly.
      case LONG: {
        switch (condition.getOp()) {
          case EQUAL:
            return new LongEqualFilter(index, condition.expression);
          case NOT_EQUAL:
            return new LongNotEqualFilter(index, condition.expression);
          case GREATER_OR_EQUAL:
            return new LongGreaterOrEqualFilter(index, condition.expression);
          case LESS_OR_EQUAL:
            return new LongLessOrEqualFilter(index, condition.expression);
          case GREATER:
            return new LongGreaterFilter(index, condition.expression);
          case LESS:
            return new LongLessFilter(index, condition.expression);
          default:
            throw new IllegalArgumentException(
                "[iCeMy1017]" + "Illegal operation '" + condition + "'");
        }
      }
      // Float operands convert the short to float; every short fits exactly in a float, so only
      // the operand's own precision and NaN affect the result.
      case FLOAT: {
        switch (condition.getOp()) {
          case EQUAL:
            return new FloatEqualFilter(index, condition.expression);
          case NOT_EQUAL:
            return new FloatNotEqualFilter(index, condition.expression);
          case GREATER_OR_EQUAL:
            return new FloatGreaterOrEqualFilter(index, condition.expression);
          case LESS_OR_EQUAL:
            return new FloatLessOrEqualFilter(index, condition.expression);
          case GREATER:
            return new FloatGreaterFilter(index, condition.expression);
          case LESS:
            return new FloatLessFilter(index, condition.expression);
          default:
            throw new IllegalArgumentException(
                "[iCeMy1018]" + "Illegal operation '" + condition + "'");
        }
      }
      // Double operands convert the short to double, again without loss on the short side.
      case DOUBLE: {
        switch (condition.getOp()) {
          case EQUAL:
            return new DoubleEqualFilter(index, condition.expression);
          case NOT_EQUAL:
            return new DoubleNotEqualFilter(index, condition.expression);
          case GREATER_OR_EQUAL:
            return new DoubleGreaterOrEqualFilter(index, condition.expression);
          case LESS_OR_EQUAL:
            return new DoubleLessOrEqualFilter(index, condition.expression);
          case GREATER:
            return new DoubleGreaterFilter(index, condition.expression);
          case LESS:
            return new DoubleLessFilter(index, condition.expression);
          default:
            throw new IllegalArgumentException(
                "[iCeMy1019]" + "Illegal operation '" + condition + "'");
        }
      }
      // The remaining non-numeric hints also yield null, like BOOLEAN.
      case STR: {
        return null;
      }
      case BYTES: {
        return null;
      }
      case DATE: {
        return null;
      }
      case OBJECT: {
        return null;
      }
      // Any hint not listed above throws, so adding a TypeHint constant without a case here fails
      // when a filter is created.
      default:
        throw new IllegalArgumentException("[iCeMy1020]");
    }
  }

  /**
   * Equality filter and base class for the other six equality variants, which inherit its fields,
   * constructor check, filterDirectly and weight and change only filter. It implements
   * ExtendedFilter, while the other five base classes implement ArrayInfFilter directly.
   */
  static class ByteEqualFilter implements ExtendedFilter {

    /**
     * Position of the short read from the tested array; fixed at construction and never negative.
     */
    protected final int index;
    /**
     * Supplies the right-hand value; it receives the tested array on each call rather than being a
     * fixed constant held here.
     */
    protected final Operand operand;

    public ByteEqualFilter(final int index, final Operand operand) {
      // Only negative positions are rejected; 0 is accepted and no upper bound is checked in the
      // constructor.
      if (index < 0) {
        throw new IllegalArgumentException("[iCeMy1001]");
      } else {
        this.index = index;
        this.operand = operand;
      }
    }

    /**
     * Byte operand: the short and the byte are both promoted to int, so a stored -5 equals a byte
     * operand of -5, while a stored 200 can never equal any byte, whose range stops at 127.
     */
    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) == operand.getByte(tested);
    }

    /**
     * A raw object argument is always refused with UnsupportedOperationException; the equality
     * variants inherit this unchanged.
     */
    @Override
    public boolean filterDirectly(final ArrayInf tester, final Object tested) {
      throw new UnsupportedOperationException("[iCeMy1002]");
    }

    /**
     * One more than the weight OP gives to EQUAL, shared by all equality variants since none of
     * them overrides it.
     */
    @Override
    public int weight() {
      return OP.EQUAL.weight() + 1;
    }
  }

  /**
   * The char operand is promoted to an int from 0 to 65535 while the short keeps its sign, so a
   * stored -1 does not equal char 0xFFFF even though both have the same 16 bits.
   */
  static class CharEqualFilter extends ByteEqualFilter {

    public CharEqualFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) == operand.getChar(tested);
    }
  }

  /**
   * Both sides are shorts and compare by value after promotion to int.
   */
  static class ShortEqualFilter extends ByteEqualFilter {

    public ShortEqualFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) == operand.getShort(tested);
    }
  }

  /**
   * Int operand: equality holds only when the int lies in the short range, e.g. operand 70000
   * never matches.
   */
  static class IntEqualFilter extends ByteEqualFilter {
    public IntEqualFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) == operand.getInt(tested);
    }
  }

  /**
   * Long operand compares after widening the short to long, with the same value semantics as the
   * int variant.
   */
  static class LongEqualFilter extends ByteEqualFilter {
    public LongEqualFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) == operand.getLong(tested);
    }
  }

  /**
   * Float operand: the short is converted to float first, so stored 3 equals 3.0f, while 3.5f
   * matches no short and a NaN operand never matches.
   */
  static class FloatEqualFilter extends ByteEqualFilter {
    public FloatEqualFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) == operand.getFloat(tested);
    }
  }

  /**
   * Double operand: same as the float variant with double conversion; stored 7 equals 7.0 but not
   * 7.000001.
   */
  static class DoubleEqualFilter extends ByteEqualFilter {
    public DoubleEqualFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) == operand.getDouble(tested);
    }
  }

  /**
   * Inequality base class laid out like ByteEqualFilter, with its own error codes; the six
   * variants override filter only.
   */
  static class ByteNotEqualFilter implements ArrayInfFilter {
    protected final int index;
    protected final Operand operand;

    public ByteNotEqualFilter(final int index, final Operand operand) {
      if (index < 0) {
        throw new IllegalArgumentException("[iCeMy1003]");
      } else {
        this.index = index;
        this.operand = operand;
      }
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      // Byte operand promoted to int along with the short; true whenever the two values differ.
      return tested.getShort(index) != operand.getByte(tested);
    }

    /**
     * Raw objects are refused here too, as in each of the six base classes.
     */
    @Override
    public boolean filterDirectly(final ArrayInf tester, final Object tested) {
      throw new UnsupportedOperationException("[iCeMy1004]");
    }

    /**
     * One more than OP's NOT_EQUAL weight, inherited by all inequality variants.
     */
    @Override
    public int weight() {
      return OP.NOT_EQUAL.weight() + 1;
    }
  }

  /**
   * A negative stored short always differs from a char operand, since the char is promoted to a
   * non-negative int.
   */
  static class CharNotEqualFilter extends ByteNotEqualFilter {
    public CharNotEqualFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) != operand.getChar(tested);
    }
  }

  static class ShortNotEqualFilter extends ByteNotEqualFilter {
    public ShortNotEqualFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) != operand.getShort(tested);
    }
  }

  static class IntNotEqualFilter extends ByteNotEqualFilter {
    public IntNotEqualFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) != operand.getInt(tested);
    }
  }

  static class LongNotEqualFilter extends ByteNotEqualFilter {
    public LongNotEqualFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) != operand.getLong(tested);
    }
  }

  /**
   * Because a NaN compares unequal to everything, a NaN float operand makes this filter return
   * true for every stored short.
   */
  static class FloatNotEqualFilter extends ByteNotEqualFilter {
    public FloatNotEqualFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) != operand.getFloat(tested);
    }
  }

  /**
   * Same as the float variant for a double operand, NaN included.
   */
  static class DoubleNotEqualFilter extends ByteNotEqualFilter {
    public DoubleNotEqualFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) != operand.getDouble(tested);
    }
  }

  /**
   * Greater-or-equal base class with the same fields, index check and filterDirectly refusal as
   * the equality base; weight is one above OP.GREATER_OR_EQUAL's.
   */
  static class ByteGreaterOrEqualFilter implements ArrayInfFilter {
    protected final int index;
    protected final Operand operand;

    public ByteGreaterOrEqualFilter(final int index, final Operand operand) {
      if (index < 0) {
        throw new IllegalArgumentException("[iCeMy1005]");
      } else {
        this.index = index;
        this.operand = operand;
      }
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) >= operand.getByte(tested);
    }

    @Override
    public boolean filterDirectly(final ArrayInf tester, final Object tested) {
      throw new UnsupportedOperationException("[iCeMy1006]");
    }

    @Override
    public int weight() {
      return OP.GREATER_OR_EQUAL.weight() + 1;
    }
  }

  /**
   * With a char operand the right side is never negative, so any negative stored short fails this
   * test; e.g. -1 >= 0 is false.
   */
  static class CharGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
    public CharGreaterOrEqualFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) >= operand.getChar(tested);
    }
  }

  static class ShortGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
    public ShortGreaterOrEqualFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) >= operand.getShort(tested);
    }
  }

  static class IntGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
    public IntGreaterOrEqualFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) >= operand.getInt(tested);
    }
  }

  static class LongGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
    public LongGreaterOrEqualFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) >= operand.getLong(tested);
    }
  }

  /**
   * With a float operand, a NaN makes >= false for every stored short, so nothing passes.
   */
  static class FloatGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
    public FloatGreaterOrEqualFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) >= operand.getFloat(tested);
    }
  }

  static class DoubleGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
    public DoubleGreaterOrEqualFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) >= operand.getDouble(tested);
    }
  }

  /**
   * Less-or-equal base class following the same pattern as the other bases; weight is one above
   * OP.LESS_OR_EQUAL's.
   */
  static class ByteLessOrEqualFilter implements ArrayInfFilter {
    protected final int index;
    protected final Operand operand;

    public ByteLessOrEqualFilter(final int index, final Operand operand) {
      if (index < 0) {
        throw new IllegalArgumentException("[iCeMy1007]");
      } else {
        this.index = index;
        this.operand = operand;
      }
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) <= operand.getByte(tested);
    }

    @Override
    public boolean filterDirectly(final ArrayInf tester, final Object tested) {
      throw new UnsupportedOperationException("[iCeMy1008]");
    }

    @Override
    public int weight() {
      return OP.LESS_OR_EQUAL.weight() + 1;
    }
  }

  /**
   * A negative stored short always passes against a char operand, since the char side is at least
   * 0.
   */
  static class CharLessOrEqualFilter extends ByteLessOrEqualFilter {
    public CharLessOrEqualFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) <= operand.getChar(tested);
    }
  }

  static class ShortLessOrEqualFilter extends ByteLessOrEqualFilter {
    public ShortLessOrEqualFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) <= operand.getShort(tested);
    }
  }

  /**
   * Int operand: a value above 32767 lets every stored short pass, e.g. any short <= 40000 is
   * true.
   */
  static class IntLessOrEqualFilter extends ByteLessOrEqualFilter {
    public IntLessOrEqualFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) <= operand.getInt(tested);
    }
  }

  static class LongLessOrEqualFilter extends ByteLessOrEqualFilter {
    public LongLessOrEqualFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) <= operand.getLong(tested);
    }
  }

  static class FloatLessOrEqualFilter extends ByteLessOrEqualFilter {
    public FloatLessOrEqualFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) <= operand.getFloat(tested);
    }
  }

  static class DoubleLessOrEqualFilter extends ByteLessOrEqualFilter {
    public DoubleLessOrEqualFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) <= operand.getDouble(tested);
    }
  }

  /**
   * Strict less-than base class; like the others it rejects negative positions and refuses
   * filterDirectly.
   */
  static class ByteLessFilter implements ArrayInfFilter {
    protected final int index;
    protected final Operand operand;

    public ByteLessFilter(final int index, final Operand operand) {
      if (index < 0) {
        throw new IllegalArgumentException("[iCeMy1009]");
      } else {
        this.index = index;
        this.operand = operand;
      }
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) < operand.getByte(tested);
    }

    @Override
    public boolean filterDirectly(final ArrayInf tester, final Object tested) {
      throw new UnsupportedOperationException("[iCeMy1010]");
    }

    /**
     * Weight one above OP.LESS, shared by the less-than variants since none overrides it.
     */
    @Override
    public int weight() {
      return OP.LESS.weight() + 1;
    }
  }

  static class CharLessFilter extends ByteLessFilter {
    public CharLessFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) < operand.getChar(tested);
    }
  }

  static class ShortLessFilter extends ByteLessFilter {
    public ShortLessFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) < operand.getShort(tested);
    }
  }

  static class IntLessFilter extends ByteLessFilter {
    public IntLessFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) < operand.getInt(tested);
    }
  }

  /**
   * Long operand: Long.MIN_VALUE lets no short pass, because the short is widened to long before
   * comparing and nothing is below that value.
   */
  static class LongLessFilter extends ByteLessFilter {
    public LongLessFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) < operand.getLong(tested);
    }
  }

  /**
   * Float operand: stored 2 < 2.5f is true after conversion to float; a NaN operand makes the test
   * false.
   */
  static class FloatLessFilter extends ByteLessFilter {
    public FloatLessFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) < operand.getFloat(tested);
    }
  }

  static class DoubleLessFilter extends ByteLessFilter {
    public DoubleLessFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) < operand.getDouble(tested);
    }
  }

  /**
   * Strict greater-than base class with the same fields and checks as the others; weight is one
   * above OP.GREATER's.
   */
  static class ByteGreaterFilter implements ArrayInfFilter {
    protected final int index;
    protected final Operand operand;

    public ByteGreaterFilter(final int index, final Operand operand) {
      if (index < 0) {
        throw new IllegalArgumentException("[iCeMy1011]");
      } else {
        this.index = index;
        this.operand = operand;
      }
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      // Byte operand: a stored 128 is greater than every byte, since the byte range ends at 127.
      return tested.getShort(index) > operand.getByte(tested);
    }

    @Override
    public boolean filterDirectly(final ArrayInf tester, final Object tested) {
      throw new UnsupportedOperationException("[iCeMy1012]");
    }

    @Override
    public int weight() {
      return OP.GREATER.weight() + 1;
    }
  }

  /**
   * A char operand of 0 lets only positive stored shorts pass; no negative short can exceed a
   * char.
   */
  static class CharGreaterFilter extends ByteGreaterFilter {
    public CharGreaterFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) > operand.getChar(tested);
    }
  }

  static class ShortGreaterFilter extends ByteGreaterFilter {
    public ShortGreaterFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) > operand.getShort(tested);
    }
  }

  /**
   * Int operand: a value below -32768, e.g. -40000, lets every stored short pass.
   */
  static class IntGreaterFilter extends ByteGreaterFilter {
    public IntGreaterFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) > operand.getInt(tested);
    }
  }

  static class LongGreaterFilter extends ByteGreaterFilter {
    public LongGreaterFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) > operand.getLong(tested);
    }
  }

  /**
   * Float operand: stored 5 > 4.5f is true after conversion; NaN gives false.
   */
  static class FloatGreaterFilter extends ByteGreaterFilter {
    public FloatGreaterFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) > operand.getFloat(tested);
    }
  }

  /**
   * Double operand variant; like all six greater-than classes it inherits the index check, weight
   * and filterDirectly refusal from ByteGreaterFilter.
   */
  static class DoubleGreaterFilter extends ByteGreaterFilter {
    public DoubleGreaterFilter(final int index, final Operand operand) {
      super(index, operand);
    }

    @Override
    public boolean filter(final ArrayInf tester, final ArrayInf tested) {
      return tested.getShort(index) > operand.getDouble(tested);
    }
  }
}
