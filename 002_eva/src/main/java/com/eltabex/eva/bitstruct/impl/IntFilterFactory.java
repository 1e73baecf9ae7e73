/*
 * Builds filters that compare the int field at one index of BitStore rows, choosing one of six
 * comparison classes from an OP. Each filter compares two stores through filter and matchRows, or
 * compares a store with a boxed value through filterDirectly and matchValue. The same index is
 * read from both stores, so both must share a field layout. The first argument is the tester
 * holding the bound, and the test reads "tested OP tester". Each weight is the weight of the
 * mirrored operator plus 6.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.OP;

@Obfuscate(Obfuscate.Reason.IMP)
public final class IntFilterFactory
{
    /**
     * Private constructor: the class is used only through the static create method.
     */
    private IntFilterFactory()
    {
        // EMPTY
    }

    /**
     * Returns a new filter on every call and keeps index unchanged for later getInt reads. A null
     * op throws NullPointerException from the enum switch. Any OP constant other than these six
     * reaches the default branch and throws IllegalArgumentException.
     */
    public static StoreFilter create(OP op, int index)
    {
        switch (op)
        {
            case EQUAL:
                return new IntEqualFilter(index);
            case NOT_EQUAL:
                return new IntNotEqualFilter(index);
            case LESS:
                return new IntLessFilter(index);
            case LESS_OR_EQUAL:
                return new IntLessOrEqualFilter(index);
            case GREATER:
                return new IntGreaterFilter(index);
            case GREATER_OR_EQUAL:
                return new IntGreaterOrEqualFilter(index);
            default:
                throw new IllegalArgumentException("[iCeIy1001]Illegal operation '" + op + "'");
        }
    }

    /**
     * Only the equality filter implements EqualFilter; the other five implement StoreFilter
     * directly.
     */
    static final class IntEqualFilter implements EqualFilter
    {
        private final int index;

        public IntEqualFilter(int index)
        {
            this.index = index;
        }

        public boolean matchRows(BitStore s1, BitStore s2)
        {
            return s1.getInt(index) == s2.getInt(index);
        }

        public boolean matchValue(BitStore s1, Object value)
        {
            // The cast unboxes value, so it must be an Integer: a Long throws ClassCastException
            // and null throws NullPointerException.
            return s1.getInt(index) == (int) value;
        }

        @Override
        public int weight()
        {
            // Adds a fixed 6 to the operator's own weight, which is the same pattern every filter
            // here uses.
            return OP.EQUAL.weight() + 5 + 1;
        }

        @Override
        public boolean filterDirectly(Object tester, Object tested)
        {
            // tester must be a BitStore, and tested is the raw value handed to matchValue.
            return matchValue((BitStore) tester, tested);
        }

        @Override
        public boolean filter(Object tester, Object tested)
        {
            return matchRows((BitStore) tester, (BitStore) tested);
        }
    }

    static final class IntNotEqualFilter implements StoreFilter
    {
        private final int index;

        public IntNotEqualFilter(int index)
        {
            this.index = index;
        }

        public boolean matchRows(BitStore s1, BitStore s2)
        {
            // Matches when the two stores hold different ints at index.
            return s1.getInt(index) != s2.getInt(index);
        }

        public boolean matchValue(BitStore s1, Object value)
        {
            return s1.getInt(index) != (int) value;
        }

        @Override
        public int weight()
        {
            return OP.NOT_EQUAL.weight() + 5 + 1;
        }

        @Override
        public boolean filterDirectly(Object tester, Object tested)
        {
            return matchValue((BitStore) tester, tested);
        }

        @Override
        public boolean filter(Object tester, Object tested)
        {
            return matchRows((BitStore) tester, (BitStore) tested);
        }
    }

    static final class IntLessFilter implements StoreFilter
    {
        private final int index;

        public IntLessFilter(int index)
        {
            this.index = index;
        }

        public boolean matchRows(BitStore s1, BitStore s2)
        {
            // s1 is the tester holding the bound, so s2 passes when it lies below it: with s1 = 10
            // and s2 = 7, 10 > 7 is true.
            return s1.getInt(index) > s2.getInt(index);
        }

        public boolean matchValue(BitStore s1, Object value)
        {
            // The value is the tested side: with stored 10 and value 12, 10 > 12 is false, so 12
            // is rejected.
            return s1.getInt(index) > (int) value;
        }

        @Override
        public int weight()
        {
            // Uses the weight of GREATER, the comparison this method evaluates from the tester's
            // side.
            return OP.GREATER.weight() + 5 + 1;
        }

        @Override
        public boolean filterDirectly(Object tester, Object tested)
        {
            return matchValue((BitStore) tester, tested);
        }

        @Override
        public boolean filter(Object tester, Object tested)
        {
            return matchRows((BitStore) tester, (BitStore) tested);
        }
    }

    static final class IntLessOrEqualFilter implements StoreFilter
    {
        private final int index;

        public IntLessOrEqualFilter(int index)
        {
            this.index = index;
        }

        public boolean matchRows(BitStore s1, BitStore s2)
        {
            // s2 passes when it is at or below s1, so equal values such as 5 and 5 match.
            return s1.getInt(index) >= s2.getInt(index);
        }

        public boolean matchValue(BitStore s1, Object value)
        {
            return s1.getInt(index) >= (int) value;
        }

        @Override
        public int weight()
        {
            // Uses the weight of GREATER_OR_EQUAL, the mirror of LESS_OR_EQUAL.
            return OP.GREATER_OR_EQUAL.weight() + 5 + 1;
        }

        @Override
        public boolean filterDirectly(Object tester, Object tested)
        {
            return matchValue((BitStore) tester, tested);
        }

        @Override
        public boolean filter(Object tester, Object tested)
        {
            return matchRows((BitStore) tester, (BitStore) tested);
        }
    }

    static final class IntGreaterFilter implements StoreFilter
    {
        private final int index;

        public IntGreaterFilter(int index)
        {
            this.index = index;
        }

        public boolean matchRows(BitStore s1, BitStore s2)
        {
            // s2 passes when it lies above s1: with tester 3 and tested 8, 3 < 8 is true.
            return s1.getInt(index) < s2.getInt(index);
        }

        public boolean matchValue(BitStore s1, Object value)
        {
            return s1.getInt(index) < (int) value;
        }

        @Override
        public int weight()
        {
            // Uses the weight of LESS, the mirror of GREATER.
            return OP.LESS.weight() + 5 + 1;
        }

        @Override
        public boolean filterDirectly(Object tester, Object tested)
        {
            return matchValue((BitStore) tester, tested);
        }

        @Override
        public boolean filter(Object tester, Object tested)
        {
            return matchRows((BitStore) tester, (BitStore) tested);
        }
    }

    static final class IntGreaterOrEqualFilter implements StoreFilter
    {
        private final int index;

        public IntGreaterOrEqualFilter(int index)
        {
            this.index = index;
        }

        public boolean matchRows(BitStore s1, BitStore s2)
        {
            // s2 passes when it is at or above s1: with tester 4, tested 4 and 9 match but 2 does
            // not.
            return s1.getInt(index) <= s2.getInt(index);
        }

        public boolean matchValue(BitStore s1, Object value)
        {
            return s1.getInt(index) <= (int) value;
        }

        @Override
        public int weight()
        {
            // Uses the weight of LESS_OR_EQUAL, the mirror of GREATER_OR_EQUAL.
            return OP.LESS_OR_EQUAL.weight() + 5 + 1;
        }

        @Override
        public boolean filterDirectly(Object tester, Object tested)
        {
            return matchValue((BitStore) tester, tested);
        }

        @Override
        public boolean filter(Object tester, Object tested)
        {
            // Both arguments are cast, so a tested object that is not a BitStore throws
            // ClassCastException.
            return matchRows((BitStore) tester, (BitStore) tested);
        }
    }
}
