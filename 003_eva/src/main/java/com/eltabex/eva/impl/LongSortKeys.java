/*
 * Supplies objects that compare rows and read values from one long column of an ArrayInf row,
 * selected by position. Eight shared stateless keys cover columns 0 through 7 and are created when
 * the class initializes; keyFor returns them and builds a new IndexedLongKey for any other index.
 * Each key answers compare, getLong and getMember by reading its column with getLong. It then
 * compares the two longs with ComparabilityUtil.compare, returns the raw long, or boxes it as a
 * Long.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.util.ComparabilityUtil;

/**
 * <p>
 * Cached {@link AbstractArrayInfItem} instances for 'long' columns mirror the
 * behaviour of {@link IntSortKeys}, exposing lightweight access paths for the
 * most frequently used indexes and creating dedicated implementations for any
 * other column position.
 * </p>
 *
 *
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class LongSortKeys
{

    /**
     * Private, so only the static members are used and no instance is ever made.
     */
    private LongSortKeys()
    {
    }

    /**
     * Shared key for column 0. It overrides getLong rather than getInt, so any int accessor on it
     * is whatever AbstractArrayInfItem supplies.
     */
    private static final AbstractArrayInfItem longKey0 = new AbstractArrayInfItem()
    {
        public int compareAt(ArrayInf<?> left, ArrayInf<?> right)
        {
            // Example: rows holding 3000000000 and 7 in column 0 pass those two longs to
            // ComparabilityUtil.compare. The first value would not fit in an int, which these keys
            // avoid by reading with getLong.
            return ComparabilityUtil.compare(left.getLong(0), right.getLong(0));
        }

        public long longAt(ArrayInf<?> row)
        {
            return row.getLong(0);
        }

        public Object memberAt(ArrayInf<?> row)
        {
            // Long.valueOf reuses cached objects for -128 to 127, so compare equal members with
            // equals rather than ==.
            return Long.valueOf(row.getLong(0));
        }

        @Override
        public int compare(ArrayInf<?> left, ArrayInf<?> right)
        {
            // Forwards to compareAt, keeping compare and compareAt identical.
            return compareAt((ArrayInf<?>) left, (ArrayInf<?>) right);
        }

        @Override
        public long getLong(ArrayInf<?> row)
        {
            return longAt((ArrayInf<?>) row);
        }

        @Override
        public Object getMember(ArrayInf<?> row)
        {
            return memberAt((ArrayInf<?>) row);
        }
    };

    /**
     * Column 1 key; keyFor(1) returns this single instance every time.
     */
    private static final AbstractArrayInfItem longKey1 = new AbstractArrayInfItem()
    {
        public int compareAt(ArrayInf<?> left, ArrayInf<?> right)
        {
            return ComparabilityUtil.compare(left.getLong(1), right.getLong(1));
        }

        public long longAt(ArrayInf<?> row)
        {
            return row.getLong(1);
        }

        public Object memberAt(ArrayInf<?> row)
        {
            return Long.valueOf(row.getLong(1));
        }

        @Override
        public int compare(ArrayInf<?> left, ArrayInf<?> right)
        {
            return compareAt((ArrayInf<?>) left, (ArrayInf<?>) right);
        }

        @Override
        public long getLong(ArrayInf<?> row)
        {
            return longAt((ArrayInf<?>) row);
        }

        @Override
        public Object getMember(ArrayInf<?> row)
        {
            return memberAt((ArrayInf<?>) row);
        }
    };

    /**
     * Column 2 key. No check is made here that the row has a position 2; that is left to
     * ArrayInf.getLong.
     */
    private static final AbstractArrayInfItem longKey2 = new AbstractArrayInfItem()
    {
        public int compareAt(ArrayInf<?> left, ArrayInf<?> right)
        {
            return ComparabilityUtil.compare(left.getLong(2), right.getLong(2));
        }

        public long longAt(ArrayInf<?> row)
        {
            return row.getLong(2);
        }

        public Object memberAt(ArrayInf<?> row)
        {
            return Long.valueOf(row.getLong(2));
        }

        @Override
        public int compare(ArrayInf<?> left, ArrayInf<?> right)
        {
            return compareAt((ArrayInf<?>) left, (ArrayInf<?>) right);
        }

        @Override
        public long getLong(ArrayInf<?> row)
        {
            return longAt((ArrayInf<?>) row);
        }

        @Override
        public Object getMember(ArrayInf<?> row)
        {
            return memberAt((ArrayInf<?>) row);
        }
    };

    /**
     * Column 3 key. getLong for a row holding -1 there returns -1 through longAt, without boxing.
     */
    private static final AbstractArrayInfItem longKey3 = new AbstractArrayInfItem()
    {
        public int compareAt(ArrayInf<?> left, ArrayInf<?> right)
        {
            return ComparabilityUtil.compare(left.getLong(3), right.getLong(3));
        }

        public long longAt(ArrayInf<?> row)
        {
            return row.getLong(3);
        }

        public Object memberAt(ArrayInf<?> row)
        {
            return Long.valueOf(row.getLong(3));
        }

        @Override
        public int compare(ArrayInf<?> left, ArrayInf<?> right)
        {
            return compareAt((ArrayInf<?>) left, (ArrayInf<?>) right);
        }

        @Override
        public long getLong(ArrayInf<?> row)
        {
            return longAt((ArrayInf<?>) row);
        }

        @Override
        public Object getMember(ArrayInf<?> row)
        {
            return memberAt((ArrayInf<?>) row);
        }
    };

    /**
     * Column 4 key. getMember returns Long.valueOf of the same read, for callers that need an
     * Object.
     */
    private static final AbstractArrayInfItem longKey4 = new AbstractArrayInfItem()
    {
        public int compareAt(ArrayInf<?> left, ArrayInf<?> right)
        {
            return ComparabilityUtil.compare(left.getLong(4), right.getLong(4));
        }

        public long longAt(ArrayInf<?> row)
        {
            return row.getLong(4);
        }

        public Object memberAt(ArrayInf<?> row)
        {
            return Long.valueOf(row.getLong(4));
        }

        @Override
        public int compare(ArrayInf<?> left, ArrayInf<?> right)
        {
            return compareAt((ArrayInf<?>) left, (ArrayInf<?>) right);
        }

        @Override
        public long getLong(ArrayInf<?> row)
        {
            return longAt((ArrayInf<?>) row);
        }

        @Override
        public Object getMember(ArrayInf<?> row)
        {
            return memberAt((ArrayInf<?>) row);
        }
    };

    /**
     * Column 5 key. Rows equal in column 5 compare as equal here, whatever their other columns
     * hold.
     */
    private static final AbstractArrayInfItem longKey5 = new AbstractArrayInfItem()
    {
        public int compareAt(ArrayInf<?> left, ArrayInf<?> right)
        {
            return ComparabilityUtil.compare(left.getLong(5), right.getLong(5));
        }

        public long longAt(ArrayInf<?> row)
        {
            return row.getLong(5);
        }

        public Object memberAt(ArrayInf<?> row)
        {
            return Long.valueOf(row.getLong(5));
        }

        @Override
        public int compare(ArrayInf<?> left, ArrayInf<?> right)
        {
            return compareAt((ArrayInf<?>) left, (ArrayInf<?>) right);
        }

        @Override
        public long getLong(ArrayInf<?> row)
        {
            return longAt((ArrayInf<?>) row);
        }

        @Override
        public Object getMember(ArrayInf<?> row)
        {
            return memberAt((ArrayInf<?>) row);
        }
    };

    /**
     * Column 6 key, created eagerly with the rest at class initialization.
     */
    private static final AbstractArrayInfItem longKey6 = new AbstractArrayInfItem()
    {
        public int compareAt(ArrayInf<?> left, ArrayInf<?> right)
        {
            return ComparabilityUtil.compare(left.getLong(6), right.getLong(6));
        }

        public long longAt(ArrayInf<?> row)
        {
            return row.getLong(6);
        }

        public Object memberAt(ArrayInf<?> row)
        {
            return Long.valueOf(row.getLong(6));
        }

        @Override
        public int compare(ArrayInf<?> left, ArrayInf<?> right)
        {
            return compareAt((ArrayInf<?>) left, (ArrayInf<?>) right);
        }

        @Override
        public long getLong(ArrayInf<?> row)
        {
            return longAt((ArrayInf<?>) row);
        }

        @Override
        public Object getMember(ArrayInf<?> row)
        {
            return memberAt((ArrayInf<?>) row);
        }
    };

    /**
     * Column 7 key, the last shared one. The cut-off of 8 matches the guard in IndexedLongKey and
     * differs from the 16 used for the int keys.
     */
    private static final AbstractArrayInfItem longKey7 = new AbstractArrayInfItem()
    {
        public int compareAt(ArrayInf<?> left, ArrayInf<?> right)
        {
            return ComparabilityUtil.compare(left.getLong(7), right.getLong(7));
        }

        public long longAt(ArrayInf<?> row)
        {
            return row.getLong(7);
        }

        public Object memberAt(ArrayInf<?> row)
        {
            return Long.valueOf(row.getLong(7));
        }

        @Override
        public int compare(ArrayInf<?> left, ArrayInf<?> right)
        {
            return compareAt((ArrayInf<?>) left, (ArrayInf<?>) right);
        }

        @Override
        public long getLong(ArrayInf<?> row)
        {
            return longAt((ArrayInf<?>) row);
        }

        @Override
        public Object getMember(ArrayInf<?> row)
        {
            return memberAt((ArrayInf<?>) row);
        }
    };

    // Retrieve the appropriate key strategy for the requested column index.
    public static AbstractArrayInfItem keyFor(int fieldIndex)
    {
        // Indexes 0 through 7 return shared instances with no allocation. Every other int,
        // negatives too, goes to the default branch.
        switch (fieldIndex)
        {
            case 0:
                return longKey0;
            case 1:
                return longKey1;
            case 2:
                return longKey2;
            case 3:
                return longKey3;
            case 4:
                return longKey4;
            case 5:
                return longKey5;
            case 6:
                return longKey6;
            case 7:
                return longKey7;
            default:
                // Builds a new key on each call, so calling keyFor(8) twice returns two distinct
                // objects. keyFor(-5) lands here and throws IllegalArgumentException from the
                // constructor.
                return new IndexedLongKey(fieldIndex);
        }
    }

    /**
     * Key for long columns at position 8 or above, taking the column from a field. It reads,
     * compares and boxes like the shared keys.
     */
    static final class IndexedLongKey
            extends
            AbstractArrayInfItem
    {
        /**
         * Column position, set once and at least 8 after construction.
         */
        private final int index;

        public IndexedLongKey(int index)
        {
            // Positions below 8 are refused, so columns 0 to 7 are served only by the shared keys.
            // For example, new IndexedLongKey(7) throws and new IndexedLongKey(12) succeeds.
            if (index < 8)
            {
                throw new IllegalArgumentException("[iStLy1001]");
            }
            this.index = index;
        }

        public int compareAt(ArrayInf<?> left, ArrayInf<?> right)
        {
            // For index 12, only position 12 of each row is read and compared.
            return ComparabilityUtil.compare(left.getLong(index), right.getLong(index));
        }

        public long longAt(ArrayInf<?> row)
        {
            return row.getLong(index);
        }

        public Object memberAt(ArrayInf<?> row)
        {
            // Boxed with Long.valueOf, matching the shared keys' getMember.
            return Long.valueOf(row.getLong(index));
        }

        @Override
        public int compare(ArrayInf<?> left, ArrayInf<?> right)
        {
            // getLong and getMember below forward to longAt and memberAt in the same way.
            return compareAt((ArrayInf<?>) left, (ArrayInf<?>) right);
        }

        @Override
        public long getLong(ArrayInf<?> row)
        {
            return longAt((ArrayInf<?>) row);
        }

        @Override
        public Object getMember(ArrayInf<?> row)
        {
            return memberAt((ArrayInf<?>) row);
        }
    }

}
