/*
 * Builds comparison filters over BitStructStore columns, choosing one concrete filter class from a
 * value type and a comparison operator. createFilter switches first on the TypeHint, then on the
 * condition's operator, and hands the column index and the condition's expression operand to the
 * chosen constructor; non-numeric types yield null and unlisted operators throw. Every filter
 * reads the column as a byte from the second store and compares it against the operand evaluated
 * on that same store, with Java numeric promotion to the operand getter's type. Each type family
 * extends the Byte variant of the same operator, inheriting its column check, weight and
 * filterDirectly path, which throws UnsupportedOperationException through matchDirect; the
 * subclasses redefine only matches and filter.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.util.TypeHint;

/**
 * Static factory holder; the private constructor keeps it from being instantiated, so createFilter
 * is reached only through the class name.
 */
@Obfuscate(value=Obfuscate.Reason.IMP)
public final class ByteStoreFilterFactory {
    private ByteStoreFilterFactory() {
        super();
    }

    // Returns null for types that have no specialized comparison filter.
    public static StoreFilter createFilter(int column, TypeHint type, Conditions.Condition2 condition) {
        // Switching on a null type throws NullPointerException before any case is chosen, and a
        // null condition fails the same way at getOp() for every numeric type.
        switch (type) {
            // BOOLEAN has no comparison filter, so it breaks out and the method returns null;
            // callers must handle that result.
            case BOOLEAN: break;
            // Every inner case either returns or throws, which is what keeps control from falling
            // through into the next outer case; a new inner case that neither returns nor throws
            // would run the SHORT switch as well.
            case BYTE: switch (condition.getOp()) {
                case EQUAL: {
                    return new ByteEqualFilter(column, condition.expression);
                }
                case NOT_EQUAL: {
                    return new ByteNotEqualFilter(column, condition.expression);
                }
                case GREATER_OR_EQUAL: {
                    return new ByteGreaterOrEqualFilter(column, condition.expression);
                }
                case LESS_OR_EQUAL: {
                    return new ByteLessOrEqualFilter(column, condition.expression);
                }
                case GREATER: {
                    return new ByteGreaterFilter(column, condition.expression);
                }
                case LESS: {
                    return new ByteLessFilter(column, condition.expression);
                }
                // Any other operator for this type is rejected; the message embeds the condition
                // through StringBuilder.append(Object), which uses the condition's toString.
                default: {
                    throw new IllegalArgumentException(new StringBuilder().append("[iCeMy1013]Illegal operation '").append(condition).append("'").toString());
                }
            }
            // Same operator table as BYTE; each type branch carries its own code in the default
            // message.
            case SHORT: switch (condition.getOp()) {
                case EQUAL: {
                    return new ShortEqualFilter(column, condition.expression);
                }
                case NOT_EQUAL: {
                    return new ShortNotEqualFilter(column, condition.expression);
                }
                case GREATER_OR_EQUAL: {
                    return new ShortGreaterOrEqualFilter(column, condition.expression);
                }
                case LESS_OR_EQUAL: {
                    return new ShortLessOrEqualFilter(column, condition.expression);
                }
                case GREATER: {
                    return new ShortGreaterFilter(column, condition.expression);
                }
                case LESS: {
                    return new ShortLessFilter(column, condition.expression);
                }
                default: {
                    throw new IllegalArgumentException(new StringBuilder().append("[iCeMy1015]Illegal operation '").append(condition).append("'").toString());
                }
            }
            // char operands are unsigned (0 to 65535), so after promotion to int a negative column
            // byte is below every char operand.
            case CHAR: switch (condition.getOp()) {
                case EQUAL: {
                    return new CharEqualFilter(column, condition.expression);
                }
                case NOT_EQUAL: {
                    return new CharNotEqualFilter(column, condition.expression);
                }
                case GREATER_OR_EQUAL: {
                    return new CharGreaterOrEqualFilter(column, condition.expression);
                }
                case LESS_OR_EQUAL: {
                    return new CharLessOrEqualFilter(column, condition.expression);
                }
                case GREATER: {
                    return new CharGreaterFilter(column, condition.expression);
                }
                case LESS: {
                    return new CharLessFilter(column, condition.expression);
                }
                default: {
                    throw new IllegalArgumentException(new StringBuilder().append("[iCeMy1014]Illegal operation '").append(condition).append("'").toString());
                }
            }
            // INT and LONG compare the column byte against an operand that can lie far outside the
            // byte range -128..127; an IntEqualFilter with operand 300 can never match.
            case INT: switch (condition.getOp()) {
                case EQUAL: {
                    return new IntEqualFilter(column, condition.expression);
                }
                case NOT_EQUAL: {
                    return new IntNotEqualFilter(column, condition.expression);
                }
                case GREATER_OR_EQUAL: {
                    return new IntGreaterOrEqualFilter(column, condition.expression);
                }
                case LESS_OR_EQUAL: {
                    return new IntLessOrEqualFilter(column, condition.expression);
                }
                case GREATER: {
                    return new IntGreaterFilter(column, condition.expression);
                }
                case LESS: {
                    return new IntLessFilter(column, condition.expression);
                }
                default: {
                    throw new IllegalArgumentException(new StringBuilder().append("[iCeMy1016]Illegal operation '").append(condition).append("'").toString());
                }
            }
            case LONG: switch (condition.getOp()) {
                case EQUAL: {
                    return new LongEqualFilter(column, condition.expression);
                }
                case NOT_EQUAL: {
                    return new LongNotEqualFilter(column, condition.expression);
                }
                case GREATER_OR_EQUAL: {
                    return new LongGreaterOrEqualFilter(column, condition.expression);
                }
                case LESS_OR_EQUAL: {
                    return new LongLessOrEqualFilter(column, condition.expression);
                }
                case GREATER: {
                    return new LongGreaterFilter(column, condition.expression);
                }
                case LESS: {
                    return new LongLessFilter(column, condition.expression);
                }
                default: {
                    throw new IllegalArgumentException(new StringBuilder().append("[iCeMy1017]Illegal operation '").append(condition).append("'").toString());
                }
            }
            // For FLOAT and DOUBLE the byte is promoted to a floating-point value; a NaN operand
            // makes ==, <, <=, > and >= false and != true.
            case FLOAT: switch (condition.getOp()) {
                case EQUAL: {
                    return new FloatEqualFilter(column, condition.expression);
                }
                case NOT_EQUAL: {
                    return new FloatNotEqualFilter(column, condition.expression);
                }
                case GREATER_OR_EQUAL: {
                    return new FloatGreaterOrEqualFilter(column, condition.expression);
                }
                case LESS_OR_EQUAL: {
                    return new FloatLessOrEqualFilter(column, condition.expression);
                }
                case GREATER: {
                    return new FloatGreaterFilter(column, condition.expression);
                }
                case LESS: {
                    return new FloatLessFilter(column, condition.expression);
                }
                default: {
                    throw new IllegalArgumentException(new StringBuilder().append("[iCeMy1018]Illegal operation '").append(condition).append("'").toString());
                }
            }
            case DOUBLE: switch (condition.getOp()) {
                case EQUAL: {
                    return new DoubleEqualFilter(column, condition.expression);
                }
                case NOT_EQUAL: {
                    return new DoubleNotEqualFilter(column, condition.expression);
                }
                case GREATER_OR_EQUAL: {
                    return new DoubleGreaterOrEqualFilter(column, condition.expression);
                }
                case LESS_OR_EQUAL: {
                    return new DoubleLessOrEqualFilter(column, condition.expression);
                }
                case GREATER: {
                    return new DoubleGreaterFilter(column, condition.expression);
                }
                case LESS: {
                    return new DoubleLessFilter(column, condition.expression);
                }
                default: {
                    throw new IllegalArgumentException(new StringBuilder().append("[iCeMy1019]Illegal operation '").append(condition).append("'").toString());
                }
            }
            // BYTES, DATE and STR fall through their empty statements to OBJECT's break, so all
            // four, like BOOLEAN, produce null.
            case BYTES: ;
            case DATE: ;
            case STR: ;
            case OBJECT: break;
            // Reached only for a TypeHint constant not listed above; unlike the operator defaults,
            // this message carries no detail about the value.
            default: {
                throw new IllegalArgumentException("[iCeMy1020]");
            }
        }
        // Only the break paths for BOOLEAN, BYTES, DATE, STR and OBJECT arrive here; every numeric
        // branch has already returned or thrown.
        return null;
    }

    /**
     * Greater-than filter for DOUBLE operands: the column byte is widened to double before
     * comparing. Column byte 5 with operand 4.5 matches; with 5.0 it does not.
     */
    static class DoubleGreaterFilter extends ByteGreaterFilter {
        public DoubleGreaterFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        /**
         * Both sides are taken from value2: the byte at column and the operand evaluated on that
         * store.
         */
        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) > this.accessor.getDouble(value2);
        }

        /**
         * Delegates to this class's matches, so the double comparison is what filter reports.
         */
        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * FLOAT variant; every byte converts to float exactly, so 5 > 4.9f matches and 5 > 5.0f does
     * not.
     */
    static class FloatGreaterFilter extends ByteGreaterFilter {
        public FloatGreaterFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) > this.accessor.getFloat(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * LONG variant; since a byte is at most 127, any operand of 127 or more makes matches false,
     * e.g. operand 1000.
     */
    static class LongGreaterFilter extends ByteGreaterFilter {
        public LongGreaterFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) > this.accessor.getLong(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * INT variant; the byte is promoted to int, so column byte -3 against operand -4 matches.
     */
    static class IntGreaterFilter extends ByteGreaterFilter {
        public IntGreaterFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) > this.accessor.getInt(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * SHORT variant; both sides are promoted to int before the comparison, so the short's sign is
     * kept.
     */
    static class ShortGreaterFilter extends ByteGreaterFilter {
        public ShortGreaterFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) > this.accessor.getShort(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * CHAR variant; the char operand is unsigned, so a negative column byte never exceeds it, e.g.
     * -1 > 0 is false.
     */
    static class CharGreaterFilter extends ByteGreaterFilter {
        public CharGreaterFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) > this.accessor.getChar(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * Base greater-than filter for BYTE operands and superclass of every other greater-than
     * variant, which reuse its fields, constructor check, weight and direct-matching path.
     */
    static class ByteGreaterFilter
    implements StoreFilter {
        /**
         * Column index read from the store with getByte; never negative once constructed.
         */
        protected final int column;
        /**
         * Operand evaluated against the store at match time to give the right-hand value; the
         * constructor does not check it for null, so a null operand fails only when matches runs.
         */
        protected final Operand accessor;

        public ByteGreaterFilter(int column, Operand accessor) {
            // Rejects negative columns with IllegalArgumentException; zero is accepted. Subclasses
            // run this check through super.
            if (column < 0) throw new IllegalArgumentException("[iCeMy1011]");
            this.column = column;
            this.accessor = accessor;
        }

        /**
         * Compares the two bytes after promotion to int, so -128 > 127 is false and 127 > -128 is
         * true.
         */
        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) > this.accessor.getByte(value2);
        }

        /**
         * Matching against a plain object is not supported here; this throws
         * UnsupportedOperationException for every argument.
         */
        public boolean matchDirect(BitStructStore left, Object relation) {
            throw new UnsupportedOperationException("[iCeMy1012]");
        }

        /**
         * Weight is one more than OP.GREATER.weight(); subclasses inherit it, so all greater-than
         * variants shown share the same weight.
         */
        public int weight() {
            return OP.GREATER.weight() + 1;
        }

        /**
         * Routes to matchDirect, so in this class and its subclasses filterDirectly throws
         * UnsupportedOperationException.
         */
        @Override
        public boolean filterDirectly(BitStructStore a, Object b) {
            return this.matchDirect(a, b);
        }

        /**
         * Calls matches through dynamic dispatch, so a subclass's matches override decides the
         * result even where filter is not redefined.
         */
        @Override
        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * Less-than filter for DOUBLE operands; column byte 2 with operand 2.5 matches, and a NaN
     * operand never matches.
     */
    static class DoubleLessFilter extends ByteLessFilter {
        public DoubleLessFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        /**
         * Column byte and operand both come from value2; the byte is widened to double.
         */
        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) < this.accessor.getDouble(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * FLOAT variant; byte 0 against -0.5f does not match.
     */
    static class FloatLessFilter extends ByteLessFilter {
        public FloatLessFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) < this.accessor.getFloat(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * LONG variant; any operand of 128 or more matches every column byte, since bytes stop at 127.
     */
    static class LongLessFilter extends ByteLessFilter {
        public LongLessFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) < this.accessor.getLong(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * INT variant; byte -128 against operand -128 does not match because the test is strict.
     */
    static class IntLessFilter extends ByteLessFilter {
        public IntLessFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) < this.accessor.getInt(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * SHORT variant; promotion to int keeps negative shorts negative, so byte 0 < short -1 is
     * false.
     */
    static class ShortLessFilter extends ByteLessFilter {
        public ShortLessFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) < this.accessor.getShort(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * CHAR variant; every negative column byte matches because char operands are at least 0, e.g.
     * -5 < 0 is true.
     */
    static class CharLessFilter extends ByteLessFilter {
        public CharLessFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) < this.accessor.getChar(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * Base less-than filter for BYTE operands; the other less-than variants extend it and inherit
     * its column check, weight and unsupported direct matching.
     */
    static class ByteLessFilter
    implements StoreFilter {
        protected final int column;
        protected final Operand accessor;

        public ByteLessFilter(int column, Operand accessor) {
            // Negative columns are rejected before any field is set.
            if (column < 0) throw new IllegalArgumentException("[iCeMy1009]");
            this.column = column;
            this.accessor = accessor;
        }

        /**
         * Strict comparison of promoted ints; equal bytes do not match.
         */
        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) < this.accessor.getByte(value2);
        }

        /**
         * Throws UnsupportedOperationException for any input; filterDirectly reaches it for this
         * class and its subclasses.
         */
        public boolean matchDirect(BitStructStore left, Object relation) {
            throw new UnsupportedOperationException("[iCeMy1010]");
        }

        /**
         * One more than OP.LESS.weight(), shared by all less-than variants shown.
         */
        public int weight() {
            return OP.LESS.weight() + 1;
        }

        @Override
        public boolean filterDirectly(BitStructStore a, Object b) {
            return this.matchDirect(a, b);
        }

        /**
         * matches is resolved on the runtime class, so a subclass's typed comparison applies.
         */
        @Override
        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * Less-or-equal filter for DOUBLE operands; byte 4 against 4.0 matches because the test is
     * non-strict.
     */
    static class DoubleLessOrEqualFilter extends ByteLessOrEqualFilter {
        public DoubleLessOrEqualFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) <= this.accessor.getDouble(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * FLOAT variant; byte 4 against 3.9f does not match.
     */
    static class FloatLessOrEqualFilter extends ByteLessOrEqualFilter {
        public FloatLessOrEqualFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) <= this.accessor.getFloat(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * LONG variant; operands of 127 or more match every column byte, and operands below -128 match
     * none.
     */
    static class LongLessOrEqualFilter extends ByteLessOrEqualFilter {
        public LongLessOrEqualFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) <= this.accessor.getLong(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * INT variant; byte 10 against operand 10 matches.
     */
    static class IntLessOrEqualFilter extends ByteLessOrEqualFilter {
        public IntLessOrEqualFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) <= this.accessor.getInt(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * SHORT variant, compared as ints after promotion of both sides.
     */
    static class ShortLessOrEqualFilter extends ByteLessOrEqualFilter {
        public ShortLessOrEqualFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) <= this.accessor.getShort(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * CHAR variant; negative bytes always match, and byte 65 against 'A' matches since 'A'
     * promotes to 65.
     */
    static class CharLessOrEqualFilter extends ByteLessOrEqualFilter {
        public CharLessOrEqualFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) <= this.accessor.getChar(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * Base less-or-equal filter for BYTE operands, extended by the other less-or-equal variants.
     */
    static class ByteLessOrEqualFilter
    implements StoreFilter {
        protected final int column;
        protected final Operand accessor;

        public ByteLessOrEqualFilter(int column, Operand accessor) {
            // Same non-negative column rule as the other base filters.
            if (column < 0) throw new IllegalArgumentException("[iCeMy1007]");
            this.column = column;
            this.accessor = accessor;
        }

        /**
         * Non-strict: equal bytes match.
         */
        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) <= this.accessor.getByte(value2);
        }

        /**
         * Throws UnsupportedOperationException for any input.
         */
        public boolean matchDirect(BitStructStore left, Object relation) {
            throw new UnsupportedOperationException("[iCeMy1008]");
        }

        /**
         * One more than OP.LESS_OR_EQUAL.weight(), inherited unchanged by every subclass shown.
         */
        public int weight() {
            return OP.LESS_OR_EQUAL.weight() + 1;
        }

        @Override
        public boolean filterDirectly(BitStructStore a, Object b) {
            return this.matchDirect(a, b);
        }

        @Override
        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * Greater-or-equal filter for DOUBLE operands; byte 7 against 7.0 matches, against NaN it does
     * not.
     */
    static class DoubleGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public DoubleGreaterOrEqualFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) >= this.accessor.getDouble(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * FLOAT variant; byte -1 against -1.5f matches.
     */
    static class FloatGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public FloatGreaterOrEqualFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) >= this.accessor.getFloat(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * LONG variant; operands above 127 can never be reached by a byte, so they never match.
     */
    static class LongGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public LongGreaterOrEqualFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) >= this.accessor.getLong(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * INT variant, compared after promotion of the byte to int.
     */
    static class IntGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public IntGreaterOrEqualFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) >= this.accessor.getInt(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * SHORT variant; short operand -200 is matched by every column byte, since the smallest byte
     * is -128.
     */
    static class ShortGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public ShortGreaterOrEqualFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) >= this.accessor.getShort(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * CHAR variant; only non-negative bytes can match, since a char promotes to a value of at
     * least 0.
     */
    static class CharGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
        public CharGreaterOrEqualFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) >= this.accessor.getChar(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * Base greater-or-equal filter for BYTE operands; its subclasses reuse the column check,
     * weight and direct-matching path.
     */
    static class ByteGreaterOrEqualFilter
    implements StoreFilter {
        protected final int column;
        protected final Operand accessor;

        public ByteGreaterOrEqualFilter(int column, Operand accessor) {
            if (column < 0) throw new IllegalArgumentException("[iCeMy1005]");
            this.column = column;
            this.accessor = accessor;
        }

        /**
         * Non-strict comparison of the promoted ints; equal bytes match.
         */
        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) >= this.accessor.getByte(value2);
        }

        /**
         * Throws UnsupportedOperationException for any input.
         */
        public boolean matchDirect(BitStructStore left, Object relation) {
            throw new UnsupportedOperationException("[iCeMy1006]");
        }

        /**
         * One more than OP.GREATER_OR_EQUAL.weight(), shared by every greater-or-equal variant
         * shown.
         */
        public int weight() {
            return OP.GREATER_OR_EQUAL.weight() + 1;
        }

        @Override
        public boolean filterDirectly(BitStructStore a, Object b) {
            return this.matchDirect(a, b);
        }

        @Override
        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * Not-equal filter for DOUBLE operands; a NaN operand matches every byte, since != with NaN is
     * true.
     */
    static class DoubleNotEqualFilter extends ByteNotEqualFilter {
        public DoubleNotEqualFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) != this.accessor.getDouble(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * FLOAT variant; byte 3 against 3.0f does not match, against 3.5f it does.
     */
    static class FloatNotEqualFilter extends ByteNotEqualFilter {
        public FloatNotEqualFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) != this.accessor.getFloat(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * LONG variant; operands outside -128..127 match every column byte.
     */
    static class LongNotEqualFilter extends ByteNotEqualFilter {
        public LongNotEqualFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) != this.accessor.getLong(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * INT variant; operand 256 differs from every byte, so it always matches.
     */
    static class IntNotEqualFilter extends ByteNotEqualFilter {
        public IntNotEqualFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) != this.accessor.getInt(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * SHORT variant, compared as ints after promotion.
     */
    static class ShortNotEqualFilter extends ByteNotEqualFilter {
        public ShortNotEqualFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) != this.accessor.getShort(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * CHAR variant; any negative column byte matches because no char equals it after promotion.
     */
    static class CharNotEqualFilter extends ByteNotEqualFilter {
        public CharNotEqualFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) != this.accessor.getChar(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * Base not-equal filter for BYTE operands; the other not-equal variants extend it.
     */
    static class ByteNotEqualFilter
    implements StoreFilter {
        protected final int column;
        protected final Operand accessor;

        public ByteNotEqualFilter(int column, Operand accessor) {
            // Column must be zero or more.
            if (column < 0) throw new IllegalArgumentException("[iCeMy1003]");
            this.column = column;
            this.accessor = accessor;
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) != this.accessor.getByte(value2);
        }

        /**
         * Throws UnsupportedOperationException for any input.
         */
        public boolean matchDirect(BitStructStore left, Object relation) {
            throw new UnsupportedOperationException("[iCeMy1004]");
        }

        /**
         * One more than OP.NOT_EQUAL.weight(), inherited by all not-equal variants shown.
         */
        public int weight() {
            return OP.NOT_EQUAL.weight() + 1;
        }

        @Override
        public boolean filterDirectly(BitStructStore a, Object b) {
            return this.matchDirect(a, b);
        }

        @Override
        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * Equal filter for DOUBLE operands; byte 3 matches 3.0 but not 3.1, and never matches NaN.
     */
    static class DoubleEqualFilter extends ByteEqualFilter {
        public DoubleEqualFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) == this.accessor.getDouble(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * FLOAT variant; the byte converts to float exactly, so byte 2 matches 2.0f.
     */
    static class FloatEqualFilter extends ByteEqualFilter {
        public FloatEqualFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) == this.accessor.getFloat(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * LONG variant; only operands within -128..127 can ever match.
     */
    static class LongEqualFilter extends ByteEqualFilter {
        public LongEqualFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) == this.accessor.getLong(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * INT variant; operand 128 never matches, since a byte tops out at 127.
     */
    static class IntEqualFilter extends ByteEqualFilter {
        public IntEqualFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) == this.accessor.getInt(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * SHORT variant, compared as ints after promotion.
     */
    static class ShortEqualFilter extends ByteEqualFilter {
        public ShortEqualFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) == this.accessor.getShort(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * CHAR variant; byte 65 matches 'A', and a negative byte never matches.
     */
    static class CharEqualFilter extends ByteEqualFilter {
        public CharEqualFilter(int column, Operand accessor) {
            super(column, accessor);
        }

        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) == this.accessor.getChar(value2);
        }

        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }

    /**
     * Base equality filter; unlike the other base classes it implements EqualityFilter, which
     * createFilter still returns as a StoreFilter, so EqualityFilter is a subtype of StoreFilter.
     * The other equal variants extend it.
     */
    static class ByteEqualFilter
    implements EqualityFilter {
        protected final int column;
        protected final Operand accessor;

        public ByteEqualFilter(int column, Operand accessor) {
            // Negative columns are rejected with IllegalArgumentException before the fields are
            // set.
            if (column < 0) throw new IllegalArgumentException("[iCeMy1001]");
            this.column = column;
            this.accessor = accessor;
        }

        /**
         * Exact equality of the two bytes after promotion to int.
         */
        public boolean matches(BitStructStore value1, BitStructStore value2) {
            return value2.getByte(this.column) == this.accessor.getByte(value2);
        }

        /**
         * Throws UnsupportedOperationException for any input, so filterDirectly cannot succeed for
         * the equal variants.
         */
        public boolean matchDirect(BitStructStore left, Object relation) {
            throw new UnsupportedOperationException("[iCeMy1002]");
        }

        /**
         * One more than OP.EQUAL.weight(), shared by all equal variants shown.
         */
        public int weight() {
            return OP.EQUAL.weight() + 1;
        }

        @Override
        public boolean filterDirectly(BitStructStore a, Object b) {
            return this.matchDirect(a, b);
        }

        /**
         * Dispatches to the runtime class's matches, so each typed equal variant applies its own
         * comparison.
         */
        @Override
        public boolean filter(BitStructStore a, BitStructStore b) {
            return this.matches(a, b);
        }
    }
}
