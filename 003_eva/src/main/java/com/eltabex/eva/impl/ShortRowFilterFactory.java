/*
 * Builds comparison filters over rows held in StructStore objects, choosing the class from the
 * field's TypeHint and the condition's operator. Each filter reads the field at a fixed index of
 * the tested row with getShortField and compares it with a value the Operand computes from that
 * same row. Six Byte classes, one per operator, hold the index check, the weight and the
 * direct-call path. The Char, Short, Int, Long, Float and Double classes extend them and replace
 * only the operand accessor used in filter. Built filters keep only two final fields.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.util.TypeHint;

/**
 * Holds no state and cannot be instantiated, so create is its only entry point.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class ShortRowFilterFactory {
	private ShortRowFilterFactory() {
	}

	/**
	 * Builds a primitive comparison filter for the given field type, or
	 * returns null for types that have no such filter.
	 */
	public static RowFilter create(final int index, final TypeHint type,
			final Conditions.Condition2 condition) {
		// The outer switch picks the value family and the inner switch picks the operator. Each
		// numeric family throws its own error code when the operator is not one of the six
		// comparisons, so the code in the message shows which family rejected it.
		switch (type) {
		case BYTE:
			switch (condition.getOp()) {
			case EQUAL:
				return new ByteEqual(index, condition.expression);
			case NOT_EQUAL:
				return new ByteNotEqual(index, condition.expression);
			case GREATER_OR_EQUAL:
				return new ByteGreaterOrEqual(index, condition.expression);
			case LESS_OR_EQUAL:
				return new ByteLessOrEqual(index, condition.expression);
			case GREATER:
				return new ByteGreater(index, condition.expression);
			case LESS:
				return new ByteLess(index, condition.expression);
			default:
				// Reached for any operator other than the six comparisons. String concatenation
				// puts the condition's toString form in the message, and a null condition would
				// already have failed at getOp above.
				throw new IllegalArgumentException("[iCeMy1013]Illegal operation '" + condition + "'");
			}
		case CHAR:
			switch (condition.getOp()) {
			case EQUAL:
				return new CharEqual(index, condition.expression);
			case NOT_EQUAL:
				return new CharNotEqual(index, condition.expression);
			case GREATER_OR_EQUAL:
				return new CharGreaterOrEqual(index, condition.expression);
			case LESS_OR_EQUAL:
				return new CharLessOrEqual(index, condition.expression);
			case GREATER:
				return new CharGreater(index, condition.expression);
			case LESS:
				return new CharLess(index, condition.expression);
			default:
				throw new IllegalArgumentException("[iCeMy1014]Illegal operation '" + condition + "'");
			}
		case SHORT:
			switch (condition.getOp()) {
			case EQUAL:
				return new ShortEqual(index, condition.expression);
			case NOT_EQUAL:
				return new ShortNotEqual(index, condition.expression);
			case GREATER_OR_EQUAL:
				return new ShortGreaterOrEqual(index, condition.expression);
			case LESS_OR_EQUAL:
				return new ShortLessOrEqual(index, condition.expression);
			case GREATER:
				return new ShortGreater(index, condition.expression);
			case LESS:
				return new ShortLess(index, condition.expression);
			default:
				throw new IllegalArgumentException("[iCeMy1015]Illegal operation '" + condition + "'");
			}
		case INT:
			switch (condition.getOp()) {
			case EQUAL:
				return new IntEqual(index, condition.expression);
			case NOT_EQUAL:
				return new IntNotEqual(index, condition.expression);
			case GREATER_OR_EQUAL:
				return new IntGreaterOrEqual(index, condition.expression);
			case LESS_OR_EQUAL:
				return new IntLessOrEqual(index, condition.expression);
			case GREATER:
				return new IntGreater(index, condition.expression);
			case LESS:
				return new IntLess(index, condition.expression);
			default:
				throw new IllegalArgumentException("[iCeMy1016]Illegal operation '" + condition + "'");
			}
		case LONG:
			switch (condition.getOp()) {
			case EQUAL:
				return new LongEqual(index, condition.expression);
			case NOT_EQUAL:
				return new LongNotEqual(index, condition.expression);
			case GREATER_OR_EQUAL:
				return new LongGreaterOrEqual(index, condition.expression);
			case LESS_OR_EQUAL:
				return new LongLessOrEqual(index, condition.expression);
			case GREATER:
				return new LongGreater(index, condition.expression);
			case LESS:
				return new LongLess(index, condition.expression);
			default:
				throw new IllegalArgumentException("[iCeMy1017]Illegal operation '" + condition + "'");
			}
		case FLOAT:
			switch (condition.getOp()) {
			case EQUAL:
				return new FloatEqual(index, condition.expression);
			case NOT_EQUAL:
				return new FloatNotEqual(index, condition.expression);
			case GREATER_OR_EQUAL:
				return new FloatGreaterOrEqual(index, condition.expression);
			case LESS_OR_EQUAL:
				return new FloatLessOrEqual(index, condition.expression);
			case GREATER:
				return new FloatGreater(index, condition.expression);
			case LESS:
				return new FloatLess(index, condition.expression);
			default:
				throw new IllegalArgumentException("[iCeMy1018]Illegal operation '" + condition + "'");
			}
		case DOUBLE:
			switch (condition.getOp()) {
			case EQUAL:
				return new DoubleEqual(index, condition.expression);
			case NOT_EQUAL:
				return new DoubleNotEqual(index, condition.expression);
			case GREATER_OR_EQUAL:
				return new DoubleGreaterOrEqual(index, condition.expression);
			case LESS_OR_EQUAL:
				return new DoubleLessOrEqual(index, condition.expression);
			case GREATER:
				return new DoubleGreater(index, condition.expression);
			case LESS:
				return new DoubleLess(index, condition.expression);
			default:
				throw new IllegalArgumentException("[iCeMy1019]Illegal operation '" + condition + "'");
			}
		// These five types get null rather than an exception, so a caller must check the result
		// before calling filter or weight on it.
		case BOOLEAN:
		case STR:
		case BYTES:
		case DATE:
		case OBJECT:
			return null;
		default:
			// Reached for any TypeHint constant not listed in the cases above. A null type never
			// gets this far, because switching on a null enum throws NullPointerException.
			throw new IllegalArgumentException("[iCeMy1020]");
		}
	}

	/**
	 * Base equality filter for the byte family and parent of every other Equal class. Subclasses
	 * inherit its fields, constructor check, weight and direct-call behaviour, and override only
	 * filter.
	 */
	static class ByteEqual implements SimpleFilter {
		/**
		 * Stays fixed after construction. The same index is read from every row this filter sees.
		 */
		protected final int index;
		/**
		 * Evaluated against each tested row on every call, not once at construction.
		 */
		protected final Operand operand;

		public ByteEqual(final int index, final Operand operand) {
			// Only the index is validated. A null operand is accepted here and fails with
			// NullPointerException on the first filter call. Subclasses run this check too, so a
			// negative index given to CharEqual or DoubleEqual also reports this code.
			if (index < 0) {
				throw new IllegalArgumentException("[iCeMy1001]");
			}
			this.index = index;
			this.operand = operand;
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// The tester argument plays no part. The field value and the operand value are both
			// taken from the tested row and compared after numeric promotion. For example, a field
			// of 7 and an operand byte of 7 both become int 7, so the result is true.
			return tested.getShortField(index) == this.operand
					.getByte(tested);
		}

		/**
		 * Throws unconditionally, so any path that reaches it ends in
		 * UnsupportedOperationException.
		 */
		public boolean filterUnsupported(final StructStore tester, final Object tested) {
			throw new UnsupportedOperationException("[iCeMy1002]");
		}

		@Override
		public int weight() {
			// Every Equal variant inherits this, so all value families of one operator report the
			// same weight: the operator's base weight plus one.
			return OP.EQUAL.weight() + 1;
		}
		
		@Override
		public boolean filterDirectly(final Object tester, final Object tested) {
			// The cast runs before the call. A tester that is not a StructStore therefore raises
			// ClassCastException rather than UnsupportedOperationException, while a null tester
			// passes the cast and still reaches the throw.
			return this.filterUnsupported((StructStore) tester, tested);
		}
	}

	/**
	 * Counterpart of ByteEqual for inequality and parent of every NotEqual class. Unlike ByteEqual
	 * it implements RowFilter directly.
	 */
	static class ByteNotEqual implements RowFilter {
		protected final int index;
		protected final Operand operand;

		public ByteNotEqual(final int index, final Operand operand) {
			if (index < 0) {
				throw new IllegalArgumentException("[iCeMy1003]");
			}
			this.index = index;
			this.operand = operand;
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// Exact complement of the equality test for the same promoted values. A field of 7
			// against an operand of 8 yields true.
			return tested.getShortField(index) != this.operand
					.getByte(tested);
		}

		public boolean filterUnsupported(final StructStore tester, final Object tested) {
			throw new UnsupportedOperationException("[iCeMy1004]");
		}

		@Override
		public int weight() {
			return OP.NOT_EQUAL.weight() + 1;
		}
		@Override
		public boolean filterDirectly(final Object tester, final Object tested) {
			return this.filterUnsupported((StructStore) tester, tested);
		}
	}

	/**
	 * Shares ByteEqual's fields, validation, error codes and weight, and changes only the accessor
	 * called on the operand.
	 */
	static class CharEqual extends ByteEqual {
		public CharEqual(final int index, final Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// The char is compared by its numeric code. A field holding 65 matches an operand char
			// 'A', and a negative field value can never equal a char, because chars are never
			// negative.
			return tested.getShortField(index) == this.operand
					.getChar(tested);
		}
	}

	static class CharNotEqual extends ByteNotEqual {
		public CharNotEqual(final int index, final Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			return tested.getShortField(index) != this.operand
					.getChar(tested);
		}
	}

	/**
	 * Replaces only the accessor. Its weight comes from OP.GREATER_OR_EQUAL through
	 * ByteGreaterOrEqual.
	 */
	static class CharGreaterOrEqual extends ByteGreaterOrEqual {
		public CharGreaterOrEqual(int index, Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			return tested.getShortField(index) >= this.operand
					.getChar(tested);
		}
	}

	static class ShortEqual extends ByteEqual {
		public ShortEqual(final int index, final Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// Both sides are read as short and promoted to int, so the comparison is exact across
			// the full short range.
			return tested.getShortField(index) == this.operand
					.getShort(tested);
		}
	}

	static class ShortNotEqual extends ByteNotEqual {
		public ShortNotEqual(final int index, final Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			return tested.getShortField(index) != this.operand
					.getShort(tested);
		}
	}

	static class ShortGreaterOrEqual extends ByteGreaterOrEqual {
		public ShortGreaterOrEqual(int index, Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			return tested.getShortField(index) >= this.operand
					.getShort(tested);
		}
	}

	static class IntEqual extends ByteEqual {
		public IntEqual(final int index, final Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// The short field is widened to int before the test. An operand of 40000 lies outside
			// the short range of -32768 to 32767, so it never matches any field value.
			return tested.getShortField(index) == this.operand
					.getInt(tested);
		}
	}

	static class IntNotEqual extends ByteNotEqual {
		public IntNotEqual(final int index, final Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			return tested.getShortField(index) != this.operand
					.getInt(tested);
		}
	}

	static class IntGreaterOrEqual extends ByteGreaterOrEqual {
		public IntGreaterOrEqual(int index, Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// Works the same way as IntEqual. An operand of -40000 makes every field value pass,
			// because every short is at least -32768.
			return tested.getShortField(index) >= this.operand
					.getInt(tested);
		}
	}

	static class LongEqual extends ByteEqual {
		public LongEqual(final int index, final Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// Promotion here is to long, so any operand beyond the short range simply fails to
			// match instead of wrapping around.
			return tested.getShortField(index) == this.operand
					.getLong(tested);
		}
	}

	static class LongNotEqual extends ByteNotEqual {
		public LongNotEqual(final int index, final Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			return tested.getShortField(index) != this.operand
					.getLong(tested);
		}
	}

	static class LongGreaterOrEqual extends ByteGreaterOrEqual {
		public LongGreaterOrEqual(int index, Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			return tested.getShortField(index) >= this.operand
					.getLong(tested);
		}
	}

	static class FloatEqual extends ByteEqual {
		public FloatEqual(final int index, final Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// Every short value is exactly representable as a float, so the field converts without
			// loss. A field of 3 equals 3.0f but not 3.5f.
			return tested.getShortField(index) == this.operand
					.getFloat(tested);
		}
	}

	static class FloatNotEqual extends ByteNotEqual {
		public FloatNotEqual(final int index, final Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// If the operand yields NaN, this returns true for every field value, because NaN is
			// unequal to everything in Java.
			return tested.getShortField(index) != this.operand
					.getFloat(tested);
		}
	}

	static class FloatGreaterOrEqual extends ByteGreaterOrEqual {
		public FloatGreaterOrEqual(int index, Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// A NaN operand makes this false for every row, since ordered comparisons with NaN are
			// always false.
			return tested.getShortField(index) >= this.operand
					.getFloat(tested);
		}
	}

	static class DoubleEqual extends ByteEqual {
		public DoubleEqual(final int index, final Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// The field converts to double exactly, so the result depends only on the operand. A
			// field of 2 equals 2.0 but not 2.0000001.
			return tested.getShortField(index) == this.operand
					.getDouble(tested);
		}
	}

	static class DoubleNotEqual extends ByteNotEqual {
		public DoubleNotEqual(final int index, final Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// As with the float case, a NaN operand makes every row pass this test.
			return tested.getShortField(index) != this.operand
					.getDouble(tested);
		}
	}

	static class DoubleGreaterOrEqual extends ByteGreaterOrEqual {
		public DoubleGreaterOrEqual(int index, Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// With a NaN operand no row passes. An operand of 1.5 admits fields of 2 and above.
			return tested.getShortField(index) >= this.operand
					.getDouble(tested);
		}
	}
	
	/**
	 * Base class for greater-or-equal filters, declared after its subclasses, which Java allows
	 * within one class body. It repeats the ByteEqual pattern with its own error codes.
	 */
	static class ByteGreaterOrEqual implements RowFilter {
		protected final int index;
		protected final Operand operand;

		public ByteGreaterOrEqual(final int index, final Operand operand) {
			if (index < 0) {
				throw new IllegalArgumentException("[iCeMy1005]");
			}
			this.index = index;
			this.operand = operand;
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// Promoted to int as in ByteEqual. A field of 5 passes against an operand of 5 or 4
			// and fails against 6.
			return tested.getShortField(index) >= this.operand
					.getByte(tested);
		}

		public boolean filterUnsupported(final StructStore tester, final Object tested) {
			throw new UnsupportedOperationException("[iCeMy1006]");
		}

		@Override
		public int weight() {
			return OP.GREATER_OR_EQUAL.weight() + 1;
		}
		@Override
		public boolean filterDirectly(final Object tester, final Object tested) {
			// Same cast-then-throw sequence as ByteEqual, so direct calls never produce a boolean
			// result.
			return this.filterUnsupported((StructStore) tester, tested);
		}
	}

	/**
	 * Parent of every LessOrEqual class, which override only filter.
	 */
	static class ByteLessOrEqual implements RowFilter {
		protected final int index;
		protected final Operand operand;

		public ByteLessOrEqual(final int index, final Operand operand) {
			if (index < 0) {
				throw new IllegalArgumentException("[iCeMy1007]");
			}
			this.index = index;
			this.operand = operand;
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// Inclusive upper bound. A field of 5 passes against an operand of 5 and fails against
			// 4.
			return tested.getShortField(index) <= this.operand
					.getByte(tested);
		}

		public boolean filterUnsupported(final StructStore tester, final Object tested) {
			throw new UnsupportedOperationException("[iCeMy1008]");
		}

		@Override
		public int weight() {
			return OP.LESS_OR_EQUAL.weight() + 1;
		}
		@Override
		public boolean filterDirectly(final Object tester, final Object tested) {
			return this.filterUnsupported((StructStore) tester, tested);
		}
	}

	/**
	 * Parent of every strict Less class. Its weight is based on OP.LESS.
	 */
	static class ByteLess implements RowFilter {
		protected final int index;
		protected final Operand operand;

		public ByteLess(final int index, final Operand operand) {
			if (index < 0) {
				throw new IllegalArgumentException("[iCeMy1009]");
			}
			this.index = index;
			this.operand = operand;
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// Strict comparison. A field of 5 fails against an operand of 5 and passes against 6.
			return tested.getShortField(index) < this.operand
					.getByte(tested);
		}

		public boolean filterUnsupported(final StructStore tester, final Object tested) {
			throw new UnsupportedOperationException("[iCeMy1010]");
		}

		@Override
		public int weight() {
			return OP.LESS.weight() + 1;
		}
		@Override
		public boolean filterDirectly(final Object tester, final Object tested) {
			return this.filterUnsupported((StructStore) tester, tested);
		}
	}

	/**
	 * Parent of every strict Greater class. The create switch reaches it and its subclasses
	 * through the GREATER case.
	 */
	static class ByteGreater implements RowFilter {
		protected final int index;
		protected final Operand operand;

		public ByteGreater(final int index, final Operand operand) {
			if (index < 0) {
				throw new IllegalArgumentException("[iCeMy1011]");
			}
			this.index = index;
			this.operand = operand;
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// Strict comparison. A field of 5 passes against an operand of 4 and fails against 5.
			return tested.getShortField(index) > this.operand
					.getByte(tested);
		}

		public boolean filterUnsupported(final StructStore tester, final Object tested) {
			throw new UnsupportedOperationException("[iCeMy1012]");
		}

		@Override
		public int weight() {
			return OP.GREATER.weight() + 1;
		}
		@Override
		public boolean filterDirectly(final Object tester, final Object tested) {
			return this.filterUnsupported((StructStore) tester, tested);
		}
	}

	/**
	 * Inherits its validation codes from ByteLessOrEqual, so a negative index here reports the
	 * same code as for bytes.
	 */
	static class ShortLessOrEqual extends ByteLessOrEqual {
		public ShortLessOrEqual(int index, Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			return tested.getShortField(index) <= this.operand
					.getShort(tested);
		}
	}

	static class CharLessOrEqual extends ByteLessOrEqual {
		public CharLessOrEqual(int index, Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// A char operand is never negative, so any negative field value passes this test.
			return tested.getShortField(index) <= this.operand
					.getChar(tested);
		}
	}

	static class IntLessOrEqual extends ByteLessOrEqual {
		public IntLessOrEqual(int index, Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			return tested.getShortField(index) <= this.operand
					.getInt(tested);
		}
	}

	static class LongLessOrEqual extends ByteLessOrEqual {
		public LongLessOrEqual(int index, Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// The promotion to long keeps the comparison exact for any operand value, with no
			// overflow.
			return tested.getShortField(index) <= this.operand
					.getLong(tested);
		}
	}

	static class FloatLessOrEqual extends ByteLessOrEqual {
		public FloatLessOrEqual(int index, Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// Returns false for every row if the operand yields NaN.
			return tested.getShortField(index) <= this.operand
					.getFloat(tested);
		}
	}

	static class DoubleLessOrEqual extends ByteLessOrEqual {
		public DoubleLessOrEqual(int index, Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			return tested.getShortField(index) <= this.operand
					.getDouble(tested);
		}
	}

	static class CharLess extends ByteLess {
		public CharLess(int index, Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// With an operand of char 0, no field passes, since no value compared here is below
			// zero and also at least zero as a char.
			return tested.getShortField(index) < this.operand
					.getChar(tested);
		}
	}

	static class ShortLess extends ByteLess {
		public ShortLess(int index, Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			return tested.getShortField(index) < this.operand
					.getShort(tested);
		}
	}

	static class IntLess extends ByteLess {
		public IntLess(int index, Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// An operand above 32767 lets every field value pass, because the widened short is
			// always smaller.
			return tested.getShortField(index) < this.operand
					.getInt(tested);
		}
	}

	static class LongLess extends ByteLess {
		public LongLess(int index, Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			return tested.getShortField(index) < this.operand
					.getLong(tested);
		}
	}

	static class FloatLess extends ByteLess {
		public FloatLess(int index, Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// The field converts to float exactly. A field of 2 is less than 2.5f but not less
			// than 2.0f.
			return tested.getShortField(index) < this.operand
					.getFloat(tested);
		}
	}

	static class DoubleLess extends ByteLess {
		public DoubleLess(int index, Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			return tested.getShortField(index) < this.operand
					.getDouble(tested);
		}
	}

	/**
	 * Like the other subclasses here, it inherits weight and filterDirectly from ByteGreater and
	 * changes only the operand accessor.
	 */
	static class CharGreater extends ByteGreater {
		public CharGreater(int index, Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			return tested.getShortField(index) > this.operand
					.getChar(tested);
		}
	}

	static class ShortGreater extends ByteGreater {
		public ShortGreater(int index, Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			return tested.getShortField(index) > this.operand
					.getShort(tested);
		}
	}

	static class IntGreater extends ByteGreater {
		public IntGreater(int index, Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// An operand of 32767 or more rejects every row, since no short value exceeds it.
			return tested.getShortField(index) > this.operand
					.getInt(tested);
		}
	}

	static class LongGreater extends ByteGreater {
		public LongGreater(int index, Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// The comparison is done in long arithmetic. A negative operand below -32768 makes
			// every field value pass.
			return tested.getShortField(index) > this.operand
					.getLong(tested);
		}
	}

	static class FloatGreater extends ByteGreater {
		public FloatGreater(int index, Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			return tested.getShortField(index) > this.operand
					.getFloat(tested);
		}
	}

	static class DoubleGreater extends ByteGreater {
		public DoubleGreater(int index, Operand operand) {
			super(index, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// Returns false for every row when the operand yields NaN. An operand of 0.5 admits
			// field values of 1 and above.
			return tested.getShortField(index) > this.operand
					.getDouble(tested);
		}
	}
}
