/*
 * Builds filters that compare one float-valued slot of an ArrayInf record with an operand, picking
 * the comparison class from the operand's type hint and the condition's operator. create is the
 * only method that dispatches: it maps the seven hints from BYTE to DOUBLE and six operators onto
 * forty-two filter classes, and returns null for the hints it does not handle. Each filter keeps a
 * non-negative slot index and an operand. On each call it reads the slot with getFloat, evaluates
 * the operand against the same tested record, and compares the two using Java's binary numeric
 * promotion. Per operator, a Byte class holds the fields, index check, weight and filterDirectly,
 * and the six other types override only filter.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.util.TypeHint;

/**
 * Has no state and no instances; only the static create method is used from outside. The nested
 * filter classes are package-private, so code in the same package can also construct them directly
 * and skip create's hint and operator dispatch.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class FloatArrayInfFilterFactory
{
    /**
     * The private constructor blocks instantiation; the class keeps no state an instance could
     * carry.
     */
    private FloatArrayInfFilterFactory()
    {
    }
    /**
     * index is the slot of the tested record that every returned filter reads as a float. hint
     * names the operand's type and picks the getter called on cond.expression; it does not change
     * how the slot is read. Callers must check for null, which BOOLEAN, STR, BYTES, DATE and
     * OBJECT return. IllegalArgumentException comes from an operator outside the six comparisons,
     * from a hint with no case, or from a filter constructor given a negative index.
     */
    public static ArrayInfFilter create(int index, TypeHint hint, Conditions.Condition2 cond)
    {
        // A null hint throws NullPointerException here, as any Java enum switch does. In the
        // numeric branches cond.getOp() must likewise return a non-null operator.
        switch(hint)
        {
        // BOOLEAN has no float comparison in this factory, so null is returned instead of a
        // filter.
        case BOOLEAN: return null;
        // Example: BYTE with GREATER gives ByteGreaterFilter, which compares the slot with
        // operand.getByte(tested) promoted to float. Every inner case returns or throws, so no
        // branch falls through into the next hint.
        case BYTE   :
            switch(cond.getOp())
            {
            case EQUAL: return new ByteEqualFilter(index, cond.expression);
            case NOT_EQUAL: return new ByteNotEqualFilter(index, cond.expression);
            case GREATER_OR_EQUAL: return new ByteGreaterOrEqualFilter(index, cond.expression);
            case LESS_OR_EQUAL: return new ByteLessOrEqualFilter(index, cond.expression);
            case GREATER: return new ByteGreaterFilter(index, cond.expression);
            case LESS: return new ByteLessFilter(index, cond.expression);
            default:
            // Any other OP value lands here. The message carries cond's string form and a code
            // that differs per hint, so the text shows which branch rejected it.
            throw new IllegalArgumentException(new StringBuilder("[iCeMy1013]Illegal operation '").append(cond).append("'").toString());
            }
        // A CHAR operand is read with getChar and compared by its unsigned code value.
        case CHAR   :
            switch(cond.getOp())
            {
            case EQUAL: return new CharEqualFilter(index, cond.expression);
            case NOT_EQUAL: return new CharNotEqualFilter(index, cond.expression);
            case GREATER_OR_EQUAL: return new CharGreaterOrEqualFilter(index, cond.expression);
            case LESS_OR_EQUAL: return new CharLessOrEqualFilter(index, cond.expression);
            case GREATER: return new CharGreaterFilter(index, cond.expression);
            case LESS: return new CharLessFilter(index, cond.expression);
            default:
            throw new IllegalArgumentException(new StringBuilder("[iCeMy1014]Illegal operation '").append(cond).append("'").toString());
            }
        case SHORT  :
            switch(cond.getOp())
            {
            case EQUAL: return new ShortEqualFilter(index, cond.expression);
            case NOT_EQUAL: return new ShortNotEqualFilter(index, cond.expression);
            case GREATER_OR_EQUAL: return new ShortGreaterOrEqualFilter(index, cond.expression);
            case LESS_OR_EQUAL: return new ShortLessOrEqualFilter(index, cond.expression);
            case GREATER: return new ShortGreaterFilter(index, cond.expression);
            case LESS: return new ShortLessFilter(index, cond.expression);
            default:
            throw new IllegalArgumentException(new StringBuilder("[iCeMy1015]Illegal operation '").append(cond).append("'").toString());
            }
        case INT    :
            switch(cond.getOp())
            {
            case EQUAL: return new IntEqualFilter(index, cond.expression);
            case NOT_EQUAL: return new IntNotEqualFilter(index, cond.expression);
            case GREATER_OR_EQUAL: return new IntGreaterOrEqualFilter(index, cond.expression);
            case LESS_OR_EQUAL: return new IntLessOrEqualFilter(index, cond.expression);
            case GREATER: return new IntGreaterFilter(index, cond.expression);
            case LESS: return new IntLessFilter(index, cond.expression);
            default:
            throw new IllegalArgumentException(new StringBuilder("[iCeMy1016]Illegal operation '").append(cond).append("'").toString());
            }
        // LONG operands are converted to float before comparing, so large values may be rounded;
        // see LongEqualFilter.
        case LONG   :
            switch(cond.getOp())
            {
            case EQUAL: return new LongEqualFilter(index, cond.expression);
            case NOT_EQUAL: return new LongNotEqualFilter(index, cond.expression);
            case GREATER_OR_EQUAL: return new LongGreaterOrEqualFilter(index, cond.expression);
            case LESS_OR_EQUAL: return new LongLessOrEqualFilter(index, cond.expression);
            case GREATER: return new LongGreaterFilter(index, cond.expression);
            case LESS: return new LongLessFilter(index, cond.expression);
            default:
            throw new IllegalArgumentException(new StringBuilder("[iCeMy1017]Illegal operation '").append(cond).append("'").toString());
            }
        // FLOAT is the only hint where both sides are already float and no conversion happens.
        case FLOAT  :
            switch(cond.getOp())
            {
            case EQUAL: return new FloatEqualFilter(index, cond.expression);
            case NOT_EQUAL: return new FloatNotEqualFilter(index, cond.expression);
            case GREATER_OR_EQUAL: return new FloatGreaterOrEqualFilter(index, cond.expression);
            case LESS_OR_EQUAL: return new FloatLessOrEqualFilter(index, cond.expression);
            case GREATER: return new FloatGreaterFilter(index, cond.expression);
            case LESS: return new FloatLessFilter(index, cond.expression);
            default:
            throw new IllegalArgumentException(new StringBuilder("[iCeMy1018]Illegal operation '").append(cond).append("'").toString());
            }
        // A DOUBLE operand forces the stored float to widen to double, so these comparisons run in
        // double precision.
        case DOUBLE :
            switch(cond.getOp())
            {
            case EQUAL: return new DoubleEqualFilter(index, cond.expression);
            case NOT_EQUAL: return new DoubleNotEqualFilter(index, cond.expression);
            case GREATER_OR_EQUAL: return new DoubleGreaterOrEqualFilter(index, cond.expression);
            case LESS_OR_EQUAL: return new DoubleLessOrEqualFilter(index, cond.expression);
            case GREATER: return new DoubleGreaterFilter(index, cond.expression);
            case LESS: return new DoubleLessFilter(index, cond.expression);
            default:
            throw new IllegalArgumentException(new StringBuilder("[iCeMy1019]Illegal operation '").append(cond).append("'").toString());
            }
        // Like BOOLEAN, these four hints return null rather than throwing, unlike the default
        // branch below.
        case STR    : return null;
        case BYTES  : return null;
        case DATE   : return null;
        case OBJECT : return null;
        // Reached only by a TypeHint constant not listed above; unlike the operator errors, this
        // message carries no condition text.
        default: throw new IllegalArgumentException("[iCeMy1020]");
        }
    }
    /**
     * Base of the EQUAL family. It holds the index and operand, checks the index, and supplies
     * filterDirectly and weight; the six subclasses override only filter. It implements
     * ExtendedFilter while the other five bases implement ArrayInfFilter, so ExtendedFilter must
     * be an ArrayInfFilter subtype for create to return it. Because the subclasses extend it,
     * instanceof ByteEqualFilter is true for all seven EQUAL filters.
     */
    static class ByteEqualFilter implements ExtendedFilter
    {
        /**
         * Slot of the tested record read as a float; protected so the subclasses' filter overrides
         * can use it. Set once and never negative.
         */
        protected final int index;
        /**
         * Supplies the right-hand value and is evaluated against the tested record on each call.
         * It is stored without a null check, so a null operand fails only when filter runs.
         */
        protected final Operand operand;
        public ByteEqualFilter(int index, Operand operand)
        {
            // Only the lower bound is checked here. Whether index fits the record becomes visible
            // only when getFloat is called.
            if(index < 0) throw new IllegalArgumentException("[iCeMy1001]");
            this.index = index;
            this.operand = operand;
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            // tester is not read: both the slot value and the operand come from tested. A byte
            // widens to float exactly, so operand -3 matches a stored -3.0f. A NaN in the slot
            // never matches.
            return tested.getFloat(index) == operand.getByte(tested);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested)
        {
            // Subclasses inherit this, so no EQUAL filter from this factory can test a raw Object
            // directly.
            throw new UnsupportedOperationException("[iCeMy1002]");
        }
        @Override
        public int weight()
        {
            // Subclasses do not override this, so all seven EQUAL filters report the same weight
            // whatever the operand type.
            return OP.EQUAL.weight() + 1;
        }
    }
    /**
     * Inherits fields, index check, filterDirectly and weight, and replaces only the comparison.
     */
    static class CharEqualFilter extends ByteEqualFilter
    {
        public CharEqualFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            // The char is promoted by its code value, not by the digit it shows: '7' compares as
            // 55.0f, so a stored 7.0f does not match it.
            return tested.getFloat(index) == operand.getChar(tested);
        }
    }
    static class ShortEqualFilter extends ByteEqualFilter
    {
        public ShortEqualFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            return tested.getFloat(index) == operand.getShort(tested);
        }
    }
    static class IntEqualFilter extends ByteEqualFilter
    {
        public IntEqualFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            // int-to-float conversion rounds beyond 2^24. The int 16777217 becomes 16777216.0f, so
            // a stored 16777216.0f compares equal to it.
            return tested.getFloat(index) == operand.getInt(tested);
        }
    }
    static class LongEqualFilter extends ByteEqualFilter
    {
        public LongEqualFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            // Distinct longs can collapse to one float. 1099511627777L rounds to 1099511627776.0f,
            // so it equals that stored value, as does 1099511627776L.
            return tested.getFloat(index) == operand.getLong(tested);
        }
    }
    static class FloatEqualFilter extends ByteEqualFilter
    {
        public FloatEqualFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            // Same-type comparison, yet NaN never equals NaN under ==, and 0.0f equals -0.0f.
            return tested.getFloat(index) == operand.getFloat(tested);
        }
    }
    static class DoubleEqualFilter extends ByteEqualFilter
    {
        public DoubleEqualFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            // The stored float widens exactly to double. A stored 0.1f becomes
            // 0.10000000149011612, so it does not equal a double operand of 0.1.
            return tested.getFloat(index) == operand.getDouble(tested);
        }
    }
    /**
     * Same layout as ByteEqualFilter but implements ArrayInfFilter directly. For the same operand
     * type, each filter here returns the exact negation of its EQUAL counterpart.
     */
    static class ByteNotEqualFilter implements ArrayInfFilter
    {
        protected final int index;
        protected final Operand operand;
        public ByteNotEqualFilter(int index, Operand operand)
        {
            if(index < 0) throw new IllegalArgumentException("[iCeMy1003]");
            this.index = index;
            this.operand = operand;
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            // A NaN on either side makes this true, because Java's != on floating point is the
            // negation of ==.
            return tested.getFloat(index) != operand.getByte(tested);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested)
        {
            throw new UnsupportedOperationException("[iCeMy1004]");
        }
        @Override
        public int weight()
        {
            // Shared by all seven NOT_EQUAL filters, since no subclass overrides it.
            return OP.NOT_EQUAL.weight() + 1;
        }
    }
    static class CharNotEqualFilter extends ByteNotEqualFilter
    {
        public CharNotEqualFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            // As with EQUAL, the char's code is used: a stored 65.0f is not unequal to 'A'.
            return tested.getFloat(index) != operand.getChar(tested);
        }
    }
    static class ShortNotEqualFilter extends ByteNotEqualFilter
    {
        public ShortNotEqualFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            return tested.getFloat(index) != operand.getShort(tested);
        }
    }
    static class IntNotEqualFilter extends ByteNotEqualFilter
    {
        public IntNotEqualFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            return tested.getFloat(index) != operand.getInt(tested);
        }
    }
    static class LongNotEqualFilter extends ByteNotEqualFilter
    {
        public LongNotEqualFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            // After rounding, a stored 16777216.0f and the long 16777217L compare equal, so this
            // returns false for that pair.
            return tested.getFloat(index) != operand.getLong(tested);
        }
    }
    static class FloatNotEqualFilter extends ByteNotEqualFilter
    {
        public FloatNotEqualFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            return tested.getFloat(index) != operand.getFloat(tested);
        }
    }
    static class DoubleNotEqualFilter extends ByteNotEqualFilter
    {
        public DoubleNotEqualFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            // A stored 0.1f against a double 0.1 returns true, because the widened float differs
            // in its low digits.
            return tested.getFloat(index) != operand.getDouble(tested);
        }
    }
    /**
     * Base of the GREATER_OR_EQUAL family, with the same layout. A NaN on either side makes >=
     * false, so NaN slots never pass these filters.
     */
    static class ByteGreaterOrEqualFilter implements ArrayInfFilter
    {
        protected final int index;
        protected final Operand operand;
        public ByteGreaterOrEqualFilter(int index, Operand operand)
        {
            if(index < 0) throw new IllegalArgumentException("[iCeMy1005]");
            this.index = index;
            this.operand = operand;
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            return tested.getFloat(index) >= operand.getByte(tested);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested)
        {
            throw new UnsupportedOperationException("[iCeMy1006]");
        }
        @Override
        public int weight()
        {
            return OP.GREATER_OR_EQUAL.weight() + 1;
        }
    }
    static class CharGreaterOrEqualFilter extends ByteGreaterOrEqualFilter
    {
        public CharGreaterOrEqualFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            // Char code example: a stored 66.0f is >= 'A', whose code is 65.
            return tested.getFloat(index) >= operand.getChar(tested);
        }
    }
    static class ShortGreaterOrEqualFilter extends ByteGreaterOrEqualFilter
    {
        public ShortGreaterOrEqualFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            return tested.getFloat(index) >= operand.getShort(tested);
        }
    }
    static class IntGreaterOrEqualFilter extends ByteGreaterOrEqualFilter
    {
        public IntGreaterOrEqualFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            return tested.getFloat(index) >= operand.getInt(tested);
        }
    }
    static class LongGreaterOrEqualFilter extends ByteGreaterOrEqualFilter
    {
        public LongGreaterOrEqualFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            // 16777217L rounds to 16777216.0f, so a stored 16777216.0f passes >= even though the
            // exact long is one larger.
            return tested.getFloat(index) >= operand.getLong(tested);
        }
    }
    static class FloatGreaterOrEqualFilter extends ByteGreaterOrEqualFilter
    {
        public FloatGreaterOrEqualFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            return tested.getFloat(index) >= operand.getFloat(tested);
        }
    }
    static class DoubleGreaterOrEqualFilter extends ByteGreaterOrEqualFilter
    {
        public DoubleGreaterOrEqualFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            // A widened 0.1f is slightly above double 0.1, so a stored 0.1f passes >= against 0.1
            // and fails <=.
            return tested.getFloat(index) >= operand.getDouble(tested);
        }
    }
    /**
     * Base of the LESS_OR_EQUAL family, with the same layout. As with >=, a NaN on either side
     * yields false.
     */
    static class ByteLessOrEqualFilter implements ArrayInfFilter
    {
        protected final int index;
        protected final Operand operand;
        public ByteLessOrEqualFilter(int index, Operand operand)
        {
            if(index < 0) throw new IllegalArgumentException("[iCeMy1007]");
            this.index = index;
            this.operand = operand;
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            // The slot may hold values outside byte range: a stored -200.0f is <= any byte
            // operand, even -128.
            return tested.getFloat(index) <= operand.getByte(tested);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested)
        {
            throw new UnsupportedOperationException("[iCeMy1008]");
        }
        @Override
        public int weight()
        {
            return OP.LESS_OR_EQUAL.weight() + 1;
        }
    }
    static class CharLessOrEqualFilter extends ByteLessOrEqualFilter
    {
        public CharLessOrEqualFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            return tested.getFloat(index) <= operand.getChar(tested);
        }
    }
    static class ShortLessOrEqualFilter extends ByteLessOrEqualFilter
    {
        public ShortLessOrEqualFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            return tested.getFloat(index) <= operand.getShort(tested);
        }
    }
    static class IntLessOrEqualFilter extends ByteLessOrEqualFilter
    {
        public IntLessOrEqualFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            return tested.getFloat(index) <= operand.getInt(tested);
        }
    }
    static class LongLessOrEqualFilter extends ByteLessOrEqualFilter
    {
        public LongLessOrEqualFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            // The long is rounded to float first, so the result reflects the rounded value, not
            // the exact long.
            return tested.getFloat(index) <= operand.getLong(tested);
        }
    }
    static class FloatLessOrEqualFilter extends ByteLessOrEqualFilter
    {
        public FloatLessOrEqualFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            // Signed zeros compare equal, so -0.0f <= 0.0f and 0.0f <= -0.0f are both true.
            return tested.getFloat(index) <= operand.getFloat(tested);
        }
    }
    static class DoubleLessOrEqualFilter extends ByteLessOrEqualFilter
    {
        public DoubleLessOrEqualFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            return tested.getFloat(index) <= operand.getDouble(tested);
        }
    }
    /**
     * Base of the LESS family; weight comes from OP.LESS and is shared by all seven variants.
     */
    static class ByteLessFilter implements ArrayInfFilter
    {
        protected final int index;
        protected final Operand operand;
        public ByteLessFilter(int index, Operand operand)
        {
            if(index < 0) throw new IllegalArgumentException("[iCeMy1009]");
            this.index = index;
            this.operand = operand;
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            // Fractions in the slot are kept, not truncated: a stored 1.5f is less than byte 2,
            // which becomes 2.0f.
            return tested.getFloat(index) < operand.getByte(tested);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested)
        {
            throw new UnsupportedOperationException("[iCeMy1010]");
        }
        @Override
        public int weight()
        {
            return OP.LESS.weight() + 1;
        }
    }
    static class CharLessFilter extends ByteLessFilter
    {
        public CharLessFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            return tested.getFloat(index) < operand.getChar(tested);
        }
    }
    static class ShortLessFilter extends ByteLessFilter
    {
        public ShortLessFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            return tested.getFloat(index) < operand.getShort(tested);
        }
    }
    static class IntLessFilter extends ByteLessFilter
    {
        public IntLessFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            // 16777217 rounds to 16777216.0f, so a stored 16777216.0f is not less than it.
            return tested.getFloat(index) < operand.getInt(tested);
        }
    }
    static class LongLessFilter extends ByteLessFilter
    {
        public LongLessFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            return tested.getFloat(index) < operand.getLong(tested);
        }
    }
    static class FloatLessFilter extends ByteLessFilter
    {
        public FloatLessFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            // Strict comparison of two floats; NaN on either side gives false, and -0.0f is not
            // less than 0.0f.
            return tested.getFloat(index) < operand.getFloat(tested);
        }
    }
    static class DoubleLessFilter extends ByteLessFilter
    {
        public DoubleLessFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            return tested.getFloat(index) < operand.getDouble(tested);
        }
    }
    /**
     * Base of the GREATER family, with the same layout and its own error codes for a negative
     * index and for filterDirectly.
     */
    static class ByteGreaterFilter implements ArrayInfFilter
    {
        protected final int index;
        protected final Operand operand;
        public ByteGreaterFilter(int index, Operand operand)
        {
            if(index < 0) throw new IllegalArgumentException("[iCeMy1011]");
            this.index = index;
            this.operand = operand;
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            // A stored 2.5f is greater than byte 2, because 2 becomes 2.0f and the slot's fraction
            // is kept.
            return tested.getFloat(index) > operand.getByte(tested);
        }
        @Override
        public boolean filterDirectly(ArrayInf tester, Object tested)
        {
            throw new UnsupportedOperationException("[iCeMy1012]");
        }
        @Override
        public int weight()
        {
            return OP.GREATER.weight() + 1;
        }
    }
    static class CharGreaterFilter extends ByteGreaterFilter
    {
        public CharGreaterFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            return tested.getFloat(index) > operand.getChar(tested);
        }
    }
    static class ShortGreaterFilter extends ByteGreaterFilter
    {
        public ShortGreaterFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            return tested.getFloat(index) > operand.getShort(tested);
        }
    }
    static class IntGreaterFilter extends ByteGreaterFilter
    {
        public IntGreaterFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            // 16777217 rounds to 16777216.0f, so a stored 16777216.0f is not greater than it.
            return tested.getFloat(index) > operand.getInt(tested);
        }
    }
    static class LongGreaterFilter extends ByteGreaterFilter
    {
        public LongGreaterFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            // Rounding works both ways: 16777217L becomes 16777216.0f, so a stored 16777216.0f is
            // not greater, and neither equal nor less fails.
            return tested.getFloat(index) > operand.getLong(tested);
        }
    }
    static class FloatGreaterFilter extends ByteGreaterFilter
    {
        public FloatGreaterFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            return tested.getFloat(index) > operand.getFloat(tested);
        }
    }
    static class DoubleGreaterFilter extends ByteGreaterFilter
    {
        public DoubleGreaterFilter(int index, Operand operand)
        {
            super(index, operand);
        }
        @Override
        public boolean filter(ArrayInf tester, ArrayInf tested)
        {
            // Widening makes a stored 0.1f greater than a double 0.1, matching the NOT_EQUAL and
            // >= results for the same pair.
            return tested.getFloat(index) > operand.getDouble(tested);
        }
    }
}
