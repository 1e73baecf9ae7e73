/*
 * Builds comparison filters that test a value read from a store against a value an Operand reads
 * from that same store, picking one class by type hint and operator. createFilter maps each
 * numeric hint (byte, char, short, int, long, float, double) and each of six comparisons to one
 * nested class. It returns null for boolean, string, bytes, date and object hints, and throws for
 * any other operator or hint. Every nested class uses the right store's getDouble at its index as
 * the left side and the operand, read with the getter for its hint and widened to double, as the
 * right side. Within each operator the Byte class holds the index check, the weight and the entry
 * points, and the six other classes inherit them and override only matches, so filter always runs
 * the subclass comparison while filterDirectly always throws.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.util.TypeHint;

/**
 * StoreFilter공장2
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class DoubleStoreFilterFactory {

  /**
   * Private so the class cannot be instantiated; createFilter is reached statically.
   */
  private DoubleStoreFilterFactory() {
  }

  /**
   * 양측 모두 접근자 있는 비교 필터를 생성.
   * @param index 접근자가 있는 쪽의 인덱스
   * @param hint 타입 힌트
   * @param condition 조건
   * @return {@link StoreFilter} 지원하지 않는 타입이면 null
   */
  public static StoreFilter createFilter(final int index, final TypeHint hint, final Conditions.Condition2 condition) {
    // The hint picks the getter used on the operand, and condition.getOp() then picks the
    // comparison; the index is passed through unchanged, and condition.expression becomes the
    // accessor of the returned filter.
    switch (hint) {
      case BOOLEAN: {
        // Boolean hints get no two-accessor filter; callers receive null instead of an exception
        // and must check for it before calling filter.
        return null;
      }
      case BYTE: {
        // Each numeric case follows the same six-way mapping (EQUAL, NOT_EQUAL, GREATER_OR_EQUAL,
        // LESS_OR_EQUAL, GREATER, LESS); only the class family differs between the hint cases.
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
          default:
            // Any operator outside the six comparisons ends here rather than returning null, so an
            // unsupported operator on a numeric hint is an error while an unsupported hint is not;
            // the message embeds the condition's string form.
            throw new IllegalArgumentException("[iCeMy1013]Illegal operation '" + condition + "'");
        }
      }
      // The char operand is read with getChar, so it compares as an unsigned value from 0 to 65535
      // once widened.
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
            throw new IllegalArgumentException("[iCeMy1014]Illegal operation '" + condition + "'");
        }
      }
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
            throw new IllegalArgumentException("[iCeMy1015]Illegal operation '" + condition + "'");
        }
      }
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
            throw new IllegalArgumentException("[iCeMy1016]Illegal operation '" + condition + "'");
        }
      }
      // Long operands are widened to double before comparing, so magnitudes above 2^53 are rounded
      // first.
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
            throw new IllegalArgumentException("[iCeMy1017]Illegal operation '" + condition + "'");
        }
      }
      // Float operands are widened exactly to double, but a float literal and the nearby double
      // are usually different numbers.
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
            throw new IllegalArgumentException("[iCeMy1018]Illegal operation '" + condition + "'");
        }
      }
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
            throw new IllegalArgumentException("[iCeMy1019]Illegal operation '" + condition + "'");
        }
      }

      // These four hints fall through to one shared null result, the same outcome as BOOLEAN.
      case STR:
      case BYTES:
      case DATE:
      case OBJECT: {
        return null;
      }

      default:
        // Reached only for a TypeHint constant not named in any case above; it throws rather than
        // returning null.
        throw new IllegalArgumentException("[iCeMy1020]");
    }
  }

  //////////////////////////////////////////////////////////////////////////////////////////////////////////////
  // 같음
  //////////////////////////////////////////////////////////////////////////////////////////////////////////////

  static class ByteEqualFilter implements EqualityFilter {
    /**
     * 값 접근자 색인
     */
    protected final int index;
    /**
     * 접근자
     */
    protected final Operand accessor;

    /**
     * Rejects a negative index at construction, and every other equality class runs this check
     * through its super call. No upper bound is checked here, and the accessor is stored without a
     * null check, so a null accessor fails only when matches dereferences it.
     */
    public ByteEqualFilter(final int index, final Operand accessor) {
      if (index < 0) {
        throw new IllegalArgumentException("[iCeMy1001]");
      }
      this.index = index;
      this.accessor = accessor;
    }

    /**
     * The left store is not read; both sides come from the right store. The byte from the accessor
     * is promoted to double for ==, and every byte value from -128 to 127 is exact, so a stored
     * 7.0 equals an operand byte 7. A stored NaN never matches.
     */
    public boolean matches(final BitStructStore left, final BitStructStore right) {
      return right.getDouble(this.index) == this.accessor.getByte(right);
    }

    /**
     * Every equality class inherits this and none overrides it, so the direct path throws for all
     * seven of them.
     */
    public boolean matchesDirectly(final BitStructStore left, final Object data) {
      throw new UnsupportedOperationException("[iCeMy1002]");
    }

    /**
     * One above the weight OP assigns to EQUAL, and the same for every equality subclass, since
     * none overrides weight.
     */
    @Override
    public int weight() {
      return OP.EQUAL.weight() + 1;
    }

    /**
     * Routes the direct path through matchesDirectly, so it throws UnsupportedOperationException
     * for this class and every subclass.
     */
    @Override
    public boolean filterDirectly(final BitStructStore left, final Object data) {
      return matchesDirectly(left, data);
    }

    /**
     * Calls matches by virtual dispatch, so a CharEqualFilter or a subclass of it runs its own
     * override rather than the byte comparison above.
     */
    @Override
    public boolean filter(final BitStructStore left, final BitStructStore right) {
      return matches(left, right);
    }
  }

  /**
   * Extends the byte class only to reuse its constructor check, weight and entry points; only
   * matches changes.
   */
  static class CharEqualFilter extends ByteEqualFilter {
    public CharEqualFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(final BitStructStore left, final BitStructStore right) {
      return right.getDouble(this.index) == this.accessor.getChar(right);
    }

  }

  /**
   * Inherits from the char class, which in turn inherits from the byte class, so the index check
   * still runs once through the super chain.
   */
  static class ShortEqualFilter extends CharEqualFilter {
    public ShortEqualFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(final BitStructStore left, final BitStructStore right) {
      // A short widens to double exactly with its sign kept, so an operand -32768 equals a stored
      // -32768.0.
      return right.getDouble(this.index) == this.accessor.getShort(right);
    }
  }

  /**
   * Extends the char class, not the short class; only the overridden matches differs between these
   * siblings.
   */
  static class IntEqualFilter extends CharEqualFilter {
    public IntEqualFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(final BitStructStore left, final BitStructStore right) {
      // Every int fits exactly in a double, so for example Integer.MIN_VALUE equals a stored
      // -2147483648.0 with no rounding.
      return right.getDouble(this.index) == this.accessor.getInt(right);
    }

  }

  static class LongEqualFilter extends CharEqualFilter {
    public LongEqualFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(final BitStructStore left, final BitStructStore right) {
      // The long is converted to double before ==, so 9007199254740993 becomes 9007199254740992.0
      // and equals a stored 9007199254740992.0; longs differing only below the double's precision
      // compare equal.
      return right.getDouble(this.index) == this.accessor.getLong(right);
    }

  }

  static class FloatEqualFilter extends CharEqualFilter {
    public FloatEqualFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(final BitStructStore left, final BitStructStore right) {
      // The float operand is widened first, so 0.1f becomes 0.10000000149011612 and does not equal
      // a stored 0.1; values exact in both types, such as 0.5, do match.
      return right.getDouble(this.index) == this.accessor.getFloat(right);
    }

  }

  static class DoubleEqualFilter extends CharEqualFilter {
    public DoubleEqualFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(final BitStructStore left, final BitStructStore right) {
      // Plain double ==, so 0.0 equals -0.0 and NaN on either side makes the result false.
      return right.getDouble(this.index) == this.accessor.getDouble(right);
    }
  }

  ///////////////////////////////////////////////////////////////////////////////////////////////////////////
  // 같지않음
  ///////////////////////////////////////////////////////////////////////////////////////////////////////////

  static class ByteNotEqualFilter implements StoreFilter {
    /**
     * 값 접근자 색인
     */
    protected final int index;
    /**
     * 접근자
     */
    protected final Operand accessor;

    /**
     * Same layout and index check as the equality family, but this class implements StoreFilter
     * directly, not EqualityFilter; all six subclasses inherit this constructor.
     */
    public ByteNotEqualFilter(final int index, final Operand accessor) {
      if (index < 0) {
        throw new IllegalArgumentException("[iCeMy1003]");
      }
      this.index = index;
      this.accessor = accessor;
    }

    public boolean matches(final BitStructStore left, final BitStructStore right) {
      // The negation of the byte equality test; because NaN is unequal to everything, a stored NaN
      // makes this true for any operand.
      return right.getDouble(this.index) != this.accessor.getByte(right);
    }

    /**
     * Every not-equal class inherits this throwing method, since none of them overrides it.
     */
    public boolean matchesDirectly(final BitStructStore left, final Object data) {
      throw new UnsupportedOperationException("[iCeMy1004]");
    }

    @Override
    public int weight() {
      // One above OP.NOT_EQUAL's weight; all seven not-equal classes report this value.
      return OP.NOT_EQUAL.weight() + 1;
    }

    @Override
    public boolean filterDirectly(final BitStructStore left, final Object data) {
      // Sends the direct path to matchesDirectly, which throws for every not-equal class.
      return matchesDirectly(left, data);
    }

    @Override
    public boolean filter(final BitStructStore left, final BitStructStore right) {
      // Dispatches to the matches override of the runtime class, so the typed getter of the
      // subclass is used.
      return matches(left, right);
    }
  }

  /**
   * Overrides only matches; index, accessor, weight and both entry points come from the byte
   * class.
   */
  static class CharNotEqualFilter extends ByteNotEqualFilter {
    public CharNotEqualFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(final BitStructStore left, final BitStructStore right) {
      // An operand char is widened as unsigned, so operand 'a' (97.0) is unequal to a stored 65.0
      // and the filter passes.
      return right.getDouble(this.index) != this.accessor.getChar(right);
    }

  }

  static class ShortNotEqualFilter extends CharNotEqualFilter {
    public ShortNotEqualFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(final BitStructStore left, final BitStructStore right) {
      // The short operand keeps its sign when widened, so -1 is unequal to a stored 65535.0.
      return right.getDouble(this.index) != this.accessor.getShort(right);
    }

  }

  static class IntNotEqualFilter extends CharNotEqualFilter {
    public IntNotEqualFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(final BitStructStore left, final BitStructStore right) {
      // The int operand widens exactly, so this is a true integer inequality against the stored
      // double.
      return right.getDouble(this.index) != this.accessor.getInt(right);
    }

  }

  static class LongNotEqualFilter extends CharNotEqualFilter {
    public LongNotEqualFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(final BitStructStore left, final BitStructStore right) {
      // After rounding to double, 9007199254740993 and a stored 9007199254740992.0 are considered
      // equal, so this returns false for them.
      return right.getDouble(this.index) != this.accessor.getLong(right);
    }

  }

  static class FloatNotEqualFilter extends CharNotEqualFilter {
    public FloatNotEqualFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(final BitStructStore left, final BitStructStore right) {
      // A stored 0.1 and an operand 0.1f differ after widening, so this returns true for that
      // pair.
      return right.getDouble(this.index) != this.accessor.getFloat(right);
    }

  }

  static class DoubleNotEqualFilter extends CharNotEqualFilter {
    public DoubleNotEqualFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(final BitStructStore left, final BitStructStore right) {
      // Plain double !=, true when either side is NaN and false for 0.0 against -0.0.
      return right.getDouble(this.index) != this.accessor.getDouble(right);
    }
  }

  ///////////////////////////////////////////////////////////////////////////////////////////////////////////
  // 크거나 같음
  ///////////////////////////////////////////////////////////////////////////////////////////////////////////

  static class ByteGreaterOrEqualFilter implements StoreFilter {
    /**
     * 값 접근자 색인
     */
    protected final int index;
    /**
     * 접근자
     */
    protected final Operand accessor;

    /**
     * Rejects a negative index; the six greater-or-equal subclasses reach this through their super
     * calls and add no checks of their own.
     */
    public ByteGreaterOrEqualFilter(final int index, final Operand accessor) {
      if (index < 0) {
        throw new IllegalArgumentException("[iCeMy1005]");
      }
      this.index = index;
      this.accessor = accessor;
    }

    public boolean matches(final BitStructStore left, final BitStructStore right) {
      // True when the stored value is at least the widened byte, for example stored 5.0 against
      // operand 5 passes and stored 4.5 fails; any NaN makes it false.
      return right.getDouble(this.index) >= this.accessor.getByte(right);
    }

    public boolean matchesDirectly(final BitStructStore left, final Object data) {
      // Inherited unchanged by every greater-or-equal class, so none supports the direct path.
      throw new UnsupportedOperationException("[iCeMy1006]");
    }

    @Override
    public int weight() {
      // One above OP.GREATER_OR_EQUAL's weight, shared by the whole family.
      return OP.GREATER_OR_EQUAL.weight() + 1;
    }

    @Override
    public boolean filterDirectly(final BitStructStore left, final Object data) {
      // Forwards to matchesDirectly, which always throws here.
      return matchesDirectly(left, data);
    }

    @Override
    public boolean filter(final BitStructStore left, final BitStructStore right) {
      // Runs whichever matches the runtime class overrides.
      return matches(left, right);
    }
  }

  static class CharGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
    public CharGreaterOrEqualFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(final BitStructStore left, final BitStructStore right) {
      return right.getDouble(this.index) >= this.accessor.getChar(right);
    }

  }

  static class ShortGreaterOrEqualFilter extends CharGreaterOrEqualFilter {
    public ShortGreaterOrEqualFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(final BitStructStore left, final BitStructStore right) {
      return right.getDouble(this.index) >= this.accessor.getShort(right);
    }

  }

  static class IntGreaterOrEqualFilter extends CharGreaterOrEqualFilter {
    public IntGreaterOrEqualFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(final BitStructStore left, final BitStructStore right) {
      return right.getDouble(this.index) >= this.accessor.getInt(right);
    }

  }

  static class LongGreaterOrEqualFilter extends CharGreaterOrEqualFilter {
    public LongGreaterOrEqualFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(final BitStructStore left, final BitStructStore right) {
      // Rounding of the long applies before >=, so stored 9007199254740992.0 counts as greater or
      // equal to operand 9007199254740993.
      return right.getDouble(this.index) >= this.accessor.getLong(right);
    }

  }

  static class FloatGreaterOrEqualFilter extends CharGreaterOrEqualFilter {
    public FloatGreaterOrEqualFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(final BitStructStore left, final BitStructStore right) {
      // Widened 0.1f is slightly above 0.1, so a stored 0.1 fails this test against operand 0.1f.
      return right.getDouble(this.index) >= this.accessor.getFloat(right);
    }

  }

  static class DoubleGreaterOrEqualFilter extends CharGreaterOrEqualFilter {
    public DoubleGreaterOrEqualFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(final BitStructStore left, final BitStructStore right) {
      // Plain double >=; -0.0 >= 0.0 is true, and any NaN gives false.
      return right.getDouble(this.index) >= this.accessor.getDouble(right);
    }
  }

  ///////////////////////////////////////////////////////////////////////////////////////////////////////////
  // 작거나 같음
  ///////////////////////////////////////////////////////////////////////////////////////////////////////////

  static class ByteLessOrEqualFilter implements StoreFilter {
    /**
     * 값 접근자 색인
     */
    protected final int index;
    /**
     * 접근자
     */
    protected final Operand accessor;

    /**
     * Same negative-index rejection, inherited by the six less-or-equal subclasses.
     */
    public ByteLessOrEqualFilter(final int index, final Operand accessor) {
      if (index < 0) {
        throw new IllegalArgumentException("[iCeMy1007]");
      }
      this.index = index;
      this.accessor = accessor;
    }

    public boolean matches(final BitStructStore left, final BitStructStore right) {
      // True when the stored value does not exceed the widened byte, for example stored -128.0
      // against operand -128 passes; NaN gives false.
      return right.getDouble(this.index) <= this.accessor.getByte(right);
    }

    public boolean matchesDirectly(final BitStructStore left, final Object data) {
      // No less-or-equal class overrides this, so the direct path throws for all of them.
      throw new UnsupportedOperationException("[iCeMy1008]");
    }

    @Override
    public int weight() {
      // One above OP.LESS_OR_EQUAL's weight for every class in this family.
      return OP.LESS_OR_EQUAL.weight() + 1;
    }

    @Override
    public boolean filterDirectly(final BitStructStore left, final Object data) {
      // Forwards to matchesDirectly, which always throws.
      return matchesDirectly(left, data);
    }

    @Override
    public boolean filter(final BitStructStore left, final BitStructStore right) {
      // Uses the runtime class's matches, so the typed getter of the subclass applies.
      return matches(left, right);
    }
  }

  static class CharLessOrEqualFilter extends ByteLessOrEqualFilter {
    public CharLessOrEqualFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(BitStructStore left, BitStructStore right) {
      return right.getDouble(this.index) <= this.accessor.getChar(right);
    }

  }

  static class ShortLessOrEqualFilter extends CharLessOrEqualFilter {
    public ShortLessOrEqualFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(BitStructStore left, BitStructStore right) {
      return right.getDouble(this.index) <= this.accessor.getShort(right);
    }

  }

  static class IntLessOrEqualFilter extends CharLessOrEqualFilter {
    public IntLessOrEqualFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(BitStructStore left, BitStructStore right) {
      return right.getDouble(this.index) <= this.accessor.getInt(right);
    }

  }

  static class LongLessOrEqualFilter extends CharLessOrEqualFilter {
    public LongLessOrEqualFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(BitStructStore left, BitStructStore right) {
      // After the long is rounded to double, stored 9007199254740992.0 counts as less than or
      // equal to operand 9007199254740993.
      return right.getDouble(this.index) <= this.accessor.getLong(right);
    }

  }

  static class FloatLessOrEqualFilter extends CharLessOrEqualFilter {
    public FloatLessOrEqualFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(BitStructStore left, BitStructStore right) {
      // Stored 0.1 is below widened 0.1f (0.10000000149011612), so this passes for that pair.
      return right.getDouble(this.index) <= this.accessor.getFloat(right);
    }

  }

  static class DoubleLessOrEqualFilter extends CharLessOrEqualFilter {
    public DoubleLessOrEqualFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(BitStructStore left, BitStructStore right) {
      // Plain double <=; NaN on either side gives false.
      return right.getDouble(this.index) <= this.accessor.getDouble(right);
    }
  }

  ///////////////////////////////////////////////////////////////////////////////////////////////////////////
  // 큼
  ///////////////////////////////////////////////////////////////////////////////////////////////////////////

  static class ByteGreaterFilter implements StoreFilter {
    /**
     * 값 접근자 색인
     */
    protected final int index;
    /**
     * 접근자
     */
    protected final Operand accessor;

    /**
     * Rejects a negative index for this class and the six greater-than subclasses that call super.
     */
    public ByteGreaterFilter(final int index, final Operand accessor) {
      if (index < 0) {
        throw new IllegalArgumentException("[iCeMy1011]");
      }
      this.index = index;
      this.accessor = accessor;
    }

    public boolean matches(final BitStructStore left, final BitStructStore right) {
      // Strict comparison, so stored 5.0 against operand 5 fails while stored 5.5 passes; NaN
      // gives false.
      return right.getDouble(this.index) > this.accessor.getByte(right);
    }

    public boolean matchesDirectly(final BitStructStore left, final Object data) {
      // Inherited by every greater-than class, so the direct path never returns a result.
      throw new UnsupportedOperationException("[iCeMy1012]");
    }

    @Override
    public int weight() {
      // One above OP.GREATER's weight, and no subclass changes it.
      return OP.GREATER.weight() + 1;
    }

    @Override
    public boolean filterDirectly(final BitStructStore left, final Object data) {
      // Forwards to the always-throwing matchesDirectly.
      return matchesDirectly(left, data);
    }

    @Override
    public boolean filter(final BitStructStore left, final BitStructStore right) {
      // Dispatches to the runtime class's matches override.
      return matches(left, right);
    }
  }

  static class CharGreaterFilter extends ByteGreaterFilter {
    public CharGreaterFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(BitStructStore left, BitStructStore right) {
      return right.getDouble(this.index) > this.accessor.getChar(right);
    }

  }

  static class ShortGreaterFilter extends CharGreaterFilter {
    public ShortGreaterFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(BitStructStore left, BitStructStore right) {
      return right.getDouble(this.index) > this.accessor.getShort(right);
    }

  }

  static class IntGreaterFilter extends CharGreaterFilter {
    public IntGreaterFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(BitStructStore left, BitStructStore right) {
      return right.getDouble(this.index) > this.accessor.getInt(right);
    }

  }

  static class LongGreaterFilter extends CharGreaterFilter {
    public LongGreaterFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(BitStructStore left, BitStructStore right) {
      // Strictness is lost above 2^53: operand 9007199254740993 rounds to 9007199254740992.0, so a
      // stored 9007199254740992.0 is not greater.
      return right.getDouble(this.index) > this.accessor.getLong(right);
    }

  }

  static class FloatGreaterFilter extends CharGreaterFilter {
    public FloatGreaterFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(BitStructStore left, BitStructStore right) {
      // Stored 0.1 is not greater than widened 0.1f, so this fails for that pair.
      return right.getDouble(this.index) > this.accessor.getFloat(right);
    }

  }

  static class DoubleGreaterFilter extends CharGreaterFilter {
    public DoubleGreaterFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(BitStructStore left, BitStructStore right) {
      // Plain double >; 0.0 > -0.0 is false and any NaN gives false.
      return right.getDouble(this.index) > this.accessor.getDouble(right);
    }
  }

  ///////////////////////////////////////////////////////////////////////////////////////////////////////////
  // 작음
  ///////////////////////////////////////////////////////////////////////////////////////////////////////////

  static class ByteLessFilter implements StoreFilter {
    /**
     * 값 접근자 색인
     */
    protected final int index;
    /**
     * 접근자
     */
    protected final Operand accessor;

    /**
     * Rejects a negative index here and, through super, in the six less-than subclasses.
     */
    public ByteLessFilter(final int index, final Operand accessor) {
      if (index < 0) {
        throw new IllegalArgumentException("[iCeMy1009]");
      }
      this.index = index;
      this.accessor = accessor;
    }

    public boolean matches(final BitStructStore left, final BitStructStore right) {
      // Strict comparison against the widened byte, for example stored -129.0 is below every byte
      // operand.
      return right.getDouble(this.index) < this.accessor.getByte(right);
    }

    public boolean matchesDirectly(final BitStructStore left, final Object data) {
      // Inherited by every less-than class, so none supports the direct path.
      throw new UnsupportedOperationException("[iCeMy1010]");
    }

    @Override
    public int weight() {
      // One above OP.LESS's weight, shared by all seven less-than classes.
      return OP.LESS.weight() + 1;
    }

    @Override
    public boolean filterDirectly(final BitStructStore left, final Object data) {
      // Forwards to matchesDirectly, which throws.
      return matchesDirectly(left, data);
    }

    @Override
    public boolean filter(final BitStructStore left, final BitStructStore right) {
      // Uses the runtime class's matches, so the subclass comparison runs.
      return matches(left, right);
    }
  }

  static class CharLessFilter extends ByteLessFilter {
    public CharLessFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(BitStructStore left, BitStructStore right) {
      // Any negative stored value is below every char operand, because chars widen to 0.0 or more.
      return right.getDouble(this.index) < this.accessor.getChar(right);
    }

  }

  static class ShortLessFilter extends CharLessFilter {
    public ShortLessFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(BitStructStore left, BitStructStore right) {
      return right.getDouble(this.index) < this.accessor.getShort(right);
    }

  }

  static class IntLessFilter extends CharLessFilter {
    public IntLessFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(BitStructStore left, BitStructStore right) {
      return right.getDouble(this.index) < this.accessor.getInt(right);
    }

  }

  static class LongLessFilter extends CharLessFilter {
    public LongLessFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(BitStructStore left, BitStructStore right) {
      // Operand 9007199254740993 rounds down to 9007199254740992.0, so a stored 9007199254740992.0
      // is not less than it.
      return right.getDouble(this.index) < this.accessor.getLong(right);
    }

  }

  static class FloatLessFilter extends CharLessFilter {
    public FloatLessFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(BitStructStore left, BitStructStore right) {
      // Stored 0.1 is below widened 0.1f, so this passes for that pair.
      return right.getDouble(this.index) < this.accessor.getFloat(right);
    }

  }

  static class DoubleLessFilter extends CharLessFilter {
    public DoubleLessFilter(final int index, final Operand accessor) {
      super(index, accessor);
    }

    @Override
    public boolean matches(BitStructStore left, BitStructStore right) {
      // Plain double <; NaN on either side gives false, and -0.0 < 0.0 is false.
      return right.getDouble(this.index) < this.accessor.getDouble(right);
    }
  }
}
