/*
 * Builds comparison filters over one indexed field of a BitStructStore. create picks a concrete
 * predicate class from the field's TypeHint and the condition's operator, and passes on the field
 * index and the condition's expression as the operand. Six base classes, one per operator, hold
 * the index and operand, reject a negative index, derive a weight from their operator and route
 * filter to compare; each of their subclasses only changes which typed getter reads the operand.
 * Every compare reads the field as an int from the right-hand store and compares it with the
 * operand value read from that same store. filterDirectly always throws
 * UnsupportedOperationException here, and boolean, string, date, object and byte-array fields get
 * null instead of a filter.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.util.TypeHint;

/**
 * 谓词工厂类.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class PredicateFactory {
    /** 禁用默认构造方法 */
    private PredicateFactory() {

    }

    /**
     * 创建{@link StoreFilter}实例
     *
     * @param index
     *            属性下标
     * @param typeHint
     *            属性类型
     * @param condition
     *            谓词二级表达式
     * @return {@link StoreFilter}实例
     */
    public static StoreFilter create(int index, TypeHint typeHint, Conditions.Condition2 condition) {
        // The field type is chosen first, then the operator, so EQUAL on an INT field yields
        // IntEqualPredicate built from index and condition.expression unchanged. A null typeHint
        // makes this enum switch throw NullPointerException before any branch runs.
        switch (typeHint) {
        case BOOLEAN:
            // Boolean fields get no filter for any operator, so the caller receives null and has
            // to handle that result.
            return null;
        case BYTE:
            // Byte branch: each of the six operators maps to a Byte*Predicate, and these compare
            // the field's int value with the operand's byte value.
            switch (condition.getOp()) {
            case EQUAL:
                return new ByteEqualPredicate(index, condition.expression);
            case NOT_EQUAL:
                return new ByteNotEqualPredicate(index, condition.expression);
            case GREATER_OR_EQUAL:
                return new ByteGreaterOrEqualPredicate(index, condition.expression);
            case LESS_OR_EQUAL:
                return new ByteLessOrEqualPredicate(index, condition.expression);
            case GREATER:
                return new ByteGreaterPredicate(index, condition.expression);
            case LESS:
                return new ByteLessPredicate(index, condition.expression);
            // Any other operator ends here with a message made of a bracketed code, then the
            // condition's text in single quotes; each type branch uses its own code, so the code
            // shows which branch rejected it.
            default:
                throw new IllegalArgumentException(new StringBuilder("[iCeMy1013]")
                        .append("Illegal operation '").append(condition).append('\'').toString());
            }
        case CHAR:
            // Char branch: the operand is read with getChar, and a char promotes to its unsigned
            // code in the comparison, so 'A' compares as 65.
            switch (condition.getOp()) {
            case EQUAL:
                return new CharEqualPredicate(index, condition.expression);
            case NOT_EQUAL:
                return new CharNotEqualPredicate(index, condition.expression);
            case GREATER_OR_EQUAL:
                return new CharGreaterOrEqualPredicate(index, condition.expression);
            case LESS_OR_EQUAL:
                return new CharLessOrEqualPredicate(index, condition.expression);
            case GREATER:
                return new CharGreaterPredicate(index, condition.expression);
            case LESS:
                return new CharLessPredicate(index, condition.expression);
            default:
                throw new IllegalArgumentException(new StringBuilder("[iCeMy1014]")
                        .append("Illegal operation '").append(condition).append('\'').toString());
            }
        case SHORT:
            // Short branch: the short operand is sign-extended to int, so a stored short of -2
            // compares as -2.
            switch (condition.getOp()) {
            case EQUAL:
                return new ShortEqualPredicate(index, condition.expression);
            case NOT_EQUAL:
                return new ShortNotEqualPredicate(index, condition.expression);
            case GREATER_OR_EQUAL:
                return new ShortGreaterOrEqualPredicate(index, condition.expression);
            case LESS_OR_EQUAL:
                return new ShortLessOrEqualPredicate(index, condition.expression);
            case GREATER:
                return new ShortGreaterPredicate(index, condition.expression);
            case LESS:
                return new ShortLessPredicate(index, condition.expression);
            default:
                throw new IllegalArgumentException(new StringBuilder("[iCeMy1015]")
                        .append("Illegal operation '").append(condition).append('\'').toString());
            }
        case INT:
            // Int branch: both sides are int, so the comparison needs no conversion.
            switch (condition.getOp()) {
            case EQUAL:
                return new IntEqualPredicate(index, condition.expression);
            case NOT_EQUAL:
                return new IntNotEqualPredicate(index, condition.expression);
            case GREATER_OR_EQUAL:
                return new IntGreaterOrEqualPredicate(index, condition.expression);
            case LESS_OR_EQUAL:
                return new IntLessOrEqualPredicate(index, condition.expression);
            case GREATER:
                return new IntGreaterPredicate(index, condition.expression);
            case LESS:
                return new IntLessPredicate(index, condition.expression);
            default:
                throw new IllegalArgumentException(new StringBuilder("[iCeMy1016]")
                        .append("Illegal operation '").append(condition).append('\'').toString());
            }
        case LONG:
            // Long branch: the int field is widened to long, so a field of 5 equals an operand of
            // 5L.
            switch (condition.getOp()) {
            case EQUAL:
                return new LongEqualPredicate(index, condition.expression);
            case NOT_EQUAL:
                return new LongNotEqualPredicate(index, condition.expression);
            case GREATER_OR_EQUAL:
                return new LongGreaterOrEqualPredicate(index, condition.expression);
            case LESS_OR_EQUAL:
                return new LongLessOrEqualPredicate(index, condition.expression);
            case GREATER:
                return new LongGreaterPredicate(index, condition.expression);
            case LESS:
                return new LongLessPredicate(index, condition.expression);
            default:
                throw new IllegalArgumentException(new StringBuilder("[iCeMy1017]")
                        .append("Illegal operation '").append(condition).append('\'').toString());
            }
        case FLOAT:
            // Float branch: the int field is converted to float, which can round large values, for
            // example 16777217 becomes 16777216.0f.
            switch (condition.getOp()) {
            case EQUAL:
                return new FloatEqualPredicate(index, condition.expression);
            case NOT_EQUAL:
                return new FloatNotEqualPredicate(index, condition.expression);
            case GREATER_OR_EQUAL:
                return new FloatGreaterOrEqualPredicate(index, condition.expression);
            case LESS_OR_EQUAL:
                return new FloatLessOrEqualPredicate(index, condition.expression);
            case GREATER:
                return new FloatGreaterPredicate(index, condition.expression);
            case LESS:
                return new FloatLessPredicate(index, condition.expression);
            default:
                throw new IllegalArgumentException(new StringBuilder("[iCeMy1018]")
                        .append("Illegal operation '").append(condition).append('\'').toString());
            }
        case DOUBLE:
            // Double branch: the int field is converted to double, which is exact for every int
            // value.
            switch (condition.getOp()) {
            case EQUAL:
                return new DoubleEqualPredicate(index, condition.expression);
            case NOT_EQUAL:
                return new DoubleNotEqualPredicate(index, condition.expression);
            case GREATER_OR_EQUAL:
                return new DoubleGreaterOrEqualPredicate(index, condition.expression);
            case LESS_OR_EQUAL:
                return new DoubleLessOrEqualPredicate(index, condition.expression);
            case GREATER:
                return new DoubleGreaterPredicate(index, condition.expression);
            case LESS:
                return new DoubleLessPredicate(index, condition.expression);
            default:
                throw new IllegalArgumentException(new StringBuilder("[iCeMy1019]")
                        .append("Illegal operation '").append(condition).append('\'').toString());
            }
        case STR:
            // String fields get null rather than a filter, whatever the operator.
            return null;
        case DATE:
        case OBJECT:
            // Date and object fields share this branch and also yield null.
            return null;
        case BYTES:
            // Byte-array fields yield null as well.
            return null;
        default:
            // Reached only for a TypeHint constant not listed above; this message carries the code
            // alone, without the condition text.
            throw new IllegalArgumentException("[iCeMy1020]");
        }
    }

    /** 双精度浮点大于谓词 */
    static class DoubleGreaterPredicate extends ByteGreaterPredicate {
        /**
         * 创建实例
         *
         * @param index
         *            属性下标
         * @param operand
         *            double操作数
         */
        public DoubleGreaterPredicate(int index, Operand operand) {
            // The base constructor checks the index and stores both values, so a negative index
            // throws there, with the greater-than code.
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // The int field is widened to double before the test, so a field of 3 against an
            // operand of 2.5 gives true; a NaN operand always gives false.
            return (right.getInt(index) > accessor.getDouble(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Sends filter to this class's compare, so the double operand is used in place of the
            // byte one.
            return this.compare(left, right);
        }
    }

    /** 单精度浮点大于谓词 */
    static class FloatGreaterPredicate extends ByteGreaterPredicate {
        /**
         * 创建实例
         *
         * @param index
         *            属性下标
         * @param operand
         *            float操作数
         */
        public FloatGreaterPredicate(int index, Operand operand) {
            // Index validation and field storage happen in ByteGreaterPredicate's constructor.
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // The int field is converted to float, so 16777217 rounds to 16777216.0f and is not
            // greater than an operand of 16777216f.
            return (right.getInt(index) > accessor.getFloat(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the float comparison above.
            return this.compare(left, right);
        }
    }

    /** 长整型大于谓词 */
    static class LongGreaterPredicate extends ByteGreaterPredicate {
        /**
         * 创建实例
         *
         * @param index
         *            属性下标
         * @param operand
         *            long操作数
         */
        public LongGreaterPredicate(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // The int field is widened to long, so a field of 7 against an operand of 6L gives
            // true.
            return (right.getInt(index) > accessor.getLong(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the long comparison above.
            return this.compare(left, right);
        }
    }

    /** 整型大于谓词 */
    static class IntGreaterPredicate extends ByteGreaterPredicate {
        /**
         * 创建实例
         *
         * @param index
         *            属性下标
         * @param operand
         *            int操作数
         */
        public IntGreaterPredicate(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // Both sides are int; a field of 0 against an operand of -1 gives true.
            return (right.getInt(index) > accessor.getInt(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the int comparison above.
            return this.compare(left, right);
        }
    }

    /** 短整型大于谓词 */
    static class ShortGreaterPredicate extends ByteGreaterPredicate {
        /**
         * 创建实例
         *
         * @param index
         *            属性下标
         * @param operand
         *            short操作数
         */
        public ShortGreaterPredicate(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // The short operand is sign-extended to int before the test.
            return (right.getInt(index) > accessor.getShort(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the short comparison above.
            return this.compare(left, right);
        }
    }

    /** 字符大于谓词 */
    static class CharGreaterPredicate extends ByteGreaterPredicate {
        /**
         * 创建实例
         *
         * @param index
         *            属性下标
         * @param operand
         *            char操作数
         */
        public CharGreaterPredicate(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // The char operand promotes to its code, so a field of 66 is greater than 'A' (65).
            return (right.getInt(index) > accessor.getChar(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the char comparison above.
            return this.compare(left, right);
        }
    }

    /** 字节大于谓词 */
    static class ByteGreaterPredicate implements StoreFilter {
        /** 属性下标 */
        protected final int index;
        /** 访问器 */
        protected final Operand accessor;

        /**
         * 创建实例
         *
         * @param index
         *            属性下标
         * @param operand
         *            byte操作数
         */
        public ByteGreaterPredicate(int index, Operand operand) {
            // A negative index is rejected before any field is set; 0 is accepted.
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1011]");
            }
            this.index = index;
            // The operand is stored as given; every compare reads its typed value from the
            // right-hand store through it.
            this.accessor = operand;
        }

        public boolean compare(BitStructStore left, BitStructStore right) {
            // The byte operand is sign-extended to int, so a field of 0 against a byte of -1 gives
            // true. Both values come from right, and left is not read.
            return (right.getInt(index) > accessor.getByte(right));
        }

        public boolean compareObject(BitStructStore left, Object right) {
            // Comparing the field with a plain object is not supported; this always throws, and no
            // subclass overrides it.
            throw new UnsupportedOperationException("[iCeMy1012]");
        }

        @Override
        public int weight() {
            // One more than the GREATER operator's weight; subclasses inherit this, so all seven
            // greater-than classes report the same weight.
            return OP.GREATER.weight() + 1;
        }

        @Override
        public boolean filterDirectly(BitStructStore left, Object right) {
            // Delegates to compareObject, so the direct path throws UnsupportedOperationException
            // for this class and all its subclasses.
            return this.compareObject(left, right);
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Dispatches through compare, so a subclass that overrides compare changes filter's
            // result as well.
            return this.compare(left, right);
        }
    }

    /** 双精度浮点小谓词 */
    static class DoubleLessPredicate extends ByteLessPredicate {
        /**
         * 创建对象
         *
         * @param index
         *            属性下标
         * @param operand
         *            double操作数
         */
        public DoubleLessPredicate(int index, Operand operand) {
            // ByteLessPredicate's constructor rejects a negative index and stores both values.
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // The int field is widened to double, so a field of 2 against an operand of 2.5 gives
            // true; NaN gives false.
            return (right.getInt(index) < accessor.getDouble(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the double comparison above.
            return this.compare(left, right);
        }
    }

    /** 单精度浮点小谓词 */
    static class FloatLessPredicate extends ByteLessPredicate {
        /**
         * 创建对象
         *
         * @param index
         *            属性下标
         * @param operand
         *            float操作数
         */
        public FloatLessPredicate(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // Float comparison: large field values can round on conversion to float before the
            // test.
            return (right.getInt(index) < accessor.getFloat(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the float comparison above.
            return this.compare(left, right);
        }
    }

    /** 长整型小谓词 */
    static class LongLessPredicate extends ByteLessPredicate {
        /**
         * 创建对象
         *
         * @param index
         *            属性下标
         * @param operand
         *            long操作数
         */
        public LongLessPredicate(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // The int field is widened to long, so a field of -1 against 0L gives true.
            return (right.getInt(index) < accessor.getLong(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the long comparison above.
            return this.compare(left, right);
        }
    }

    /** 整型小谓词 */
    static class IntLessPredicate extends ByteLessPredicate {
        /**
         * 创建对象
         *
         * @param index
         *            属性下标
         * @param operand
         *            int操作数
         */
        public IntLessPredicate(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // Both sides are int, so no conversion happens.
            return (right.getInt(index) < accessor.getInt(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the int comparison above.
            return this.compare(left, right);
        }
    }

    /** 短整型小谓词 */
    static class ShortLessPredicate extends ByteLessPredicate {
        /**
         * 创建对象
         *
         * @param index
         *            属性下标
         * @param operand
         *            short操作数
         */
        public ShortLessPredicate(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // The short operand is sign-extended, so a field of -3 is less than a short of -2.
            return (right.getInt(index) < accessor.getShort(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the short comparison above.
            return this.compare(left, right);
        }
    }

    /** 字符小谓词 */
    static class CharLessPredicate extends ByteLessPredicate {
        /**
         * 创建对象
         *
         * @param index
         *            属性下标
         * @param operand
         *            char操作数
         */
        public CharLessPredicate(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // The char operand compares by code, so a field of 64 is less than 'A' (65).
            return (right.getInt(index) < accessor.getChar(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the char comparison above.
            return this.compare(left, right);
        }
    }

    /** 字节小谓词 */
    static class ByteLessPredicate implements StoreFilter {
        /** 属性下标 */
        protected final int index;
        /** 访问器 */
        protected final Operand accessor;

        /**
         * 创建对象
         *
         * @param index
         *            属性下标
         * @param operand
         *            byte操作数
         */
        public ByteLessPredicate(int index, Operand operand) {
            // A negative index is rejected before either field is assigned, with this class's own
            // code.
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1009]");
            }
            this.index = index;
            this.accessor = operand;
        }

        public boolean compare(BitStructStore left, BitStructStore right) {
            // The byte operand is sign-extended, so a field of -2 against a byte of -1 gives true.
            // Only right is read.
            return (right.getInt(index) < accessor.getByte(right));
        }

        public boolean compareObject(BitStructStore left, Object right) {
            // Object comparison is not supported; this throws for every less-than class.
            throw new UnsupportedOperationException("[iCeMy1010]");
        }

        @Override
        public int weight() {
            // One more than the LESS operator's weight, shared by all seven less-than classes.
            return OP.LESS.weight() + 1;
        }

        @Override
        public boolean filterDirectly(BitStructStore left, Object right) {
            // Always throws, through compareObject.
            return this.compareObject(left, right);
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Dispatches through compare, so a subclass's compare override also decides filter.
            return this.compare(left, right);
        }
    }

    /** 双精度浮点小于等于谓词 */
    static class DoubleLessOrEqualPredicate extends ByteLessOrEqualPredicate {
        /**
         * 创建实例
         *
         * @param index
         *            属性下标
         * @param operand
         *            double操作数
         */
        public DoubleLessOrEqualPredicate(int index, Operand operand) {
            // ByteLessOrEqualPredicate's constructor checks the index and stores both values.
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // The int field is widened to double, so a field of 3 against 3.0 gives true; a NaN
            // operand gives false.
            return (right.getInt(index) <= accessor.getDouble(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the double comparison above.
            return this.compare(left, right);
        }
    }

    /** 单精度浮点小于等于谓词 */
    static class FloatLessOrEqualPredicate extends ByteLessOrEqualPredicate {
        /**
         * 创建实例
         *
         * @param index
         *            属性下标
         * @param operand
         *            float操作数
         */
        public FloatLessOrEqualPredicate(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // The int field is converted to float, so rounding can make a large field compare as
            // equal to the operand.
            return (right.getInt(index) <= accessor.getFloat(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the float comparison above.
            return this.compare(left, right);
        }
    }

    /** 长整型小于等于谓词 */
    static class LongLessOrEqualPredicate extends ByteLessOrEqualPredicate {
        /**
         * 创建实例
         *
         * @param index
         *            属性下标
         * @param operand
         *            long操作数
         */
        public LongLessOrEqualPredicate(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // The int field is widened to long, so a field of 5 against 5L gives true.
            return (right.getInt(index) <= accessor.getLong(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the long comparison above.
            return this.compare(left, right);
        }
    }

    /** 整型小于等于谓词 */
    static class IntLessOrEqualPredicate extends ByteLessOrEqualPredicate {
        /**
         * 创建实例
         *
         * @param index
         *            属性下标
         * @param operand
         *            int操作数
         */
        public IntLessOrEqualPredicate(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // Both sides are int; equal values give true.
            return (right.getInt(index) <= accessor.getInt(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the int comparison above.
            return this.compare(left, right);
        }
    }

    /** 短整型小于等于谓词 */
    static class ShortLessOrEqualPredicate extends ByteLessOrEqualPredicate {
        /**
         * 创建实例
         *
         * @param index
         *            属性下标
         * @param operand
         *            short操作数
         */
        public ShortLessOrEqualPredicate(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // The short operand is sign-extended before the test.
            return (right.getInt(index) <= accessor.getShort(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the short comparison above.
            return this.compare(left, right);
        }
    }

    /** 字符小于等于谓词 */
    static class CharLessOrEqualPredicate extends ByteLessOrEqualPredicate {
        /**
         * 创建实例
         *
         * @param index
         *            属性下标
         * @param operand
         *            char操作数
         */
        public CharLessOrEqualPredicate(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // The char operand compares by code, so a field of 65 against 'A' gives true.
            return (right.getInt(index) <= accessor.getChar(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the char comparison above.
            return this.compare(left, right);
        }
    }

    /** 字节小于等于谓词 */
    static class ByteLessOrEqualPredicate implements StoreFilter {
        /** 属性下标 */
        protected final int index;
        /** 访问器 */
        protected final Operand accessor;

        /**
         * 创建实例
         *
         * @param index
         *            属性下标
         * @param operand
         *            byte操作数
         */
        public ByteLessOrEqualPredicate(int index, Operand operand) {
            // A negative index throws before any state is stored.
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1007]");
            }
            this.index = index;
            this.accessor = operand;
        }

        public boolean compare(BitStructStore left, BitStructStore right) {
            // The byte operand is sign-extended, so a field of -1 against a byte of -1 gives true.
            // Both values come from right.
            return (right.getInt(index) <= accessor.getByte(right));
        }

        public boolean compareObject(BitStructStore left, Object right) {
            // Object comparison always throws for the less-or-equal classes.
            throw new UnsupportedOperationException("[iCeMy1008]");
        }

        @Override
        public int weight() {
            // One more than the LESS_OR_EQUAL operator's weight; the subclasses inherit it.
            return OP.LESS_OR_EQUAL.weight() + 1;
        }

        @Override
        public boolean filterDirectly(BitStructStore left, Object right) {
            // Always throws, through compareObject.
            return this.compareObject(left, right);
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Dispatches through compare, so subclasses only need to override compare to change
            // filter.
            return this.compare(left, right);
        }
    }

    /** 双精度浮点大于等于谓词 */
    static class DoubleGreaterOrEqualPredicate extends ByteGreaterOrEqualPredicate {
        /**
         * 创建实例
         *
         * @param index
         *            属性下标
         * @param operand
         *            double操作数
         */
        public DoubleGreaterOrEqualPredicate(int index, Operand operand) {
            // ByteGreaterOrEqualPredicate's constructor checks the index and stores both values.
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // The int field is widened to double, so a field of 3 against 2.5 gives true; NaN
            // gives false.
            return (right.getInt(index) >= accessor.getDouble(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the double comparison above.
            return this.compare(left, right);
        }
    }

    /** 单精度浮点大于等于谓词 */
    static class FloatGreaterOrEqualPredicate extends ByteGreaterOrEqualPredicate {
        /**
         * 创建实例
         *
         * @param index
         *            属性下标
         * @param operand
         *            float操作数
         */
        public FloatGreaterOrEqualPredicate(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // The int field is converted to float before the test, so very large fields may round.
            return (right.getInt(index) >= accessor.getFloat(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the float comparison above.
            return this.compare(left, right);
        }
    }

    /** 长整型大于等于谓词 */
    static class LongGreaterOrEqualPredicate extends ByteGreaterOrEqualPredicate {
        /**
         * 创建实例
         *
         * @param index
         *            属性下标
         * @param operand
         *            long操作数
         */
        public LongGreaterOrEqualPredicate(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // The int field is widened to long, so a field of 5 against 6L gives false.
            return (right.getInt(index) >= accessor.getLong(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the long comparison above.
            return this.compare(left, right);
        }
    }

    /** 整型大于等于谓词 */
    static class IntGreaterOrEqualPredicate extends ByteGreaterOrEqualPredicate {
        /**
         * 创建实例
         *
         * @param index
         *            属性下标
         * @param operand
         *            int操作数
         */
        public IntGreaterOrEqualPredicate(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // Both sides are int; equal values give true.
            return (right.getInt(index) >= accessor.getInt(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the int comparison above.
            return this.compare(left, right);
        }
    }

    /** 短整型大于等于谓词 */
    static class ShortGreaterOrEqualPredicate extends ByteGreaterOrEqualPredicate {
        /**
         * 创建实例
         *
         * @param index
         *            属性下标
         * @param operand
         *            short操作数
         */
        public ShortGreaterOrEqualPredicate(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // The short operand is sign-extended before the test.
            return (right.getInt(index) >= accessor.getShort(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the short comparison above.
            return this.compare(left, right);
        }
    }

    /** 字符大于等于谓词 */
    static class CharGreaterOrEqualPredicate extends ByteGreaterOrEqualPredicate {
        /**
         * 创建实例
         *
         * @param index
         *            属性下标
         * @param operand
         *            char操作数
         */
        public CharGreaterOrEqualPredicate(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // The char operand compares by code, so a field of 65 against 'A' gives true.
            return (right.getInt(index) >= accessor.getChar(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the char comparison above.
            return this.compare(left, right);
        }
    }

    /** 字节大于等于谓词 */
    static class ByteGreaterOrEqualPredicate implements StoreFilter {
        /** 属性下标 */
        protected final int index;
        /** 访问器 */
        protected final Operand accessor;

        /**
         * 创建实例
         *
         * @param index
         *            属性下标
         * @param operand
         *            byte操作数
         */
        public ByteGreaterOrEqualPredicate(int index, Operand operand) {
            // A negative index is rejected before either field is set.
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1005]");
            }
            this.index = index;
            this.accessor = operand;
        }

        public boolean compare(BitStructStore left, BitStructStore right) {
            // The byte operand is sign-extended, so a field of 0 against a byte of -128 gives
            // true. Only right is read.
            return (right.getInt(index) >= accessor.getByte(right));
        }

        public boolean compareObject(BitStructStore left, Object right) {
            // Object comparison always throws for the greater-or-equal classes.
            throw new UnsupportedOperationException("[iCeMy1006]");
        }

        @Override
        public int weight() {
            // One more than the GREATER_OR_EQUAL operator's weight, shared by its seven classes.
            return OP.GREATER_OR_EQUAL.weight() + 1;
        }

        @Override
        public boolean filterDirectly(BitStructStore left, Object right) {
            // Always throws, through compareObject.
            return this.compareObject(left, right);
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Dispatches through compare, so each subclass's typed comparison also decides filter.
            return this.compare(left, right);
        }
    }

    /** 双精度浮点类型不等于谓词 */
    static class DoubleNotEqualPredicate extends ByteNotEqualPredicate {
        /**
         * 创建对象
         *
         * @param index
         *            属性下标
         * @param operand
         *            double操作数
         */
        public DoubleNotEqualPredicate(int index, Operand operand) {
            // ByteNotEqualPredicate's constructor checks the index and stores both values.
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // The int field is widened to double before the test; a NaN operand makes this true
            // for any field.
            return (right.getInt(index) != accessor.getDouble(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the double comparison above.
            return this.compare(left, right);
        }
    }

    /** 单精度浮点类型不等于谓词 */
    static class FloatNotEqualPredicate extends ByteNotEqualPredicate {
        /**
         * 创建对象
         *
         * @param index
         *            属性下标
         * @param operand
         *            float操作数
         */
        public FloatNotEqualPredicate(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // The int field is converted to float, so 16777217 rounds to 16777216.0f and gives
            // false against that operand.
            return (right.getInt(index) != accessor.getFloat(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the float comparison above.
            return this.compare(left, right);
        }
    }

    /** 长整型类型不等于谓词 */
    static class LongNotEqualPredicate extends ByteNotEqualPredicate {
        /**
         * 创建对象
         *
         * @param index
         *            属性下标
         * @param operand
         *            long操作数
         */
        public LongNotEqualPredicate(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // The int field is widened to long, so a field of 5 against 5L gives false.
            return (right.getInt(index) != accessor.getLong(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the long comparison above.
            return this.compare(left, right);
        }
    }

    /** 整型类型不等于谓词 */
    static class IntNotEqualPredicate extends ByteNotEqualPredicate {
        /**
         * 创建对象
         *
         * @param index
         *            属性下标
         * @param operand
         *            int操作数
         */
        public IntNotEqualPredicate(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // Both sides are int, so this is plain int inequality.
            return (right.getInt(index) != accessor.getInt(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the int comparison above.
            return this.compare(left, right);
        }
    }

    /** 短整型类型不等于谓词 */
    static class ShortNotEqualPredicate extends ByteNotEqualPredicate {
        /**
         * 创建对象
         *
         * @param index
         *            属性下标
         * @param operand
         *            short操作数
         */
        public ShortNotEqualPredicate(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // The short operand is sign-extended before the test.
            return (right.getInt(index) != accessor.getShort(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the short comparison above.
            return this.compare(left, right);
        }
    }

    /** 字符类型不等于谓词 */
    static class CharNotEqualPredicate extends ByteNotEqualPredicate {
        /**
         * 创建对象
         *
         * @param index
         *            属性下标
         * @param operand
         *            char操作数
         */
        public CharNotEqualPredicate(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // The char operand compares by code, so a field of 65 against 'A' gives false.
            return (right.getInt(index) != accessor.getChar(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the char comparison above.
            return this.compare(left, right);
        }
    }

    /** 字节类型不等于谓词 */
    static class ByteNotEqualPredicate implements StoreFilter {
        /** 属性下标 */
        protected final int index;
        /** 访问器 */
        protected final Operand accessor;

        /**
         * 创建对象
         *
         * @param index
         *            属性下标
         * @param operand
         *            byte操作数
         */
        public ByteNotEqualPredicate(int index, Operand operand) {
            // A negative index throws before any state is stored.
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1003]");
            }
            this.index = index;
            this.accessor = operand;
        }

        public boolean compare(BitStructStore left, BitStructStore right) {
            // The byte operand is sign-extended, so a field of 255 against a byte of -1 gives
            // true. Both values come from right.
            return (right.getInt(index) != accessor.getByte(right));
        }

        public boolean compareObject(BitStructStore left, Object right) {
            // Object comparison always throws for the not-equal classes.
            throw new UnsupportedOperationException("[iCeMy1004]");
        }

        @Override
        public int weight() {
            // One more than the NOT_EQUAL operator's weight; the subclasses inherit it.
            return OP.NOT_EQUAL.weight() + 1;
        }

        @Override
        public boolean filterDirectly(BitStructStore left, Object right) {
            // Always throws, through compareObject.
            return this.compareObject(left, right);
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Dispatches through compare, so a subclass's override decides filter.
            return this.compare(left, right);
        }
    }

    /** 双精度浮点型等于谓词 */
    static class DoubleEqualPredicate extends ByteEqualPredicate {
        /**
         * 创建对象
         *
         * @param index
         *            属性下标
         * @param operand
         *            double操作数
         */
        public DoubleEqualPredicate(int index, Operand operand) {
            // ByteEqualPredicate's constructor checks the index and stores both values.
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // The int field is widened to double, so a field of 3 equals 3.0; a NaN operand always
            // gives false.
            return (right.getInt(index) == accessor.getDouble(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the double comparison above.
            return this.compare(left, right);
        }
    }

    /** 单精度浮点型等于谓词 */
    static class FloatEqualPredicate extends ByteEqualPredicate {
        /**
         * 创建对象
         *
         * @param index
         *            属性下标
         * @param operand
         *            float操作数
         */
        public FloatEqualPredicate(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // The int field is converted to float, so rounding can make two different large values
            // compare as equal.
            return (right.getInt(index) == accessor.getFloat(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the float comparison above.
            return this.compare(left, right);
        }
    }

    /** 长整型等于谓词 */
    static class LongEqualPredicate extends ByteEqualPredicate {
        /**
         * 创建对象
         *
         * @param index
         *            属性下标
         * @param operand
         *            long操作数
         */
        public LongEqualPredicate(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // The int field is widened to long, so a field of -1 equals -1L.
            return (right.getInt(index) == accessor.getLong(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the long comparison above.
            return this.compare(left, right);
        }
    }

    /** 整型等于谓词 */
    static class IntEqualPredicate extends ByteEqualPredicate {
        /**
         * 创建对象
         *
         * @param index
         *            属性下标
         * @param operand
         *            int操作数
         */
        public IntEqualPredicate(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // Both sides are int, so this is plain int equality.
            return (right.getInt(index) == accessor.getInt(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the int comparison above.
            return this.compare(left, right);
        }
    }

    /** 短整型等于谓词 */
    static class ShortEqualPredicate extends ByteEqualPredicate {
        /**
         * 创建对象
         *
         * @param index
         *            属性下标
         * @param operand
         *            short操作数
         */
        public ShortEqualPredicate(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // The short operand is sign-extended, so a field of -1 equals a short of -1.
            return (right.getInt(index) == accessor.getShort(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the short comparison above.
            return this.compare(left, right);
        }
    }

    /** 字符类型等于谓词 */
    static class CharEqualPredicate extends ByteEqualPredicate {
        /**
         * 创建对象
         *
         * @param index
         *            属性下标
         * @param operand
         *            char操作数
         */
        public CharEqualPredicate(int index, Operand operand) {
            super(index, operand);
        }

        @Override
        public boolean compare(BitStructStore left, BitStructStore right) {
            // The char operand compares by code, so a field of 65 equals 'A'.
            return (right.getInt(index) == accessor.getChar(right));
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Routes filter to the char comparison above.
            return this.compare(left, right);
        }
    }

    /** 字节类型等于谓词 */
    static class ByteEqualPredicate implements EqualityFilter {
        /** 属性下标 */
        protected final int index;
        /** 访问器 */
        protected final Operand accessor;

        /**
         * 创建对象
         *
         * @param index
         *            属性下标
         * @param operand
         *            byte操作数
         */
        public ByteEqualPredicate(int index, Operand operand) {
            // A negative index is rejected before either field is set. This base is typed as an
            // EqualityFilter, which create still returns as a StoreFilter.
            if (index < 0) {
                throw new IllegalArgumentException("[iCeMy1001]");
            }
            this.index = index;
            this.accessor = operand;
        }

        public boolean compare(BitStructStore left, BitStructStore right) {
            // The byte operand is sign-extended, so a field of 255 does not equal a byte of -1.
            // Both values come from right.
            return (right.getInt(index) == accessor.getByte(right));
        }

        public boolean compareObject(BitStructStore left, Object right) {
            // Object comparison always throws for the equality classes.
            throw new UnsupportedOperationException("[iCeMy1002]");
        }

        @Override
        public int weight() {
            // One more than the EQUAL operator's weight, shared by all seven equality classes.
            return OP.EQUAL.weight() + 1;
        }

        @Override
        public boolean filterDirectly(BitStructStore left, Object right) {
            // Always throws, through compareObject.
            return this.compareObject(left, right);
        }

        @Override
        public boolean filter(BitStructStore left, BitStructStore right) {
            // Dispatches through compare, so each typed subclass's override also decides filter.
            return this.compare(left, right);
        }
    }
}
