/*
 * Builds comparison filters that test one long slot of a BitStructStore against an operand,
 * picking the filter class from the operand's TypeHint and the condition's operator. createFilter,
 * the factory's only method, switches on the value type, then on condition.getOp(), and passes the
 * slot index and condition.expression to one of six base classes (equal, not equal, greater or
 * equal, less or equal, less, greater) or to one of their Char, Short, Int, Long, Float and Double
 * subclasses. Each filter holds only a final index and operand, so it has no mutable state after
 * construction. A check goes through filter, which calls compare; compare reads getLong at the
 * stored index and compares it with the operand's typed value under Java's numeric promotion.
 * filterDirectly throws UnsupportedOperationException in every class here, so only the store-based
 * path gives a result.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.util.TypeHint;

/***
 * A StoreFilter factory.
 *
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class LongStoreFilterFactory {
    /**
     * Private and empty, so no code outside this class can create an instance; only the static
     * createFilter is used.
     */
    private LongStoreFilterFactory() {
    }

    /**
     * Returns null, not a filter, for BOOLEAN, STR, DATE, BYTES and OBJECT, so callers must check
     * the result for null. The outer switch picks the numeric family and the inner one picks the
     * operator; for example INT with LESS yields IntLessFilter, whose compare is getLong(index) <
     * getInt(...). The index is checked only by the filter constructors, which throw
     * IllegalArgumentException when it is negative.
     */
    public static StoreFilter createFilter(int index, TypeHint valueType, Conditions.Condition2 condition) {
        // A null valueType makes this enum switch throw NullPointerException. A constant not named
        // in any case skips the switch and reaches the throw after it.
        switch (valueType) {
            case BOOLEAN: {
                // Boolean operands get no filter, and null is returned without an exception,
                // unlike an unsupported operator, which throws.
                return null;
            }
            case CHAR: {
                // A null condition throws NullPointerException at getOp() before any filter is
                // built. Each case passes condition.expression as the operand that the filter
                // evaluates against the store on every check.
                switch (condition.getOp()) {
                    case EQUAL: {
                        return new CharEqualFilter(index, condition.expression);
                    }
                    case NOT_EQUAL: {
                        return new CharNotEqualFilter(index, condition.expression);
                    }
                    case GREATER_OR_EQUAL: {
                        return new CharGreaterOrEqualFilter(index, condition.expression);
                    }
                    case LESS_OR_EQUAL: {
                        return new CharLessOrEqualFilter(index, condition.expression);
                    }
                    case GREATER: {
                        return new CharGreaterFilter(index, condition.expression);
                    }
                    case LESS: {
                        return new CharLessFilter(index, condition.expression);
                    }
                    default: {
                        // Reached by any operator other than the six comparisons; string
                        // concatenation puts the condition's toString into the message. Each type
                        // branch throws with its own bracketed code, so the message shows which
                        // branch failed.
                        throw new IllegalArgumentException("[Orvin1014]Illegal operation '" + condition + "'");
                    }
                }
            }
            case BYTE: {
                switch (condition.getOp()) {
                    case EQUAL: {
                        // The byte branch returns the base class itself; the other branches return
                        // its subclasses, which inherit its index check, weight and
                        // filterDirectly.
                        return new ByteEqualFilter(index, condition.expression);
                    }
                    case NOT_EQUAL: {
                        return new ByteNotEqualFilter(index, condition.expression);
                    }
                    case GREATER_OR_EQUAL: {
                        return new ByteGreaterOrEqualFilter(index, condition.expression);
                    }
                    case LESS_OR_EQUAL: {
                        return new ByteLessOrEqualFilter(index, condition.expression);
                    }
                    case GREATER: {
                        return new ByteGreaterFilter(index, condition.expression);
                    }
                    case LESS: {
                        return new ByteLessFilter(index, condition.expression);
                    }
                    default: {
                        throw new IllegalArgumentException("[Orvin1013]Illegal operation '" + condition + "'");
                    }
                }
            }
            case SHORT: {
                switch (condition.getOp()) {
                    case EQUAL: {
                        return new ShortEqualFilter(index, condition.expression);
                    }
                    case NOT_EQUAL: {
                        return new ShortNotEqualFilter(index, condition.expression);
                    }
                    case GREATER_OR_EQUAL: {
                        return new ShortGreaterOrEqualFilter(index, condition.expression);
                    }
                    case LESS_OR_EQUAL: {
                        return new ShortLessOrEqualFilter(index, condition.expression);
                    }
                    case GREATER: {
                        return new ShortGreaterFilter(index, condition.expression);
                    }
                    case LESS: {
                        return new ShortLessFilter(index, condition.expression);
                    }
                    default: {
                        throw new IllegalArgumentException("[Orvin1015]Illegal operation '" + condition + "'");
                    }
                }
            }
            case INT: {
                switch (condition.getOp()) {
                    case EQUAL: {
                        return new IntEqualFilter(index, condition.expression);
                    }
                    case NOT_EQUAL: {
                        return new IntNotEqualFilter(index, condition.expression);
                    }
                    case GREATER_OR_EQUAL: {
                        return new IntGreaterOrEqualFilter(index, condition.expression);
                    }
                    case LESS_OR_EQUAL: {
                        return new IntLessOrEqualFilter(index, condition.expression);
                    }
                    case GREATER: {
                        return new IntGreaterFilter(index, condition.expression);
                    }
                    case LESS: {
                        return new IntLessFilter(index, condition.expression);
                    }
                    default: {
                        throw new IllegalArgumentException("[Orvin1016]Illegal operation '" + condition + "'");
                    }
                }
            }
            case LONG: {
                switch (condition.getOp()) {
                    case EQUAL: {
                        // For LONG both sides are already long, so no promotion takes place and
                        // the comparison is exact over the whole 64-bit range.
                        return new LongEqualFilter(index, condition.expression);
                    }
                    case NOT_EQUAL: {
                        return new LongNotEqualFilter(index, condition.expression);
                    }
                    case GREATER_OR_EQUAL: {
                        return new LongGreaterOrEqualFilter(index, condition.expression);
                    }
                    case LESS_OR_EQUAL: {
                        return new LongLessOrEqualFilter(index, condition.expression);
                    }
                    case GREATER: {
                        return new LongGreaterFilter(index, condition.expression);
                    }
                    case LESS: {
                        return new LongLessFilter(index, condition.expression);
                    }
                    default: {
                        throw new IllegalArgumentException("[Orvin1017]Illegal operation '" + condition + "'");
                    }
                }
            }
            case FLOAT: {
                switch (condition.getOp()) {
                    case EQUAL: {
                        // For FLOAT the stored long is converted to float before the comparison,
                        // so large stored values are rounded first; the class comments below trace
                        // an example.
                        return new FloatEqualFilter(index, condition.expression);
                    }
                    case NOT_EQUAL: {
                        return new FloatNotEqualFilter(index, condition.expression);
                    }
                    case GREATER_OR_EQUAL: {
                        return new FloatGreaterOrEqualFilter(index, condition.expression);
                    }
                    case LESS_OR_EQUAL: {
                        return new FloatLessOrEqualFilter(index, condition.expression);
                    }
                    case GREATER: {
                        return new FloatGreaterFilter(index, condition.expression);
                    }
                    case LESS: {
                        return new FloatLessFilter(index, condition.expression);
                    }
                    default: {
                        throw new IllegalArgumentException("[Orvin1018]Illegal operation '" + condition + "'");
                    }
                }
            }
            case DOUBLE: {
                switch (condition.getOp()) {
                    case EQUAL: {
                        return new DoubleEqualFilter(index, condition.expression);
                    }
                    case NOT_EQUAL: {
                        return new DoubleNotEqualFilter(index, condition.expression);
                    }
                    case GREATER_OR_EQUAL: {
                        return new DoubleGreaterOrEqualFilter(index, condition.expression);
                    }
                    case LESS_OR_EQUAL: {
                        return new DoubleLessOrEqualFilter(index, condition.expression);
                    }
                    case GREATER: {
                        return new DoubleGreaterFilter(index, condition.expression);
                    }
                    case LESS: {
                        return new DoubleLessFilter(index, condition.expression);
                    }
                    default: {
                        throw new IllegalArgumentException("[Orvin1019]Illegal operation '" + condition + "'");
                    }
                }
            }
            // String, date, byte-array and object operands share one case with no numeric filter
            // and return null, the same as BOOLEAN.
            case STR:
            case DATE:
            case BYTES:
            case OBJECT: {
                return null;
            }
        }
        // Reached only when valueType is a TypeHint constant not listed above; each listed case
        // returns or throws, so none of them falls through to here.
        throw new IllegalArgumentException("[Orvin1020]");
    }

    /**
     * A BitStructStore filter based on bytes
     */
    static class ByteEqualFilter implements EqualityFilter {
        /**
         * Slot read from the store with getLong; the constructor keeps it at zero or above.
         */
        protected final int index;
        /**
         * Operand from condition.expression; compare asks it for a typed value on each call
         * instead of keeping one.
         */
        protected final Operand source;

        /**
         * Rejects a negative index with IllegalArgumentException and accepts zero; the operand is
         * stored as given. Each typed equality subclass calls this through super, so they all
         * share the check.
         */
        public ByteEqualFilter(int index, Operand source) {
            if (index < 0) {
                throw new IllegalArgumentException("[Orvin1001]");
            }
            this.index = index;
            this.source = source;
        }

        /**
         * Only the second parameter is read: the slot value is getLong(this.index) on that store,
         * and the operand yields its byte from the same store. The byte is sign-extended, so
         * operand -1 matches stored -1L but not 255L. The parameters shadow the fields, so the
         * fields need this.
         */
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) == this.source.getByte(source);
        }

        /**
         * Throws UnsupportedOperationException for every input; filterDirectly calls it, so these
         * filters cannot test a plain object.
         */
        public boolean filterValue(BitStructStore index, Object o) {
            throw new UnsupportedOperationException("[Orvin1002]");
        }

        @Override
        public int weight() {
            // One above OP.EQUAL's weight; no subclass overrides weight, so every typed equality
            // filter reports this same value.
            return OP.EQUAL.weight() + 1;
        }

        /**
         * Passes its arguments straight to filterValue, so each call ends in
         * UnsupportedOperationException.
         */
        @Override
        public boolean filterDirectly(BitStructStore o, Object index) {
            return filterValue(o, index);
        }

        /**
         * 使用访问器做属性过滤。
         *
         * @return true为匹配；false为未匹配。
         */
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            // Hands both stores to compare in the same order, so the second argument, named index
            // here, becomes compare's source, the store actually read.
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on chars
     */
    static class CharEqualFilter extends ByteEqualFilter {
        /**
         * Goes through the base constructor, so a negative index is rejected here as well.
         */
        public CharEqualFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * The char operand is promoted to an unsigned value from 0 to 65535; operand 'A' matches
         * stored 65L, and a negative stored value never matches.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) == this.source.getChar(source);
        }
        /**
         * Same body as the inherited filter; Java dispatches compare virtually, so this class's
         * compare runs either way.
         */
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on shorts
     */
    static class ShortEqualFilter extends ByteEqualFilter {
        public ShortEqualFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * A short operand is sign-extended into -32768 to 32767, so stored 40000L can never equal
         * it.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) == this.source.getShort(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on ints
     */
    static class IntEqualFilter extends ByteEqualFilter {
        public IntEqualFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * The int operand is sign-extended, so stored 4294967295L does not equal operand -1 even
         * though both have the same low 32 bits.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) == this.source.getInt(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on longs
     */
    static class LongEqualFilter extends ByteEqualFilter {
        public LongEqualFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * Both sides are long, so equality is exact with no conversion.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) == this.source.getLong(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on floats
     */
    static class FloatEqualFilter extends ByteEqualFilter {
        public FloatEqualFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * Numeric promotion converts the stored long to float before ==. Longs above 2^24 may
         * round: stored 16777217L becomes 16777216f and so equals operand 16777216f. A NaN operand
         * matches nothing.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) == this.source.getFloat(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on doubles
     */
    static class DoubleEqualFilter extends ByteEqualFilter {
        public DoubleEqualFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * The stored long is converted to double, which is exact up to 2^53 in magnitude. Operand
         * 2.5 matches no stored long, and a NaN operand matches nothing.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) == this.source.getDouble(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on bytes
     */
    static class ByteNotEqualFilter implements StoreFilter {
        protected final int index;
        protected final Operand source;

        /**
         * Same contract as the equality constructor, with its own error code; each typed not-equal
         * subclass inherits it through super.
         */
        public ByteNotEqualFilter(int index, Operand source) {
            if (index < 0) {
                throw new IllegalArgumentException("[Orvin1003]");
            }
            this.index = index;
            this.source = source;
        }

        /**
         * Exact negation of the byte equality test on the same store: stored 5L with operand 5
         * gives false, and with operand 6 gives true.
         */
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) != this.source.getByte(source);
        }

        /**
         * Throws for every input, so filterDirectly here and in all subclasses always fails.
         */
        public boolean filterValue(BitStructStore index, Object o) {
            throw new UnsupportedOperationException("[Orvin1004]");
        }

        @Override
        public int weight() {
            // One above OP.NOT_EQUAL's weight, inherited unchanged by each typed not-equal
            // subclass.
            return OP.NOT_EQUAL.weight() + 1;
        }

        @Override
        public boolean filterDirectly(BitStructStore o, Object index) {
            return filterValue(o, index);
        }

        /**
         * 使用访问器做属性过滤。
         *
         * @return true为匹配；false为未匹配。
         */
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            // Passes its second argument to compare as the store to read, as in the equality
            // filters.
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on chars
     */
    static class CharNotEqualFilter extends ByteNotEqualFilter {
        public CharNotEqualFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * Any negative stored value passes, because the char operand promotes to a value of 0 or
         * more.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) != this.source.getChar(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on shorts
     */
    static class ShortNotEqualFilter extends ByteNotEqualFilter {
        public ShortNotEqualFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * Stored 70000L always passes, since no short operand can reach it.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) != this.source.getShort(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on ints
     */
    static class IntNotEqualFilter extends ByteNotEqualFilter {
        public IntNotEqualFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * Stored 4294967295L passes against operand -1, because the int is sign-extended to -1L
         * before the comparison.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) != this.source.getInt(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on longs
     */
    static class LongNotEqualFilter extends ByteNotEqualFilter {
        public LongNotEqualFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * Exact long inequality; only the identical 64-bit value fails.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) != this.source.getLong(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on floats
     */
    static class FloatNotEqualFilter extends ByteNotEqualFilter {
        public FloatNotEqualFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * A NaN operand makes this true for every store, since != with NaN is always true. Stored
         * 16777217L against operand 16777216f gives false, because the long rounds to that float.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) != this.source.getFloat(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on doubles
     */
    static class DoubleNotEqualFilter extends ByteNotEqualFilter {
        public DoubleNotEqualFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * An operand with a fractional part, such as 2.5, makes every stored long pass.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) != this.source.getDouble(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on bytes
     */
    static class ByteGreaterOrEqualFilter implements StoreFilter {
        protected final int index;
        protected final Operand source;

        /**
         * Rejects a negative index with its own code; each typed greater-or-equal subclass shares
         * this check.
         */
        public ByteGreaterOrEqualFilter(int index, Operand source) {
            if (index < 0) {
                throw new IllegalArgumentException("[Orvin1005]");
            }
            this.index = index;
            this.source = source;
        }

        /**
         * True when the stored long is at least the sign-extended byte: stored 0L with operand -1
         * gives true, and stored -2L gives false.
         */
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) >= this.source.getByte(source);
        }

        public boolean filterValue(BitStructStore index, Object o) {
            throw new UnsupportedOperationException("[Orvin1006]");
        }

        @Override
        public int weight() {
            // One above OP.GREATER_OR_EQUAL's weight, shared by each subclass because none
            // overrides it.
            return OP.GREATER_OR_EQUAL.weight() + 1;
        }

        @Override
        public boolean filterDirectly(BitStructStore o, Object index) {
            return filterValue(o, index);
        }

        /**
         * 使用访问器做属性过滤。
         *
         * @return true为匹配；false为未匹配。
         */
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            // The first argument is passed on but compare never reads it; the result depends only
            // on the second store.
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on chars
     */
    static class CharGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public CharGreaterOrEqualFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * A negative stored value always fails, since the char operand is never below zero; stored
         * 65L passes against 'A'.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) >= this.source.getChar(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on shorts
     */
    static class ShortGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public ShortGreaterOrEqualFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * Stored 32767L passes against every short operand, since no short exceeds it.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) >= this.source.getShort(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on ints
     */
    static class IntGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public IntGreaterOrEqualFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * Stored Integer.MAX_VALUE widened to long passes against every int operand.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) >= this.source.getInt(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on longs
     */
    static class LongGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public LongGreaterOrEqualFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * Exact over the full range; stored Long.MIN_VALUE passes only when the operand is also
         * Long.MIN_VALUE.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) >= this.source.getLong(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on floats
     */
    static class FloatGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public FloatGreaterOrEqualFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * Against a NaN operand this is false for every store; stored 16777217L passes against
         * 16777217f because both round to 16777216f.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) >= this.source.getFloat(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on doubles
     */
    static class DoubleGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public DoubleGreaterOrEqualFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * Stored 3L against operand 2.5 gives true, and against 3.5 gives false.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) >= this.source.getDouble(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on bytes
     */
    static class ByteLessOrEqualFilter implements StoreFilter {
        protected final int index;
        protected final Operand source;

        /**
         * Rejects a negative index with its own code; each typed less-or-equal subclass inherits
         * the check.
         */
        public ByteLessOrEqualFilter(int index, Operand source) {
            if (index < 0) {
                throw new IllegalArgumentException("[Orvin1007]");
            }
            this.index = index;
            this.source = source;
        }

        /**
         * True when the stored long is at most the sign-extended byte: stored -128L passes against
         * every byte operand, and stored 128L passes against none.
         */
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) <= this.source.getByte(source);
        }

        public boolean filterValue(BitStructStore index, Object o) {
            throw new UnsupportedOperationException("[Orvin1008]");
        }

        @Override
        public int weight() {
            // One above OP.LESS_OR_EQUAL's weight, reported unchanged by each subclass.
            return OP.LESS_OR_EQUAL.weight() + 1;
        }

        /**
         * Delegates to filterValue, which always throws, so use filter for evaluation.
         */
        @Override
        public boolean filterDirectly(BitStructStore o, Object index) {
            return filterValue(o, index);
        }

        /**
         * 使用访问器做属性过滤。
         *
         * @return true为匹配；false为未匹配。
         */
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on chars
     */
    static class CharLessOrEqualFilter extends ByteLessOrEqualFilter {
        public CharLessOrEqualFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * Any negative stored value passes, because the promoted char operand is zero or more.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) <= this.source.getChar(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on shorts
     */
    static class ShortLessOrEqualFilter extends ByteLessOrEqualFilter {
        public ShortLessOrEqualFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * Stored -32768L passes against every short operand.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) <= this.source.getShort(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on ints
     */
    static class IntLessOrEqualFilter extends ByteLessOrEqualFilter {
        public IntLessOrEqualFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * The int operand is widened first, so stored 2147483648L fails against every int operand.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) <= this.source.getInt(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on longs
     */
    static class LongLessOrEqualFilter extends ByteLessOrEqualFilter {
        public LongLessOrEqualFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * Exact long comparison; stored Long.MIN_VALUE passes against every operand.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) <= this.source.getLong(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on floats
     */
    static class FloatLessOrEqualFilter extends ByteLessOrEqualFilter {
        public FloatLessOrEqualFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * A NaN operand makes this false for every store; stored 16777217L passes against operand
         * 16777216f after rounding to float.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) <= this.source.getFloat(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on doubles
     */
    static class DoubleLessOrEqualFilter extends ByteLessOrEqualFilter {
        public DoubleLessOrEqualFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * Stored 9007199254740993L becomes 9007199254740992.0 as a double, so it passes against an
         * operand of that value.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) <= this.source.getDouble(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on bytes
     */
    static class ByteLessFilter implements StoreFilter {
        protected final int index;
        protected final Operand source;

        /**
         * Rejects a negative index with its own code; each typed strict less-than subclass shares
         * it.
         */
        public ByteLessFilter(int index, Operand source) {
            if (index < 0) {
                throw new IllegalArgumentException("[Orvin1009]");
            }
            this.index = index;
            this.source = source;
        }

        /**
         * Strict comparison with the sign-extended byte: stored 4L against operand 5 gives true,
         * and stored 5L gives false.
         */
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) < this.source.getByte(source);
        }

        public boolean filterValue(BitStructStore index, Object o) {
            throw new UnsupportedOperationException("[Orvin1010]");
        }

        @Override
        public int weight() {
            // One above OP.LESS's weight; the typed subclasses keep this value.
            return OP.LESS.weight() + 1;
        }

        /**
         * Always ends in UnsupportedOperationException through filterValue.
         */
        @Override
        public boolean filterDirectly(BitStructStore o, Object index) {
            return filterValue(o, index);
        }

        /**
         * 使用访问器做属性过滤。
         *
         * @return true为匹配；false为未匹配。
         */
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on chars
     */
    static class CharLessFilter extends ByteLessFilter {
        public CharLessFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * A negative stored value always passes, and stored 65535L fails against every char
         * operand.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) < this.source.getChar(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on shorts
     */
    static class ShortLessFilter extends ByteLessFilter {
        public ShortLessFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * Stored 32767L fails against every short operand, since none is greater.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) < this.source.getShort(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on ints
     */
    static class IntLessFilter extends ByteLessFilter {
        public IntLessFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * Stored -2147483649L passes against every int operand, being below the whole int range.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) < this.source.getInt(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on longs
     */
    static class LongLessFilter extends ByteLessFilter {
        public LongLessFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * Exact long comparison; stored Long.MAX_VALUE fails against every operand.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) < this.source.getLong(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on floats
     */
    static class FloatLessFilter extends ByteLessFilter {
        public FloatLessFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * Stored 16777217L against operand 16777216f gives false, because the long rounds to the
         * same float; a NaN operand gives false for every store.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) < this.source.getFloat(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * A BitStructStore filter based on doubles
     */
    static class DoubleLessFilter extends ByteLessFilter {
        public DoubleLessFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * Stored 2L against operand 2.5 gives true, and stored 3L gives false.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) < this.source.getDouble(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * Base of the strict greater-than filters: holds the index and operand, and compares the
     * stored long with the operand's sign-extended byte; the classes after it replace only compare
     * and filter.
     */
    static class ByteGreaterFilter implements StoreFilter {
        protected final int index;
        protected final Operand source;

        /**
         * Rejects a negative index with its own code; the Char through Double subclasses call this
         * through super.
         */
        public ByteGreaterFilter(int index, Operand source) {
            if (index < 0) {
                throw new IllegalArgumentException("[Orvin1011]");
            }
            this.index = index;
            this.source = source;
        }

        /**
         * Stored 0L against operand -1 gives true; stored 127L fails against every byte operand.
         */
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) > this.source.getByte(source);
        }

        public boolean filterValue(BitStructStore index, Object o) {
            throw new UnsupportedOperationException("[Orvin1012]");
        }

        @Override
        public int weight() {
            // One above OP.GREATER's weight, which each subclass inherits unchanged.
            return OP.GREATER.weight() + 1;
        }

        @Override
        public boolean filterDirectly(BitStructStore o, Object index) {
            return filterValue(o, index);
        }

        /**
         * 使用访问器做属性过滤。
         *
         * @return true为匹配；false为未匹配。
         */
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * Strict greater-than against the unsigned char operand; a negative stored value never passes.
     */
    static class CharGreaterFilter extends ByteGreaterFilter {
        public CharGreaterFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * Stored 66L against operand 'A' gives true, and stored 65L gives false.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) > this.source.getChar(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * Strict greater-than against a sign-extended short operand.
     */
    static class ShortGreaterFilter extends ByteGreaterFilter {
        public ShortGreaterFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * Stored 32768L passes against every short operand, since all are at most 32767.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) > this.source.getShort(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * Strict greater-than against a sign-extended int operand.
     */
    static class IntGreaterFilter extends ByteGreaterFilter {
        public IntGreaterFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * Stored 2147483648L passes against every int operand, being above the int range.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) > this.source.getInt(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * Strict greater-than with no conversion on either side.
     */
    static class LongGreaterFilter extends ByteGreaterFilter {
        public LongGreaterFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * Stored Long.MIN_VALUE fails against every operand, because nothing is smaller.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) > this.source.getLong(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * Strict greater-than after the stored long is converted to float.
     */
    static class FloatGreaterFilter extends ByteGreaterFilter {
        public FloatGreaterFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * Stored 16777217L against operand 16777216f gives false, because the long rounds to that
         * same float; a NaN operand gives false for every store.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) > this.source.getFloat(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }

    /**
     * Strict greater-than after the stored long is converted to double.
     */
    static class DoubleGreaterFilter extends ByteGreaterFilter {
        public DoubleGreaterFilter(int index, Operand source) {
            super(index, source);
        }

        /**
         * Stored 3L against operand 2.5 gives true, and stored 2L gives false; a NaN operand gives
         * false for every store.
         */
        @Override
        public boolean compare(BitStructStore index, BitStructStore source) {
            return source.getLong(this.index) > this.source.getDouble(source);
        }
        @Override
        public boolean filter(BitStructStore value, BitStructStore index) {
            return compare(value, index);
        }
    }
}
