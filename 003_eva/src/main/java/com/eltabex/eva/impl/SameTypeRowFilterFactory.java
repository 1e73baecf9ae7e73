/*
 * Builds row filters that compare one primitive field of a StructStore row with an Operand, using
 * one of six comparison operators. create switches first on the field's TypeHint and then on the
 * condition's operator, and returns a new filter that holds the field index and the condition's
 * expression. Each operator has a base class that reads byte fields. For char, short, int, long,
 * float and double, a subclass overrides only filter and inherits the index check, the weight and
 * the throwing filterTyped and filterDirectly. STR, BYTES, DATE, OBJECT and BOOLEAN hints yield
 * null, and any other hint or operator raises IllegalArgumentException.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.util.TypeHint;

@Obfuscate(Obfuscate.Reason.IMP)
public final class SameTypeRowFilterFactory {

    /**
     * Empty and private, so code outside the class cannot create an instance; all use goes through
     * the static create.
     */
    private SameTypeRowFilterFactory() {

    }

    /**
     * 过滤器生成工厂
     * @param fieldIdx 字段索引
     * @param hint 字段类型
     * @param condition 过滤条件
     * @return 过滤器实例，非数值类型返回 null
     */
    public static RowFilter create(final int fieldIdx,
            final TypeHint hint, final Conditions.Condition2 condition) {
        // Two-level dispatch: the hint picks the value type and the operator picks the comparison
        // class. A null hint makes this enum switch throw NullPointerException before any case is
        // reached.
        switch (hint) {
        // BYTE maps to the six base classes themselves, because their own filter methods already
        // compare byte fields.
        case BYTE:
            // Every branch of each inner switch returns or throws, so control never falls through
            // into the next hint case. A new branch must keep that, or it would silently run into
            // the SHORT dispatch. A null operator throws NullPointerException here.
            switch (condition.getOp()) {
                case EQUAL:
                    // Example: hint BYTE with op EQUAL gives an EqualFilter whose filter reads
                    // getByteField(fieldIdx) from each tested row and compares it with the
                    // operand's byte.
                    return new EqualFilter(fieldIdx, condition.expression);
                case NOT_EQUAL:
                    return new NotEqualFilter(fieldIdx, condition.expression);
                case GREATER_OR_EQUAL:
                    return new GreaterOrEqualFilter(fieldIdx, condition.expression);
                case LESS_OR_EQUAL:
                    return new LessOrEqualFilter(fieldIdx, condition.expression);
                case GREATER:
                    return new GreaterFilter(fieldIdx, condition.expression);
                case LESS:
                    return new LessFilter(fieldIdx, condition.expression);
                // Any operator other than the six comparisons handled above is rejected here. The
                // message embeds the whole condition through its string form, not only the
                // operator.
                default:
                    throw new IllegalArgumentException(new StringBuilder(
                            "[iCeMy1013]Illegal operation '").append(condition).append("'").toString());
            }
        // SHORT picks the Short* subclasses, which read the field with getShortField and the
        // operand with getShort.
        case SHORT:
            switch (condition.getOp()) {
                case EQUAL:
                    return new ShortEqualFilter(fieldIdx, condition.expression);
                case NOT_EQUAL:
                    return new ShortNotEqualFilter(fieldIdx, condition.expression);
                case GREATER_OR_EQUAL:
                    return new ShortGreaterOrEqualFilter(fieldIdx, condition.expression);
                case LESS_OR_EQUAL:
                    return new ShortLessOrEqualFilter(fieldIdx, condition.expression);
                case GREATER:
                    return new ShortGreaterFilter(fieldIdx, condition.expression);
                case LESS:
                    return new ShortLessFilter(fieldIdx, condition.expression);
                default:
                    throw new IllegalArgumentException(new StringBuilder(
                            "[iCeMy1015]Illegal operation '").append(condition).append("'").toString());
            }
        // CHAR picks the Char* subclasses. Java char is unsigned, so these filters order values
        // from 0 to 65535 rather than by sign.
        case CHAR:
            switch (condition.getOp()) {
                case EQUAL:
                    return new CharEqualFilter(fieldIdx, condition.expression);
                case NOT_EQUAL:
                    return new CharNotEqualFilter(fieldIdx, condition.expression);
                case GREATER_OR_EQUAL:
                    return new CharGreaterOrEqualFilter(fieldIdx, condition.expression);
                case LESS_OR_EQUAL:
                    return new CharLessOrEqualFilter(fieldIdx, condition.expression);
                case GREATER:
                    return new CharGreaterFilter(fieldIdx, condition.expression);
                case LESS:
                    return new CharLessFilter(fieldIdx, condition.expression);
                default:
                    throw new IllegalArgumentException(new StringBuilder(
                            "[iCeMy1014]Illegal operation '").append(condition).append("'").toString());
            }
        // INT picks the Int* subclasses, which compare getIntField with the operand's int value.
        case INT:
            switch (condition.getOp()) {
                case EQUAL:
                    return new IntEqualFilter(fieldIdx, condition.expression);
                case NOT_EQUAL:
                    return new IntNotEqualFilter(fieldIdx, condition.expression);
                case GREATER_OR_EQUAL:
                    return new IntGreaterOrEqualFilter(fieldIdx, condition.expression);
                case LESS_OR_EQUAL:
                    return new IntLessOrEqualFilter(fieldIdx, condition.expression);
                case GREATER:
                    return new IntGreaterFilter(fieldIdx, condition.expression);
                case LESS:
                    return new IntLessFilter(fieldIdx, condition.expression);
                default:
                    throw new IllegalArgumentException(new StringBuilder(
                            "[iCeMy1016]Illegal operation '").append(condition).append("'").toString());
            }
        // LONG picks the Long* subclasses, which compare full 64-bit values.
        case LONG:
            switch (condition.getOp()) {
                case EQUAL:
                    return new LongEqualFilter(fieldIdx, condition.expression);
                case NOT_EQUAL:
                    return new LongNotEqualFilter(fieldIdx, condition.expression);
                case GREATER_OR_EQUAL:
                    return new LongGreaterOrEqualFilter(fieldIdx, condition.expression);
                case LESS_OR_EQUAL:
                    return new LongLessOrEqualFilter(fieldIdx, condition.expression);
                case GREATER:
                    return new LongGreaterFilter(fieldIdx, condition.expression);
                case LESS:
                    return new LongLessFilter(fieldIdx, condition.expression);
                default:
                    throw new IllegalArgumentException(new StringBuilder(
                            "[iCeMy1017]Illegal operation '").append(condition).append("'").toString());
            }
        // FLOAT picks the Float* subclasses. Java float comparison rules apply, so a NaN on either
        // side fails every operator except NOT_EQUAL.
        case FLOAT:
            switch (condition.getOp()) {
                case EQUAL:
                    return new FloatEqualFilter(fieldIdx, condition.expression);
                case NOT_EQUAL:
                    return new FloatNotEqualFilter(fieldIdx, condition.expression);
                case GREATER_OR_EQUAL:
                    return new FloatGreaterOrEqualFilter(fieldIdx, condition.expression);
                case LESS_OR_EQUAL:
                    return new FloatLessOrEqualFilter(fieldIdx, condition.expression);
                case GREATER:
                    return new FloatGreaterFilter(fieldIdx, condition.expression);
                case LESS:
                    return new FloatLessFilter(fieldIdx, condition.expression);
                default:
                    throw new IllegalArgumentException(new StringBuilder(
                            "[iCeMy1018]Illegal operation '").append(condition).append("'").toString());
            }
        // DOUBLE picks the Double* subclasses, with the same NaN behaviour as FLOAT, now on 64-bit
        // values.
        case DOUBLE:
            switch (condition.getOp()) {
                case EQUAL:
                    return new DoubleEqualFilter(fieldIdx, condition.expression);
                case NOT_EQUAL:
                    return new DoubleNotEqualFilter(fieldIdx, condition.expression);
                case GREATER_OR_EQUAL:
                    return new DoubleGreaterOrEqualFilter(fieldIdx, condition.expression);
                case LESS_OR_EQUAL:
                    return new DoubleLessOrEqualFilter(fieldIdx, condition.expression);
                case GREATER:
                    return new DoubleGreaterFilter(fieldIdx, condition.expression);
                case LESS:
                    return new DoubleLessFilter(fieldIdx, condition.expression);
                default:
                    throw new IllegalArgumentException(new StringBuilder(
                            "[iCeMy1019]Illegal operation '").append(condition).append("'").toString());
            }
        // 对象类型无法执行下面的过滤器
        case STR:
            // These five hints return null without looking at the operator, so even an unsupported
            // operator produces no error for them. Callers must check for null before using the
            // result.
            return null;
        case BYTES:
            return null;
        case DATE:
            return null;
        case OBJECT:
            return null;
        case BOOLEAN:
            return null;
        // Reached only by a TypeHint constant not listed above. Such a hint is rejected before its
        // operator is examined.
        default:
            throw new IllegalArgumentException("[iCeMy1020]");
        }
    }

    // Equal

    static class EqualFilter implements SimpleFilter {

        /**
         * Field position read from the tested row. The constructor guarantees it is non-negative,
         * and subclasses read it directly because it is protected.
         */
        protected final int index;

        /**
         * Source of the right-hand value. It is evaluated against each tested row on every call,
         * not once at construction.
         */
        protected final Operand operand;

        /**
         * Only the index is validated. The operand is stored as given, so a null operand is not
         * detected until filter first calls it.
         */
        public EqualFilter(final int index, final Operand operand) {
            if (index < 0)
                throw new IllegalArgumentException("[iCeMy1001]");
            this.index = index;
            this.operand = operand;
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // tester is ignored: both sides come from the tested row, its field at index and the
            // operand evaluated with it. Example: field byte 5 and operand byte 5 give true, and a
            // byte value of -1 against 1 gives false.
            return tested.getByteField(index) == operand.getByte(tested);
        }

        public boolean filterTyped(final StructStore tester, final Object field) {
            throw new UnsupportedOperationException("[iCeMy1002]");
        }

        @Override
        public int weight() {
            // One above the EQUAL operator's own weight. No subclass overrides it, so all six
            // typed variants report the same weight.
            return OP.EQUAL.weight() + 1;
        }

        @Override
        public boolean filterDirectly(final Object tester, final Object element) {
            // The cast runs before delegation, so a non-StructStore argument fails with
            // ClassCastException. A StructStore argument still ends in the
            // UnsupportedOperationException from filterTyped.
            return filterTyped((StructStore) tester, element);
        }

    }

    /**
     * Shares the index, operand, validation, weight and unsupported typed paths of EqualFilter,
     * and changes only the accessor pair used in filter.
     */
    static class CharEqualFilter extends EqualFilter {

        public CharEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            return tested.getCharField(index) == operand.getChar(tested);
        }

    }

    static class ShortEqualFilter extends EqualFilter {

        public ShortEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Reads a short field and the operand's short. Values compare exactly, with no
            // widening loss.
            return tested.getShortField(index) == operand.getShort(tested);
        }

    }

    static class IntEqualFilter extends EqualFilter {

        public IntEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Int equality. Example: field 42 against operand 42 passes, and 42 against 43 fails.
            return tested.getIntField(index) == operand.getInt(tested);
        }

    }

    static class LongEqualFilter extends EqualFilter {

        public LongEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Long equality on full 64-bit values, so values that differ only above bit 31 still
            // compare unequal.
            return tested.getLongField(index) == operand.getLong(tested);
        }

    }

    static class FloatEqualFilter extends EqualFilter {

        public FloatEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Uses primitive float ==, so NaN never equals anything, not even NaN, while 0.0f and
            // -0.0f count as equal.
            return tested.getFloatField(index) == operand.getFloat(tested);
        }

    }

    static class DoubleEqualFilter extends EqualFilter {

        public DoubleEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Primitive double ==, with the same NaN and signed-zero behaviour as the float
            // variant.
            return tested.getDoubleField(index) == operand.getDouble(tested);
        }

    }

    /**
     * Same layout as EqualFilter but declared only as RowFilter. Among these base classes, only
     * the equality family also implements SimpleFilter.
     */
    static class NotEqualFilter implements RowFilter {

        protected final int index;

        protected final Operand operand;

        /**
         * Rejects a negative index at construction, so filter never receives one. The operand is
         * not checked.
         */
        public NotEqualFilter(final int index, final Operand operand) {
            if (index < 0)
                throw new IllegalArgumentException("[iCeMy1003]");
            this.index = index;
            this.operand = operand;
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Byte inequality on the tested row alone. Example: field 7 and operand 9 give true,
            // and field 9 and operand 9 give false.
            return tested.getByteField(index) != operand.getByte(tested);
        }

        public boolean filterTyped(final StructStore tester, final Object field) {
            // Always throws; the subclasses inherit it unchanged, so none of the inequality
            // filters supports typed evaluation.
            throw new UnsupportedOperationException("[iCeMy1004]");
        }

        @Override
        public int weight() {
            // One above NOT_EQUAL's own weight. All six typed variants inherit this value.
            return OP.NOT_EQUAL.weight() + 1;
        }

        @Override
        public boolean filterDirectly(final Object tester, final Object element) {
            // Casts tester and delegates, so a non-StructStore tester throws ClassCastException
            // and a StructStore tester throws from filterTyped.
            return filterTyped((StructStore) tester, element);
        }

    }

    static class CharNotEqualFilter extends NotEqualFilter {

        public CharNotEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            return tested.getCharField(index) != operand.getChar(tested);
        }

    }

    static class ShortNotEqualFilter extends NotEqualFilter {

        public ShortNotEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Short inequality between the field and the operand's short.
            return tested.getShortField(index) != operand.getShort(tested);
        }

    }

    static class IntNotEqualFilter extends NotEqualFilter {

        public IntNotEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Int inequality. Example: 0 against -1 gives true.
            return tested.getIntField(index) != operand.getInt(tested);
        }

    }

    static class LongNotEqualFilter extends NotEqualFilter {

        public LongNotEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Long inequality on full 64-bit values.
            return tested.getLongField(index) != operand.getLong(tested);
        }

    }

    static class FloatNotEqualFilter extends NotEqualFilter {

        public FloatNotEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Primitive float !=, which is true whenever either side is NaN, so NaN fields always
            // pass this filter.
            return tested.getFloatField(index) != operand.getFloat(tested);
        }

    }

    static class DoubleNotEqualFilter extends NotEqualFilter {

        public DoubleNotEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Double !=, which is also true for any NaN operand or field.
            return tested.getDoubleField(index) != operand.getDouble(tested);
        }

    }

    /**
     * Base for >= filters. It reads byte fields and shares the same validation and unsupported
     * typed paths as the other families.
     */
    static class GreaterOrEqualFilter implements RowFilter {

        protected final int index;

        protected final Operand operand;

        /**
         * A negative index is rejected here. The stored index is assumed valid for every row later
         * passed to filter.
         */
        public GreaterOrEqualFilter(final int index, final Operand operand) {
            if (index < 0)
                throw new IllegalArgumentException("[iCeMy1005]");
            this.index = index;
            this.operand = operand;
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Signed byte ordering. Example: field -3 against operand -5 passes, and -5 against -3
            // fails.
            return tested.getByteField(index) >= operand.getByte(tested);
        }

        public boolean filterTyped(final StructStore tester, final Object field) {
            // Unconditionally throws, and no subclass overrides it.
            throw new UnsupportedOperationException("[iCeMy1006]");
        }

        @Override
        public int weight() {
            // One above GREATER_OR_EQUAL's own weight, shared by all typed variants.
            return OP.GREATER_OR_EQUAL.weight() + 1;
        }

        @Override
        public boolean filterDirectly(final Object tester, final Object element) {
            // Always ends in an exception: ClassCastException for a non-StructStore tester,
            // otherwise the one from filterTyped.
            return filterTyped((StructStore) tester, element);
        }

    }

    static class CharGreaterOrEqualFilter extends GreaterOrEqualFilter {

        public CharGreaterOrEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            return tested.getCharField(index) >= operand.getChar(tested);
        }

    }

    static class ShortGreaterOrEqualFilter extends GreaterOrEqualFilter {

        public ShortGreaterOrEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Signed short ordering. Example: 100 >= -100 is true.
            return tested.getShortField(index) >= operand.getShort(tested);
        }

    }

    static class IntGreaterOrEqualFilter extends GreaterOrEqualFilter {

        public IntGreaterOrEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Int >= on the field and the operand's int. Equal values pass.
            return tested.getIntField(index) >= operand.getInt(tested);
        }

    }

    static class LongGreaterOrEqualFilter extends GreaterOrEqualFilter {

        public LongGreaterOrEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Long >= comparison on 64-bit values.
            return tested.getLongField(index) >= operand.getLong(tested);
        }

    }

    static class FloatGreaterOrEqualFilter extends GreaterOrEqualFilter {

        public FloatGreaterOrEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Float >= is false whenever either side is NaN, so NaN fields never pass.
            return tested.getFloatField(index) >= operand.getFloat(tested);
        }

    }

    static class DoubleGreaterOrEqualFilter extends GreaterOrEqualFilter {

        public DoubleGreaterOrEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Double >= with the same NaN rule. -0.0 >= 0.0 is true because the two zeros compare
            // equal.
            return tested.getDoubleField(index) >= operand.getDouble(tested);
        }

    }

    /**
     * Base for <= filters, reading byte fields.
     */
    static class LessOrEqualFilter implements RowFilter {

        protected final int index;

        protected final Operand operand;

        /**
         * Same non-negative index rule as the other families. The operand is stored as given.
         */
        public LessOrEqualFilter(final int index, final Operand operand) {
            if (index < 0)
                throw new IllegalArgumentException("[iCeMy1007]");
            this.index = index;
            this.operand = operand;
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Signed byte <=. Example: field -128 against operand 0 passes.
            return tested.getByteField(index) <= operand.getByte(tested);
        }

        public boolean filterTyped(final StructStore tester, final Object field) {
            // Unconditionally unsupported for all <= filters.
            throw new UnsupportedOperationException("[iCeMy1008]");
        }

        @Override
        public int weight() {
            // One above LESS_OR_EQUAL's own weight. No subclass changes it.
            return OP.LESS_OR_EQUAL.weight() + 1;
        }

        @Override
        public boolean filterDirectly(final Object tester, final Object element) {
            // Cast then delegate, so this path always throws.
            return filterTyped((StructStore) tester, element);
        }

    }

    static class CharLessOrEqualFilter extends LessOrEqualFilter {

        public CharLessOrEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Unsigned char <=. Example: 'A' <= 'a' is true because 65 <= 97.
            return tested.getCharField(index) <= operand.getChar(tested);
        }

    }

    static class ShortLessOrEqualFilter extends LessOrEqualFilter {

        public ShortLessOrEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Signed short <= between the field and the operand.
            return tested.getShortField(index) <= operand.getShort(tested);
        }

    }

    static class IntLessOrEqualFilter extends LessOrEqualFilter {

        public IntLessOrEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Int <=. Example: 10 <= 10 passes, and 11 <= 10 fails.
            return tested.getIntField(index) <= operand.getInt(tested);
        }

    }

    static class LongLessOrEqualFilter extends LessOrEqualFilter {

        public LongLessOrEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Long <= on 64-bit values.
            return tested.getLongField(index) <= operand.getLong(tested);
        }

    }

    static class FloatLessOrEqualFilter extends LessOrEqualFilter {

        public FloatLessOrEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Float <= is false if either side is NaN.
            return tested.getFloatField(index) <= operand.getFloat(tested);
        }

    }

    static class DoubleLessOrEqualFilter extends LessOrEqualFilter {

        public DoubleLessOrEqualFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Double <= follows the same NaN rule, and equal values pass.
            return tested.getDoubleField(index) <= operand.getDouble(tested);
        }

    }

    /**
     * Base for strict > filters, reading byte fields. The typed variants below override only
     * filter.
     */
    static class GreaterFilter implements RowFilter {

        protected final int index;

        protected final Operand operand;

        /**
         * Rejects a negative index. Every subclass constructor passes through this check.
         */
        public GreaterFilter(final int index, final Operand operand) {
            if (index < 0)
                throw new IllegalArgumentException("[iCeMy1011]");
            this.index = index;
            this.operand = operand;
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Signed byte >. Example: field 1 against operand -1 passes, and 5 against 5 fails.
            return tested.getByteField(index) > operand.getByte(tested);
        }

        public boolean filterTyped(final StructStore tester, final Object field) {
            // Unconditionally throws for the greater-than family.
            throw new UnsupportedOperationException("[iCeMy1012]");
        }

        @Override
        public int weight() {
            // One above GREATER's own weight, the same for all typed variants.
            return OP.GREATER.weight() + 1;
        }

        @Override
        public boolean filterDirectly(final Object tester, final Object element) {
            // Always throws, either from the cast or from filterTyped.
            return filterTyped((StructStore) tester, element);
        }

    }

    static class CharGreaterFilter extends GreaterFilter {

        public CharGreaterFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            return tested.getCharField(index) > operand.getChar(tested);
        }

    }

    static class ShortGreaterFilter extends GreaterFilter {

        public ShortGreaterFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Signed short >. Example: -1 > -2 is true.
            return tested.getShortField(index) > operand.getShort(tested);
        }

    }

    static class IntGreaterFilter extends GreaterFilter {

        public IntGreaterFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Int > between the field and the operand's int.
            return tested.getIntField(index) > operand.getInt(tested);
        }

    }

    static class LongGreaterFilter extends GreaterFilter {

        public LongGreaterFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Long > on 64-bit values.
            return tested.getLongField(index) > operand.getLong(tested);
        }

    }

    static class FloatGreaterFilter extends GreaterFilter {

        public FloatGreaterFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Float > is false when either side is NaN.
            return tested.getFloatField(index) > operand.getFloat(tested);
        }

    }

    static class DoubleGreaterFilter extends GreaterFilter {

        public DoubleGreaterFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Double >. NaN fails, and 0.0 > -0.0 is false because the two compare equal.
            return tested.getDoubleField(index) > operand.getDouble(tested);
        }

    }

    /**
     * Base for strict < filters, reading byte fields. It is the last operator family the factory
     * dispatches to.
     */
    static class LessFilter implements RowFilter {

        protected final int index;

        protected final Operand operand;

        /**
         * Rejects a negative index, the same rule the other five base constructors apply.
         */
        public LessFilter(final int index, final Operand operand) {
            if (index < 0)
                throw new IllegalArgumentException("[iCeMy1009]");
            this.index = index;
            this.operand = operand;
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Signed byte <. Example: field -1 against operand 1 passes.
            return tested.getByteField(index) < operand.getByte(tested);
        }

        public boolean filterTyped(final StructStore tester, final Object field) {
            // Unconditionally unsupported for the less-than family.
            throw new UnsupportedOperationException("[iCeMy1010]");
        }

        @Override
        public int weight() {
            // One above LESS's own weight. It is not overridden by the typed variants.
            return OP.LESS.weight() + 1;
        }

        @Override
        public boolean filterDirectly(final Object tester, final Object element) {
            // Cast then delegate, so callers of this path always receive an exception.
            return filterTyped((StructStore) tester, element);
        }

    }

    static class CharLessFilter extends LessFilter {

        public CharLessFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Unsigned char <. Example: 'Z' < 'a' is true because 90 < 97.
            return tested.getCharField(index) < operand.getChar(tested);
        }

    }

    static class ShortLessFilter extends LessFilter {

        public ShortLessFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Signed short < between the field and the operand's short.
            return tested.getShortField(index) < operand.getShort(tested);
        }

    }

    static class IntLessFilter extends LessFilter {

        public IntLessFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Int <. Example: -5 < 0 passes, and 0 < 0 fails.
            return tested.getIntField(index) < operand.getInt(tested);
        }

    }

    static class LongLessFilter extends LessFilter {

        public LongLessFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Long < on 64-bit values.
            return tested.getLongField(index) < operand.getLong(tested);
        }

    }

    static class FloatLessFilter extends LessFilter {

        public FloatLessFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Float < is false whenever either side is NaN.
            return tested.getFloatField(index) < operand.getFloat(tested);
        }

    }

    static class DoubleLessFilter extends LessFilter {

        public DoubleLessFilter(final int index, final Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean filter(final StructStore tester, final StructStore tested) {
            // Double < follows the same NaN rule. -0.0 < 0.0 is false because the zeros compare
            // equal.
            return tested.getDoubleField(index) < operand.getDouble(tested);
        }

    }

}
