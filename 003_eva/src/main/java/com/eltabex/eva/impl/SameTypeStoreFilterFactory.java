/*
 * Builds per-row comparison filters: each one compares a single column of a BitStructStore row
 * with an operand evaluated on that same row. create switches first on the column's TypeHint and
 * then on the condition's operator, and returns one instance from six filter families. Each family
 * has a byte base class that holds the column index and operand and implements weight, filter and
 * filterDirectly; the char, short, int, long, float and double subclasses replace only matches
 * with their own typed getter. filter forwards to matches, while filterDirectly forwards to
 * applyDirect, which throws in every class here. Filters keep only final fields set in their
 * constructors.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.util.TypeHint;

/**
 * The nested filter classes are package-private, so code outside com.eltabex.eva.impl can reach
 * them only as the StoreFilter that create returns.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class SameTypeStoreFilterFactory {

    /**
     * Static factory only; never instantiated.
     */
    private SameTypeStoreFilterFactory() {
        // disable
    }

    // Only numeric and char columns get a comparison filter; other types yield null.
    public static StoreFilter create(int column, TypeHint hint, Conditions.Condition2 condition) {
        // A null hint makes the enum switch throw NullPointerException, and a null condition fails
        // at getOp. Neither produces the coded IllegalArgumentException.
        switch (hint) {
            // BOOLEAN returns null, as do DATE, STR, BYTES and OBJECT further down. A caller that
            // uses the result without a null check fails for any of these five hints.
            case BOOLEAN:
                // For BOOLEAN, DATE, STR, BYTES and OBJECT the operator is never examined. Even an
                // operator the numeric branches would reject yields null here rather than an
                // exception.
                return null;

            // Every numeric case maps each operator to the same family, and only the getter inside
            // matches changes. For example, INT with GREATER builds IntGreaterFilter, whose
            // matches calls getInt on both the row and the operand.
            case BYTE: {
                // The operator is read before any filter exists, so a bad operator throws here
                // even when the column is negative. With a valid operator and column -1, the
                // family constructor throws instead, for example with code 1001 for EQUAL.
                switch (condition.getOp()) {
                    case EQUAL:
                        // condition.expression becomes the right-hand operand; the column value is
                        // always the left side.
                        return new ByteEqualFilter(column, condition.expression);
                    case NOT_EQUAL:
                        return new ByteNotEqualFilter(column, condition.expression);
                    case GREATER_OR_EQUAL:
                        return new ByteGreaterOrEqualFilter(column, condition.expression);
                    case LESS_OR_EQUAL:
                        return new ByteLessOrEqualFilter(column, condition.expression);
                    case GREATER:
                        return new ByteGreaterFilter(column, condition.expression);
                    case LESS:
                        return new ByteLessFilter(column, condition.expression);
                    default:
                        // Reached for any operator outside the six comparisons. Each type has its
                        // own code (1013 byte through 1019 double), so the message shows which
                        // branch rejected it.
                        throw new IllegalArgumentException("[iCeMy1013]Illegal operation '" + condition + "'");
                }
            }
            // CHAR uses the same layout as BYTE. The char filters compare unsigned 16-bit values,
            // so ordering runs from 0 to 65535 and has no negative side.
            case CHAR: {
                switch (condition.getOp()) {
                    case EQUAL:
                        return new CharEqualFilter(column, condition.expression);
                    case NOT_EQUAL:
                        return new CharNotEqualFilter(column, condition.expression);
                    case GREATER_OR_EQUAL:
                        return new CharGreaterOrEqualFilter(column, condition.expression);
                    case LESS_OR_EQUAL:
                        return new CharLessOrEqualFilter(column, condition.expression);
                    case GREATER:
                        return new CharGreaterFilter(column, condition.expression);
                    case LESS:
                        return new CharLessFilter(column, condition.expression);
                    default:
                        // The message is built by string concatenation, so it shows whatever
                        // Condition2.toString returns for the rejected condition.
                        throw new IllegalArgumentException("[iCeMy1014]Illegal operation '" + condition + "'");
                }
            }
            // SHORT comparisons are signed. A stored -1 orders below 0, just as in the byte
            // filters.
            case SHORT: {
                switch (condition.getOp()) {
                    case EQUAL:
                        return new ShortEqualFilter(column, condition.expression);
                    case NOT_EQUAL:
                        return new ShortNotEqualFilter(column, condition.expression);
                    case GREATER_OR_EQUAL:
                        return new ShortGreaterOrEqualFilter(column, condition.expression);
                    case LESS_OR_EQUAL:
                        return new ShortLessOrEqualFilter(column, condition.expression);
                    case GREATER:
                        return new ShortGreaterFilter(column, condition.expression);
                    case LESS:
                        return new ShortLessFilter(column, condition.expression);
                    default:
                        throw new IllegalArgumentException("[iCeMy1015]Illegal operation '" + condition + "'");
                }
            }
            // INT and LONG read their full width on both sides, so no narrowing happens before a
            // comparison.
            case INT: {
                switch (condition.getOp()) {
                    case EQUAL:
                        return new IntEqualFilter(column, condition.expression);
                    case NOT_EQUAL:
                        return new IntNotEqualFilter(column, condition.expression);
                    case GREATER_OR_EQUAL:
                        return new IntGreaterOrEqualFilter(column, condition.expression);
                    case LESS_OR_EQUAL:
                        return new IntLessOrEqualFilter(column, condition.expression);
                    case GREATER:
                        return new IntGreaterFilter(column, condition.expression);
                    case LESS:
                        return new IntLessFilter(column, condition.expression);
                    default:
                        throw new IllegalArgumentException("[iCeMy1016]Illegal operation '" + condition + "'");
                }
            }
            case LONG: {
                switch (condition.getOp()) {
                    case EQUAL:
                        return new LongEqualFilter(column, condition.expression);
                    case NOT_EQUAL:
                        return new LongNotEqualFilter(column, condition.expression);
                    case GREATER_OR_EQUAL:
                        return new LongGreaterOrEqualFilter(column, condition.expression);
                    case LESS_OR_EQUAL:
                        return new LongLessOrEqualFilter(column, condition.expression);
                    case GREATER:
                        return new LongGreaterFilter(column, condition.expression);
                    case LESS:
                        return new LongLessFilter(column, condition.expression);
                    default:
                        throw new IllegalArgumentException("[iCeMy1017]Illegal operation '" + condition + "'");
                }
            }
            // FLOAT and DOUBLE add no NaN handling in this method. Their NaN behaviour comes
            // entirely from Java's floating-point operators inside each filter's matches.
            case FLOAT: {
                switch (condition.getOp()) {
                    case EQUAL:
                        return new FloatEqualFilter(column, condition.expression);
                    case NOT_EQUAL:
                        return new FloatNotEqualFilter(column, condition.expression);
                    case GREATER_OR_EQUAL:
                        return new FloatGreaterOrEqualFilter(column, condition.expression);
                    case LESS_OR_EQUAL:
                        return new FloatLessOrEqualFilter(column, condition.expression);
                    case GREATER:
                        return new FloatGreaterFilter(column, condition.expression);
                    case LESS:
                        return new FloatLessFilter(column, condition.expression);
                    default:
                        throw new IllegalArgumentException("[iCeMy1018]Illegal operation '" + condition + "'");
                }
            }
            case DOUBLE: {
                switch (condition.getOp()) {
                    case EQUAL:
                        return new DoubleEqualFilter(column, condition.expression);
                    case NOT_EQUAL:
                        return new DoubleNotEqualFilter(column, condition.expression);
                    case GREATER_OR_EQUAL:
                        return new DoubleGreaterOrEqualFilter(column, condition.expression);
                    case LESS_OR_EQUAL:
                        return new DoubleLessOrEqualFilter(column, condition.expression);
                    case GREATER:
                        return new DoubleGreaterFilter(column, condition.expression);
                    case LESS:
                        return new DoubleLessFilter(column, condition.expression);
                    default:
                        throw new IllegalArgumentException("[iCeMy1019]Illegal operation '" + condition + "'");
                }
            }
            // DATE, STR, BYTES and OBJECT are listed explicitly so that they return null instead
            // of reaching the default, which throws code 1020.
            case DATE: {
                return null;
            }
            case STR: {
                return null;
            }
            case BYTES: {
                return null;
            }
            case OBJECT: {
                return null;
            }
            default:
                // Reached only by a TypeHint constant that none of the cases above lists. Adding a
                // constant to TypeHint without a case here makes create throw.
                throw new IllegalArgumentException("[iCeMy1020]");
        }
    }

    /**
     * Base of the equality family. Each typed subclass overrides only matches, so it inherits the
     * column check, weight, filter and the direct path. Only this family implements
     * EqualityFilter, and every typed equal filter inherits that marker.
     */
    static class ByteEqualFilter implements EqualityFilter {
        /**
         * The index is non-negative once construction succeeds. It goes only to the row's typed
         * getter, so an index past the row's columns is not checked here.
         */
        protected final int columnIndex;
        /**
         * The operand is evaluated again on each matches call against the row under test. It is
         * never null-checked, so a null operand fails on the first match rather than at
         * construction.
         */
        protected final Operand operand;

        /**
         * create calls this constructor directly, and all six typed equality subclasses call it
         * through super, so they all share this single index check.
         */
        public ByteEqualFilter(int index, Operand operand) {
            // Only the lower bound is checked here. The error code names the base class, so every
            // typed subclass reports [iCeMy1001] too. The operand is stored as given.
            if (index < 0) throw new IllegalArgumentException("[iCeMy1001]");
            this.columnIndex = index;
            this.operand = operand;
        }

        /**
         * global is never read. The right-hand side comes from operand evaluated against the same
         * row, so it may differ from row to row.
         */
        public boolean matches(BitStructStore global, BitStructStore row) {
            // Both bytes widen to int before ==, which keeps their signed values. A column byte of
            // 5 with an operand yielding 5 gives true; 5 against 6 gives false.
            return row.getByte(columnIndex) == operand.getByte(row);
        }

        /**
         * The direct path is not available for this comparison; every call ends in
         * UnsupportedOperationException.
         */
        public boolean applyDirect(BitStructStore direct, Object op) {
            // The throw happens before direct or op is looked at, so even null arguments produce
            // this exception and not a NullPointerException.
            throw new UnsupportedOperationException("[iCeMy1002]");
        }

        /**
         * The weight depends only on the operator family and never on the column, operand or row.
         * If OP.EQUAL.weight() returned 3, every equality filter would report 4.
         */
        @Override
        public int weight() {
            // One more than the operator's own weight. The same value is returned for every column
            // type of this operator, because subclasses do not override weight.
            return OP.EQUAL.weight() + 1;
        }

        /**
         * Both arguments are forwarded unchanged. Because applyDirect always throws,
         * filterDirectly never returns normally for any equality filter.
         */
        @Override
        public boolean filterDirectly(BitStructStore direct, Object op) {
            // The cast runs before applyDirect. A direct argument that is not a BitStructStore
            // therefore fails with ClassCastException rather than UnsupportedOperationException.
            return applyDirect((BitStructStore) direct, op);
        }

        /**
         * filter adds no logic of its own, so overriding matches in a subclass changes filter's
         * result as well. global is passed through, but no matches method in these classes reads
         * it.
         */
        @Override
        public boolean filter(BitStructStore global, BitStructStore row) {
            // Both arguments must be BitStructStore instances, or the cast throws
            // ClassCastException before any comparison runs.
            return matches((BitStructStore) global, (BitStructStore) row);
        }
    }

    /**
     * Inherits the [iCeMy1001] column check and the EQUAL weight unchanged. Only the comparison is
     * read as char.
     */
    static class CharEqualFilter extends ByteEqualFilter {
        /**
         * A negative index therefore throws with the equality family's code 1001, not a
         * char-specific one.
         */
        public CharEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            return row.getChar(columnIndex) == operand.getChar(row);
        }
    }

    /**
     * Shares columnIndex, operand, weight and both filter entry points with the equality base;
     * only the getter differs.
     */
    static class ShortEqualFilter extends ByteEqualFilter {
        public ShortEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            // Both shorts widen to int with their sign kept. A stored -2 equals an operand of -2
            // and nothing else.
            return row.getShort(columnIndex) == operand.getShort(row);
        }
    }

    static class IntEqualFilter extends ByteEqualFilter {
        public IntEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            // Both sides are int, compared exactly; an operand that yields a different numeric
            // kind is read through getInt.
            return row.getInt(columnIndex) == operand.getInt(row);
        }
    }

    /**
     * Reads the column with getLong, so it can tell apart values that an int-based comparison
     * would truncate.
     */
    static class LongEqualFilter extends ByteEqualFilter {
        public LongEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            // Both sides are read as long, so no widening or precision loss occurs in the
            // comparison.
            return row.getLong(columnIndex) == operand.getLong(row);
        }
    }

    /**
     * Used for FLOAT columns with EQUAL. It inherits the EqualityFilter marker like every other
     * equality subclass.
     */
    static class FloatEqualFilter extends ByteEqualFilter {
        public FloatEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            // Float == treats NaN as unequal to everything, itself included, so a NaN column value
            // or operand never matches. The values 0.0f and -0.0f compare equal.
            return row.getFloat(columnIndex) == operand.getFloat(row);
        }
    }

    /**
     * Used for DOUBLE columns with EQUAL. It differs from the float case only in reading 64-bit
     * values.
     */
    static class DoubleEqualFilter extends ByteEqualFilter {
        public DoubleEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            // Same double rules as the float case: NaN never matches, and 0.0 == -0.0 holds.
            return row.getDouble(columnIndex) == operand.getDouble(row);
        }
    }

    /**
     * Base of the not-equal family. It implements plain StoreFilter, not EqualityFilter. Typed
     * subclasses replace only matches, and their errors report [iCeMy1003] and [iCeMy1004].
     */
    static class ByteNotEqualFilter implements StoreFilter {
        /**
         * Fixed at construction and read on every matches call, as in the equality base.
         */
        protected final int columnIndex;
        protected final Operand operand;

        /**
         * Checks only index < 0 and reports code 1003. The same check guards every typed not-equal
         * subclass.
         */
        public ByteNotEqualFilter(int index, Operand operand) {
            if (index < 0) throw new IllegalArgumentException("[iCeMy1003]");
            this.columnIndex = index;
            this.operand = operand;
        }

        public boolean matches(BitStructStore global, BitStructStore row) {
            // This is the negation of ByteEqualFilter.matches for the same inputs. A column byte
            // of 3 against an operand of 4 gives true, and 4 against 4 gives false.
            return row.getByte(columnIndex) != operand.getByte(row);
        }

        public boolean applyDirect(BitStructStore direct, Object op) {
            // Every not-equal filter ends here, with code 1004, whenever filterDirectly is called.
            throw new UnsupportedOperationException("[iCeMy1004]");
        }

        @Override
        public int weight() {
            // All seven not-equal classes inherit this value, so it is the same for every column
            // type.
            return OP.NOT_EQUAL.weight() + 1;
        }

        @Override
        public boolean filterDirectly(BitStructStore direct, Object op) {
            // Forwards to applyDirect, so this call always ends in UnsupportedOperationException.
            return applyDirect((BitStructStore) direct, op);
        }

        @Override
        public boolean filter(BitStructStore global, BitStructStore row) {
            // Row evaluation path for the whole not-equal family; the typed subclasses change the
            // result only through matches.
            return matches((BitStructStore) global, (BitStructStore) row);
        }
    }

    /**
     * Built by create for CHAR with NOT_EQUAL. Construction errors still report code 1003 from the
     * base.
     */
    static class CharNotEqualFilter extends ByteNotEqualFilter {
        public CharNotEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            // The chars are compared as unsigned values. 'a' (97) against 'b' (98) gives true.
            return row.getChar(columnIndex) != operand.getChar(row);
        }
    }

    static class ShortNotEqualFilter extends ByteNotEqualFilter {
        public ShortNotEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            // Signed short comparison. A stored -1 is unequal to an operand of 65535 truncated to
            // short only if those bits differ, and here they are the same, -1.
            return row.getShort(columnIndex) != operand.getShort(row);
        }
    }

    static class IntNotEqualFilter extends ByteNotEqualFilter {
        public IntNotEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            // Exact int comparison, with no widening beyond int.
            return row.getInt(columnIndex) != operand.getInt(row);
        }
    }

    static class LongNotEqualFilter extends ByteNotEqualFilter {
        public LongNotEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            // Full 64-bit comparison. Values that differ only in the high 32 bits still count as
            // unequal.
            return row.getLong(columnIndex) != operand.getLong(row);
        }
    }

    static class FloatNotEqualFilter extends ByteNotEqualFilter {
        public FloatNotEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            // NaN on either side makes this != true, so a NaN row always passes the not-equal
            // filter. It is the exact complement of FloatEqualFilter.
            return row.getFloat(columnIndex) != operand.getFloat(row);
        }
    }

    static class DoubleNotEqualFilter extends ByteNotEqualFilter {
        public DoubleNotEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            // As in the float case, a NaN on either side makes != true, so NaN rows pass this
            // filter.
            return row.getDouble(columnIndex) != operand.getDouble(row);
        }
    }

    /**
     * Base of the greater-or-equal family, structured like the equality base; subclasses override
     * only matches.
     */
    static class ByteGreaterOrEqualFilter implements StoreFilter {
        /**
         * Fixed at construction. The typed subclasses read it through their own getter.
         */
        protected final int columnIndex;
        protected final Operand operand;

        /**
         * A negative index throws code 1005 for the base and for every typed greater-or-equal
         * subclass.
         */
        public ByteGreaterOrEqualFilter(int index, Operand operand) {
            if (index < 0) throw new IllegalArgumentException("[iCeMy1005]");
            this.columnIndex = index;
            this.operand = operand;
        }

        public boolean matches(BitStructStore global, BitStructStore row) {
            // Signed byte comparison. A column of -3 with an operand of -3 gives true; a column of
            // -4 gives false.
            return row.getByte(columnIndex) >= operand.getByte(row);
        }

        public boolean applyDirect(BitStructStore direct, Object op) {
            // Any call to filterDirectly on this family ends here with code 1006.
            throw new UnsupportedOperationException("[iCeMy1006]");
        }

        @Override
        public int weight() {
            // Shared by all seven greater-or-equal classes, whatever the column type.
            return OP.GREATER_OR_EQUAL.weight() + 1;
        }

        @Override
        public boolean filterDirectly(BitStructStore direct, Object op) {
            // Forwards to applyDirect, so it always throws.
            return applyDirect((BitStructStore) direct, op);
        }

        @Override
        public boolean filter(BitStructStore global, BitStructStore row) {
            // Forwards to matches, so the typed subclass's comparison decides the result.
            return matches((BitStructStore) global, (BitStructStore) row);
        }
    }

    static class CharGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public CharGreaterOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            return row.getChar(columnIndex) >= operand.getChar(row);
        }
    }

    static class ShortGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public ShortGreaterOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            // Signed short ordering. -32768 is >= only an operand of -32768.
            return row.getShort(columnIndex) >= operand.getShort(row);
        }
    }

    static class IntGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public IntGreaterOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            // Signed int ordering. Integer.MAX_VALUE is >= every operand value.
            return row.getInt(columnIndex) >= operand.getInt(row);
        }
    }

    static class LongGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public LongGreaterOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            // Signed long ordering over the full 64-bit range.
            return row.getLong(columnIndex) >= operand.getLong(row);
        }
    }

    static class FloatGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public FloatGreaterOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            // Any comparison with NaN is false, so NaN rows fail >=, <=, > and <. NaN rows
            // therefore pass none of the ordering filters, while they do pass NOT_EQUAL.
            return row.getFloat(columnIndex) >= operand.getFloat(row);
        }
    }

    static class DoubleGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public DoubleGreaterOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            // A NaN on either side makes >= false, so NaN rows fail this filter just as they fail
            // the float one.
            return row.getDouble(columnIndex) >= operand.getDouble(row);
        }
    }

    /**
     * Base of the less-or-equal family; typed subclasses inherit everything except matches.
     */
    static class ByteLessOrEqualFilter implements StoreFilter {
        protected final int columnIndex;
        protected final Operand operand;

        public ByteLessOrEqualFilter(int index, Operand operand) {
            // A negative index throws code 1007 here and in every typed less-or-equal subclass.
            if (index < 0) throw new IllegalArgumentException("[iCeMy1007]");
            this.columnIndex = index;
            this.operand = operand;
        }

        public boolean matches(BitStructStore global, BitStructStore row) {
            // A column byte of 127 is <= an operand of 127, and no byte exceeds 127, so an operand
            // of 127 passes every non-negative and negative row alike.
            return row.getByte(columnIndex) <= operand.getByte(row);
        }

        public boolean applyDirect(BitStructStore direct, Object op) {
            // filterDirectly on any less-or-equal filter ends here with code 1008.
            throw new UnsupportedOperationException("[iCeMy1008]");
        }

        @Override
        public int weight() {
            // Inherited unchanged by all typed less-or-equal subclasses.
            return OP.LESS_OR_EQUAL.weight() + 1;
        }

        @Override
        public boolean filterDirectly(BitStructStore direct, Object op) {
            // Forwards to applyDirect, so it always throws.
            return applyDirect((BitStructStore) direct, op);
        }

        @Override
        public boolean filter(BitStructStore global, BitStructStore row) {
            // The result comes entirely from the matches override of the concrete class.
            return matches((BitStructStore) global, (BitStructStore) row);
        }
    }

    static class CharLessOrEqualFilter extends ByteLessOrEqualFilter {
        public CharLessOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            return row.getChar(columnIndex) <= operand.getChar(row);
        }
    }

    static class ShortLessOrEqualFilter extends ByteLessOrEqualFilter {
        public ShortLessOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            // Signed short comparison; a stored -5 is <= an operand of 0.
            return row.getShort(columnIndex) <= operand.getShort(row);
        }
    }

    static class IntLessOrEqualFilter extends ByteLessOrEqualFilter {
        public IntLessOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            // Signed int comparison. Integer.MIN_VALUE is <= every operand value.
            return row.getInt(columnIndex) <= operand.getInt(row);
        }
    }

    static class LongLessOrEqualFilter extends ByteLessOrEqualFilter {
        public LongLessOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            // Signed long comparison over the full 64-bit range.
            return row.getLong(columnIndex) <= operand.getLong(row);
        }
    }

    static class FloatLessOrEqualFilter extends ByteLessOrEqualFilter {
        public FloatLessOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            // A NaN on either side makes <= false. Rows with NaN are excluded from both ends of a
            // range built from these filters.
            return row.getFloat(columnIndex) <= operand.getFloat(row);
        }
    }

    static class DoubleLessOrEqualFilter extends ByteLessOrEqualFilter {
        public DoubleLessOrEqualFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            // A NaN on either side makes <= false, as in the float case.
            return row.getDouble(columnIndex) <= operand.getDouble(row);
        }
    }

    /**
     * Base of the less-than family; typed subclasses inherit everything except matches.
     */
    static class ByteLessFilter implements StoreFilter {
        protected final int columnIndex;
        protected final Operand operand;

        public ByteLessFilter(int index, Operand operand) {
            // A negative index throws code 1009 for this base and every typed less-than subclass.
            if (index < 0) throw new IllegalArgumentException("[iCeMy1009]");
            this.columnIndex = index;
            this.operand = operand;
        }

        public boolean matches(BitStructStore global, BitStructStore row) {
            // byte and short are signed and widen to int before comparing. A stored byte of -1 is
            // less than 1, even though its unsigned bit pattern is 255.
            return row.getByte(columnIndex) < operand.getByte(row);
        }

        public boolean applyDirect(BitStructStore direct, Object op) {
            // filterDirectly on any less-than filter ends here with code 1010.
            throw new UnsupportedOperationException("[iCeMy1010]");
        }

        @Override
        public int weight() {
            // Shared by all seven less-than classes.
            return OP.LESS.weight() + 1;
        }

        @Override
        public boolean filterDirectly(BitStructStore direct, Object op) {
            // Forwards to applyDirect, so it always throws.
            return applyDirect((BitStructStore) direct, op);
        }

        @Override
        public boolean filter(BitStructStore global, BitStructStore row) {
            // The concrete class's matches decides the outcome.
            return matches((BitStructStore) global, (BitStructStore) row);
        }
    }

    static class CharLessFilter extends ByteLessFilter {
        public CharLessFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            return row.getChar(columnIndex) < operand.getChar(row);
        }
    }

    static class ShortLessFilter extends ByteLessFilter {
        public ShortLessFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            // Signed short ordering. -1 < 0 gives true.
            return row.getShort(columnIndex) < operand.getShort(row);
        }
    }

    static class IntLessFilter extends ByteLessFilter {
        public IntLessFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            // Strict signed int comparison. Equal values give false.
            return row.getInt(columnIndex) < operand.getInt(row);
        }
    }

    static class LongLessFilter extends ByteLessFilter {
        public LongLessFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            // Strict signed long comparison. 5L < 5L gives false.
            return row.getLong(columnIndex) < operand.getLong(row);
        }
    }

    static class FloatLessFilter extends ByteLessFilter {
        public FloatLessFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            // A NaN on either side makes < false, matching the other float ordering filters.
            return row.getFloat(columnIndex) < operand.getFloat(row);
        }
    }

    static class DoubleLessFilter extends ByteLessFilter {
        public DoubleLessFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            // A NaN on either side makes < false, and -0.0 < 0.0 is false because the two compare
            // equal.
            return row.getDouble(columnIndex) < operand.getDouble(row);
        }
    }

    /**
     * Base of the greater-than family; typed subclasses inherit everything except matches.
     */
    static class ByteGreaterFilter implements StoreFilter {
        protected final int columnIndex;
        protected final Operand operand;

        public ByteGreaterFilter(int index, Operand operand) {
            // A negative index throws code 1011 here and in every typed greater-than subclass.
            if (index < 0) throw new IllegalArgumentException("[iCeMy1011]");
            this.columnIndex = index;
            this.operand = operand;
        }

        public boolean matches(BitStructStore global, BitStructStore row) {
            // Signed byte comparison. A column of -128 is not greater than an operand of 127, and
            // 127 is greater than any operand below it.
            return row.getByte(columnIndex) > operand.getByte(row);
        }

        public boolean applyDirect(BitStructStore direct, Object op) {
            // filterDirectly on any greater-than filter ends here with code 1012.
            throw new UnsupportedOperationException("[iCeMy1012]");
        }

        @Override
        public int weight() {
            // Shared by all seven greater-than classes.
            return OP.GREATER.weight() + 1;
        }

        @Override
        public boolean filterDirectly(BitStructStore direct, Object op) {
            // Forwards to applyDirect, so it always throws.
            return applyDirect((BitStructStore) direct, op);
        }

        @Override
        public boolean filter(BitStructStore global, BitStructStore row) {
            // The typed subclass's matches supplies the result.
            return matches((BitStructStore) global, (BitStructStore) row);
        }
    }

    static class CharGreaterFilter extends ByteGreaterFilter {
        public CharGreaterFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            return row.getChar(columnIndex) > operand.getChar(row);
        }
    }

    static class ShortGreaterFilter extends ByteGreaterFilter {
        public ShortGreaterFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            // Signed short ordering. 0 > -1 gives true.
            return row.getShort(columnIndex) > operand.getShort(row);
        }
    }

    static class IntGreaterFilter extends ByteGreaterFilter {
        public IntGreaterFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            // Strict signed int comparison. Equal values give false.
            return row.getInt(columnIndex) > operand.getInt(row);
        }
    }

    static class LongGreaterFilter extends ByteGreaterFilter {
        public LongGreaterFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            // Strict signed long comparison over the full 64-bit range.
            return row.getLong(columnIndex) > operand.getLong(row);
        }
    }

    static class FloatGreaterFilter extends ByteGreaterFilter {
        public FloatGreaterFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            // A NaN on either side makes > false, matching the other float ordering filters.
            return row.getFloat(columnIndex) > operand.getFloat(row);
        }
    }

    static class DoubleGreaterFilter extends ByteGreaterFilter {
        public DoubleGreaterFilter(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean matches(BitStructStore global, BitStructStore row) {
            // A NaN on either side makes > false, and 0.0 > -0.0 is false because the two compare
            // equal.
            return row.getDouble(columnIndex) > operand.getDouble(row);
        }
    }
}
