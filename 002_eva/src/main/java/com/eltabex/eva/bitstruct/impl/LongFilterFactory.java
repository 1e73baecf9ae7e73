/*
 * Builds filters that compare the long field at one index of BitStore rows, choosing one of six
 * comparison classes from an OP. Each filter compares two stores through filter and matchRows, or
 * a store with a boxed Long through filterDirectly and matchValue. The same index is read from
 * both stores, so their layouts must agree. The first argument holds the bound, and a filter
 * accepts when "tested OP tester" holds, so each class evaluates the mirrored comparison. Each
 * weight is the mirrored operator's weight plus 6.
 */
package com.eltabex.eva.bitstruct.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.OP;

@Obfuscate(Obfuscate.Reason.IMP)
public final class LongFilterFactory
{
    /**
     * Private constructor: the class is used only through the static create method.
     */
    private LongFilterFactory()
    {
        // EMPTY
    }

    /**
     * Returns a new filter on every call and keeps the index for later getLong reads. A null op
     * throws NullPointerException from the switch. Any OP constant outside the six cases throws
     * IllegalArgumentException.
     */
    public static StoreFilter create(OP op, int index)
    {
        switch (op)
        {
            case EQUAL:
                return new LongEqualFilter(index);
            case NOT_EQUAL:
                return new LongNotEqualFilter(index);
            case LESS:
                return new LongLessFilter(index);
            case LESS_OR_EQUAL:
                return new LongLessOrEqualFilter(index);
            case GREATER:
                return new LongGreaterFilter(index);
            case GREATER_OR_EQUAL:
                return new LongGreaterOrEqualFilter(index);
            default:
                throw new IllegalArgumentException("[iCeLy1001]Illegal operation '" + op + "'");
        }
    }

    /**
     * This is the only long filter that implements EqualFilter; the others implement StoreFilter.
     */
    static final class LongEqualFilter implements EqualFilter
    {
        private final int index;

        public LongEqualFilter(int index)
        {
            this.index = index;
        }

        public boolean matchRows(BitStore s1, BitStore s2)
        {
            return s1.getLong(index) == s2.getLong(index);
        }

        public boolean matchValue(BitStore s1, Object value)
        {
            // The cast from Object unboxes only a Long: an Integer such as 5 throws
            // ClassCastException rather than widening, and null throws NullPointerException.
            return s1.getLong(index) == (long) value;
        }

        @Override
        public int weight()
        {
            // Adds a fixed 6 to the operator's own weight.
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

    static final class LongNotEqualFilter implements StoreFilter
    {
        private final int index;

        public LongNotEqualFilter(int index)
        {
            this.index = index;
        }

        public boolean matchRows(BitStore s1, BitStore s2)
        {
            // Matches when the two longs at index differ.
            return s1.getLong(index) != s2.getLong(index);
        }

        public boolean matchValue(BitStore s1, Object value)
        {
            return s1.getLong(index) != (long) value;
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

    static final class LongLessFilter implements StoreFilter
    {
        private final int index;

        public LongLessFilter(int index)
        {
            this.index = index;
        }

        public boolean matchRows(BitStore s1, BitStore s2)
        {
            // s1 holds the bound, so s2 passes when it is smaller: with s1 = 100 and s2 = 40, 100
            // > 40 is true.
            return s1.getLong(index) > s2.getLong(index);
        }

        public boolean matchValue(BitStore s1, Object value)
        {
            // The value is the tested side: with stored 100 and value 150, 100 > 150 is false, so
            // 150 is rejected.
            return s1.getLong(index) > (long) value;
        }

        @Override
        public int weight()
        {
            // Uses the weight of GREATER, the comparison evaluated from the tester's side.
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

    static final class LongLessOrEqualFilter implements StoreFilter
    {
        private final int index;

        public LongLessOrEqualFilter(int index)
        {
            this.index = index;
        }

        public boolean matchRows(BitStore s1, BitStore s2)
        {
            // s2 passes when it is at or below s1, so equal longs match.
            return s1.getLong(index) >= s2.getLong(index);
        }

        public boolean matchValue(BitStore s1, Object value)
        {
            return s1.getLong(index) >= (long) value;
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

    static final class LongGreaterFilter implements StoreFilter
    {
        private final int index;

        public LongGreaterFilter(int index)
        {
            this.index = index;
        }

        public boolean matchRows(BitStore s1, BitStore s2)
        {
            // s2 passes when it is larger: with tester 3 and tested 8, 3 < 8 is true.
            return s1.getLong(index) < s2.getLong(index);
        }

        public boolean matchValue(BitStore s1, Object value)
        {
            return s1.getLong(index) < (long) value;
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

    static final class LongGreaterOrEqualFilter implements StoreFilter
    {
        private final int index;

        public LongGreaterOrEqualFilter(int index)
        {
            this.index = index;
        }

        public boolean matchRows(BitStore s1, BitStore s2)
        {
            // s2 passes when it is at or above s1: with tester 4, tested values 4 and 9 match but
            // 2 does not.
            return s1.getLong(index) <= s2.getLong(index);
        }

        public boolean matchValue(BitStore s1, Object value)
        {
            return s1.getLong(index) <= (long) value;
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
