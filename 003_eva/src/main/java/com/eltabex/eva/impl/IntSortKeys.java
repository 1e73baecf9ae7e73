/*
 * Supplies objects that compare rows and read values from one int column of an ArrayInf row,
 * selected by position. Sixteen stateless anonymous subclasses of AbstractArrayInfItem, one for
 * each column from 0 through 15, are built once when the class initializes, and keyFor hands them
 * out. Any other index gets a new IndexedIntKey, which keeps the position in a field. Every key
 * answers compare, getInt and getMember by reading that one column with getInt. It then passes the
 * two ints to ComparabilityUtil.compare, returns the int, or boxes it as an Integer.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.util.ComparabilityUtil;

/**
 * <p>
 * Provides a set of shared {@link AbstractArrayInfItem} instances for reading
 * individual 'int' columns from an {@link ArrayInf} based table, along with a
 * fallback mechanism that returns an ad-hoc instance for indexes beyond the
 * cached range.
 * </p>
 *
 *
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class IntSortKeys
{

    /**
     * Private, so no instance of this holder is ever made. Callers reach the keys through keyFor,
     * and IndexedIntKey is also visible inside the package.
     */
    private IntSortKeys()
    {
    }

    /**
     * Shared key for column 0, built once during class initialization. It declares no fields, so
     * the column number is a constant written into each method body rather than held as state.
     */
    private static final AbstractArrayInfItem intKey0 = new AbstractArrayInfItem()
    {
        // Reads column 0 of both rows and returns whatever ComparabilityUtil.compare gives for the
        // two ints. No other column is read, so rows that are equal in column 0 compare as equal
        // here even when they differ elsewhere.
        public int compareAt(ArrayInf<?> left, ArrayInf<?> right)
        {
            return ComparabilityUtil.compare(left.getInt(0), right.getInt(0));
        }

        // Returns the primitive straight from the row, without the boxing that memberAt performs.
        public int intAt(ArrayInf<?> row)
        {
            return row.getInt(0);
        }

        // Integer.valueOf reuses cached objects for -128 to 127. Reading 5 from two rows gives the
        // same Integer instance, whereas 1000 may give two distinct but equal ones, so compare
        // members with equals rather than ==.
        public Object memberAt(ArrayInf<?> row)
        {
            return Integer.valueOf(row.getInt(0));
        }

        // The three overrides are the entry points that other code calls, and each only forwards
        // to its helper. A change to which column is read must therefore be made in the helpers
        // for all entry points to follow it.
        @Override
        public int compare(ArrayInf<?> left, ArrayInf<?> right)
        {
            // The cast is to the parameter's own declared type, so the same two references reach
            // compareAt unchanged.
            return compareAt((ArrayInf<?>) left, (ArrayInf<?>) right);
        }

        @Override
        public int getInt(ArrayInf<?> row)
        {
            return intAt((ArrayInf<?>) row);
        }

        @Override
        public Object getMember(ArrayInf<?> row)
        {
            return memberAt((ArrayInf<?>) row);
        }
    };

    /**
     * Column 1 counterpart of intKey0. keyFor(1) returns this same object on every call, so two
     * keys obtained for column 1 are identical by ==.
     */
    private static final AbstractArrayInfItem intKey1 = new AbstractArrayInfItem()
    {
        public int compareAt(ArrayInf<?> left, ArrayInf<?> right)
        {
            // Example: rows holding 4 and 9 in column 1 yield ComparabilityUtil.compare(4, 9),
            // whatever their column 0 values are.
            return ComparabilityUtil.compare(left.getInt(1), right.getInt(1));
        }

        public int intAt(ArrayInf<?> row)
        {
            return row.getInt(1);
        }

        public Object memberAt(ArrayInf<?> row)
        {
            return Integer.valueOf(row.getInt(1));
        }

        @Override
        public int compare(ArrayInf<?> left, ArrayInf<?> right)
        {
            return compareAt((ArrayInf<?>) left, (ArrayInf<?>) right);
        }

        @Override
        public int getInt(ArrayInf<?> row)
        {
            return intAt((ArrayInf<?>) row);
        }

        @Override
        public Object getMember(ArrayInf<?> row)
        {
            return memberAt((ArrayInf<?>) row);
        }
    };

    /**
     * Column 2 key. Nothing here checks that a row has a position 2, so an out-of-range position
     * is left to ArrayInf.getInt.
     */
    private static final AbstractArrayInfItem intKey2 = new AbstractArrayInfItem()
    {
        public int compareAt(ArrayInf<?> left, ArrayInf<?> right)
        {
            return ComparabilityUtil.compare(left.getInt(2), right.getInt(2));
        }

        public int intAt(ArrayInf<?> row)
        {
            return row.getInt(2);
        }

        public Object memberAt(ArrayInf<?> row)
        {
            return Integer.valueOf(row.getInt(2));
        }

        @Override
        public int compare(ArrayInf<?> left, ArrayInf<?> right)
        {
            return compareAt((ArrayInf<?>) left, (ArrayInf<?>) right);
        }

        @Override
        public int getInt(ArrayInf<?> row)
        {
            return intAt((ArrayInf<?>) row);
        }

        @Override
        public Object getMember(ArrayInf<?> row)
        {
            return memberAt((ArrayInf<?>) row);
        }
    };

    private static final AbstractArrayInfItem intKey3 = new AbstractArrayInfItem()
    {
        public int compareAt(ArrayInf<?> left, ArrayInf<?> right)
        {
            return ComparabilityUtil.compare(left.getInt(3), right.getInt(3));
        }

        public int intAt(ArrayInf<?> row)
        {
            return row.getInt(3);
        }

        public Object memberAt(ArrayInf<?> row)
        {
            return Integer.valueOf(row.getInt(3));
        }

        @Override
        public int compare(ArrayInf<?> left, ArrayInf<?> right)
        {
            return compareAt((ArrayInf<?>) left, (ArrayInf<?>) right);
        }

        @Override
        public int getInt(ArrayInf<?> row)
        {
            return intAt((ArrayInf<?>) row);
        }

        // Gives an Object view of column 3 through memberAt; a stored -2 comes back as Integer -2.
        @Override
        public Object getMember(ArrayInf<?> row)
        {
            return memberAt((ArrayInf<?>) row);
        }
    };

    /**
     * Column 4 key. Like every shared key, it is created eagerly at class initialization, even if
     * no caller ever asks for column 4.
     */
    private static final AbstractArrayInfItem intKey4 = new AbstractArrayInfItem()
    {
        public int compareAt(ArrayInf<?> left, ArrayInf<?> right)
        {
            return ComparabilityUtil.compare(left.getInt(4), right.getInt(4));
        }

        public int intAt(ArrayInf<?> row)
        {
            return row.getInt(4);
        }

        public Object memberAt(ArrayInf<?> row)
        {
            return Integer.valueOf(row.getInt(4));
        }

        @Override
        public int compare(ArrayInf<?> left, ArrayInf<?> right)
        {
            return compareAt((ArrayInf<?>) left, (ArrayInf<?>) right);
        }

        @Override
        public int getInt(ArrayInf<?> row)
        {
            return intAt((ArrayInf<?>) row);
        }

        @Override
        public Object getMember(ArrayInf<?> row)
        {
            return memberAt((ArrayInf<?>) row);
        }
    };

    /**
     * Column 5 key. getInt(row) returns row.getInt(5) through intAt, so a row whose column 5 holds
     * 42 yields 42.
     */
    private static final AbstractArrayInfItem intKey5 = new AbstractArrayInfItem()
    {
        public int compareAt(ArrayInf<?> left, ArrayInf<?> right)
        {
            return ComparabilityUtil.compare(left.getInt(5), right.getInt(5));
        }

        public int intAt(ArrayInf<?> row)
        {
            return row.getInt(5);
        }

        public Object memberAt(ArrayInf<?> row)
        {
            return Integer.valueOf(row.getInt(5));
        }

        @Override
        public int compare(ArrayInf<?> left, ArrayInf<?> right)
        {
            return compareAt((ArrayInf<?>) left, (ArrayInf<?>) right);
        }

        @Override
        public int getInt(ArrayInf<?> row)
        {
            return intAt((ArrayInf<?>) row);
        }

        @Override
        public Object getMember(ArrayInf<?> row)
        {
            return memberAt((ArrayInf<?>) row);
        }
    };

    /**
     * Column 6 key. compare reads position 6 from both rows on each call, and nothing is cached
     * between calls.
     */
    private static final AbstractArrayInfItem intKey6 = new AbstractArrayInfItem()
    {
        public int compareAt(ArrayInf<?> left, ArrayInf<?> right)
        {
            return ComparabilityUtil.compare(left.getInt(6), right.getInt(6));
        }

        public int intAt(ArrayInf<?> row)
        {
            return row.getInt(6);
        }

        public Object memberAt(ArrayInf<?> row)
        {
            return Integer.valueOf(row.getInt(6));
        }

        @Override
        public int compare(ArrayInf<?> left, ArrayInf<?> right)
        {
            return compareAt((ArrayInf<?>) left, (ArrayInf<?>) right);
        }

        @Override
        public int getInt(ArrayInf<?> row)
        {
            return intAt((ArrayInf<?>) row);
        }

        @Override
        public Object getMember(ArrayInf<?> row)
        {
            return memberAt((ArrayInf<?>) row);
        }
    };

    /**
     * Column 7 key. Its getMember result for a value of 100 is Integer.valueOf(100), which is a
     * cached instance.
     */
    private static final AbstractArrayInfItem intKey7 = new AbstractArrayInfItem()
    {
        public int compareAt(ArrayInf<?> left, ArrayInf<?> right)
        {
            return ComparabilityUtil.compare(left.getInt(7), right.getInt(7));
        }

        public int intAt(ArrayInf<?> row)
        {
            return row.getInt(7);
        }

        public Object memberAt(ArrayInf<?> row)
        {
            return Integer.valueOf(row.getInt(7));
        }

        @Override
        public int compare(ArrayInf<?> left, ArrayInf<?> right)
        {
            return compareAt((ArrayInf<?>) left, (ArrayInf<?>) right);
        }

        @Override
        public int getInt(ArrayInf<?> row)
        {
            return intAt((ArrayInf<?>) row);
        }

        @Override
        public Object getMember(ArrayInf<?> row)
        {
            return memberAt((ArrayInf<?>) row);
        }
    };

    /**
     * Column 8 key. Because the field is private, code outside this class can obtain it only by
     * calling keyFor(8).
     */
    private static final AbstractArrayInfItem intKey8 = new AbstractArrayInfItem()
    {
        public int compareAt(ArrayInf<?> left, ArrayInf<?> right)
        {
            return ComparabilityUtil.compare(left.getInt(8), right.getInt(8));
        }

        public int intAt(ArrayInf<?> row)
        {
            return row.getInt(8);
        }

        public Object memberAt(ArrayInf<?> row)
        {
            return Integer.valueOf(row.getInt(8));
        }

        @Override
        public int compare(ArrayInf<?> left, ArrayInf<?> right)
        {
            return compareAt((ArrayInf<?>) left, (ArrayInf<?>) right);
        }

        @Override
        public int getInt(ArrayInf<?> row)
        {
            return intAt((ArrayInf<?>) row);
        }

        @Override
        public Object getMember(ArrayInf<?> row)
        {
            return memberAt((ArrayInf<?>) row);
        }
    };

    /**
     * Column 9 key. Comparing a row with itself reads the same value twice and passes two equal
     * ints to ComparabilityUtil.compare.
     */
    private static final AbstractArrayInfItem intKey9 = new AbstractArrayInfItem()
    {
        public int compareAt(ArrayInf<?> left, ArrayInf<?> right)
        {
            return ComparabilityUtil.compare(left.getInt(9), right.getInt(9));
        }

        public int intAt(ArrayInf<?> row)
        {
            return row.getInt(9);
        }

        public Object memberAt(ArrayInf<?> row)
        {
            return Integer.valueOf(row.getInt(9));
        }

        @Override
        public int compare(ArrayInf<?> left, ArrayInf<?> right)
        {
            return compareAt((ArrayInf<?>) left, (ArrayInf<?>) right);
        }

        @Override
        public int getInt(ArrayInf<?> row)
        {
            return intAt((ArrayInf<?>) row);
        }

        @Override
        public Object getMember(ArrayInf<?> row)
        {
            return memberAt((ArrayInf<?>) row);
        }
    };

    /**
     * Column 10 key. The position in every method must stay 10, because keyFor maps case 10 to
     * this field and a mismatch would quietly read another column.
     */
    private static final AbstractArrayInfItem intKey10 = new AbstractArrayInfItem()
    {
        public int compareAt(ArrayInf<?> left, ArrayInf<?> right)
        {
            return ComparabilityUtil.compare(left.getInt(10), right.getInt(10));
        }

        public int intAt(ArrayInf<?> row)
        {
            return row.getInt(10);
        }

        public Object memberAt(ArrayInf<?> row)
        {
            return Integer.valueOf(row.getInt(10));
        }

        @Override
        public int compare(ArrayInf<?> left, ArrayInf<?> right)
        {
            return compareAt((ArrayInf<?>) left, (ArrayInf<?>) right);
        }

        @Override
        public int getInt(ArrayInf<?> row)
        {
            return intAt((ArrayInf<?>) row);
        }

        @Override
        public Object getMember(ArrayInf<?> row)
        {
            return memberAt((ArrayInf<?>) row);
        }
    };

    /**
     * Column 11 key. getInt yields the primitive and getMember the boxed form of a read of
     * position 11.
     */
    private static final AbstractArrayInfItem intKey11 = new AbstractArrayInfItem()
    {
        public int compareAt(ArrayInf<?> left, ArrayInf<?> right)
        {
            return ComparabilityUtil.compare(left.getInt(11), right.getInt(11));
        }

        public int intAt(ArrayInf<?> row)
        {
            return row.getInt(11);
        }

        public Object memberAt(ArrayInf<?> row)
        {
            return Integer.valueOf(row.getInt(11));
        }

        @Override
        public int compare(ArrayInf<?> left, ArrayInf<?> right)
        {
            return compareAt((ArrayInf<?>) left, (ArrayInf<?>) right);
        }

        @Override
        public int getInt(ArrayInf<?> row)
        {
            return intAt((ArrayInf<?>) row);
        }

        @Override
        public Object getMember(ArrayInf<?> row)
        {
            return memberAt((ArrayInf<?>) row);
        }
    };

    /**
     * Column 12 key. Rows holding -3 and 3 there reach ComparabilityUtil.compare as -3 and 3, with
     * no conversion on the way.
     */
    private static final AbstractArrayInfItem intKey12 = new AbstractArrayInfItem()
    {
        public int compareAt(ArrayInf<?> left, ArrayInf<?> right)
        {
            return ComparabilityUtil.compare(left.getInt(12), right.getInt(12));
        }

        public int intAt(ArrayInf<?> row)
        {
            return row.getInt(12);
        }

        public Object memberAt(ArrayInf<?> row)
        {
            return Integer.valueOf(row.getInt(12));
        }

        @Override
        public int compare(ArrayInf<?> left, ArrayInf<?> right)
        {
            return compareAt((ArrayInf<?>) left, (ArrayInf<?>) right);
        }

        @Override
        public int getInt(ArrayInf<?> row)
        {
            return intAt((ArrayInf<?>) row);
        }

        @Override
        public Object getMember(ArrayInf<?> row)
        {
            return memberAt((ArrayInf<?>) row);
        }
    };

    private static final AbstractArrayInfItem intKey13 = new AbstractArrayInfItem()
    {
        public int compareAt(ArrayInf<?> left, ArrayInf<?> right)
        {
            return ComparabilityUtil.compare(left.getInt(13), right.getInt(13));
        }

        public int intAt(ArrayInf<?> row)
        {
            return row.getInt(13);
        }

        public Object memberAt(ArrayInf<?> row)
        {
            return Integer.valueOf(row.getInt(13));
        }

        @Override
        public int compare(ArrayInf<?> left, ArrayInf<?> right)
        {
            return compareAt((ArrayInf<?>) left, (ArrayInf<?>) right);
        }

        @Override
        public int getInt(ArrayInf<?> row)
        {
            return intAt((ArrayInf<?>) row);
        }

        @Override
        public Object getMember(ArrayInf<?> row)
        {
            return memberAt((ArrayInf<?>) row);
        }
    };

    private static final AbstractArrayInfItem intKey14 = new AbstractArrayInfItem()
    {
        public int compareAt(ArrayInf<?> left, ArrayInf<?> right)
        {
            return ComparabilityUtil.compare(left.getInt(14), right.getInt(14));
        }

        public int intAt(ArrayInf<?> row)
        {
            return row.getInt(14);
        }

        public Object memberAt(ArrayInf<?> row)
        {
            return Integer.valueOf(row.getInt(14));
        }

        @Override
        public int compare(ArrayInf<?> left, ArrayInf<?> right)
        {
            return compareAt((ArrayInf<?>) left, (ArrayInf<?>) right);
        }

        @Override
        public int getInt(ArrayInf<?> row)
        {
            return intAt((ArrayInf<?>) row);
        }

        @Override
        public Object getMember(ArrayInf<?> row)
        {
            return memberAt((ArrayInf<?>) row);
        }
    };

    /**
     * Column 15 key, the last shared one. keyFor switches to IndexedIntKey from 16 upward, and
     * IndexedIntKey's constructor uses the same limit of 16.
     */
    private static final AbstractArrayInfItem intKey15 = new AbstractArrayInfItem()
    {
        public int compareAt(ArrayInf<?> left, ArrayInf<?> right)
        {
            return ComparabilityUtil.compare(left.getInt(15), right.getInt(15));
        }

        public int intAt(ArrayInf<?> row)
        {
            return row.getInt(15);
        }

        public Object memberAt(ArrayInf<?> row)
        {
            return Integer.valueOf(row.getInt(15));
        }

        @Override
        public int compare(ArrayInf<?> left, ArrayInf<?> right)
        {
            return compareAt((ArrayInf<?>) left, (ArrayInf<?>) right);
        }

        @Override
        public int getInt(ArrayInf<?> row)
        {
            return intAt((ArrayInf<?>) row);
        }

        @Override
        public Object getMember(ArrayInf<?> row)
        {
            return memberAt((ArrayInf<?>) row);
        }
    };

    // A fallback key is used when the supplied index is outside the pre-created set.
    public static AbstractArrayInfItem keyFor(int fieldIndex)
    {
        // Indexes 0 through 15 return the shared instances, so no allocation happens for them. Any
        // other int, negative values included, reaches the default branch.
        switch (fieldIndex)
        {
            case 0:
                return intKey0;
            case 1:
                return intKey1;
            case 2:
                return intKey2;
            case 3:
                return intKey3;
            case 4:
                return intKey4;
            case 5:
                return intKey5;
            case 6:
                return intKey6;
            case 7:
                return intKey7;
            case 8:
                return intKey8;
            case 9:
                return intKey9;
            case 10:
                return intKey10;
            case 11:
                return intKey11;
            case 12:
                return intKey12;
            case 13:
                return intKey13;
            case 14:
                return intKey14;
            case 15:
                return intKey15;
            default:
                // A new key is built on each call here, so calling keyFor(16) twice gives two
                // distinct objects that behave the same. keyFor(-1) also gets here and fails with
                // IllegalArgumentException from the constructor.
                return new IndexedIntKey(fieldIndex);
        }
    }

    /**
     * Key for int columns at position 16 or more, keeping the position in a field instead of
     * fixing it in code. It reads, compares and boxes in the same way as the shared keys.
     */
    static final class IndexedIntKey
            extends
            AbstractArrayInfItem
    {
        /**
         * Column position, fixed at construction and at least 16 once the constructor returns.
         */
        private final int index;

        public IndexedIntKey(int index)
        {
            // Positions under 16, negatives among them, are refused, which leaves the shared
            // instances as the only keys for 0 to 15. For example, new IndexedIntKey(3) throws and
            // new IndexedIntKey(20) succeeds.
            if (index < 16)
            {
                throw new IllegalArgumentException("[iStIy1001]");
            }
            this.index = index;
        }

        public int compareAt(ArrayInf<?> left, ArrayInf<?> right)
        {
            // Same rule as the shared keys, with the column taken from index; for index 20, only
            // position 20 of each row is read.
            return ComparabilityUtil.compare(left.getInt(index), right.getInt(index));
        }

        public int intAt(ArrayInf<?> row)
        {
            return row.getInt(index);
        }

        public Object memberAt(ArrayInf<?> row)
        {
            // Boxed with Integer.valueOf, so small values share cached instances, as they do in
            // the shared keys.
            return Integer.valueOf(row.getInt(index));
        }

        @Override
        public int compare(ArrayInf<?> left, ArrayInf<?> right)
        {
            // Forwards to compareAt, so compare and compareAt give the same result.
            return compareAt((ArrayInf<?>) left, (ArrayInf<?>) right);
        }

        @Override
        public int getInt(ArrayInf<?> row)
        {
            // getInt forwards to intAt, and getMember below forwards to memberAt in the same way.
            return intAt((ArrayInf<?>) row);
        }

        @Override
        public Object getMember(ArrayInf<?> row)
        {
            return memberAt((ArrayInf<?>) row);
        }
    }

}
