/*
 * Builds row predicates that compare a long field of the tested StructStore with a value read from
 * a TypedRetriever, using one class for each pairing of operand type and comparison operator.
 * create picks the class from the TypeHint and the condition's OP, and passes the index and the
 * condition's expression through unchanged. Each of the six base classes holds the index and the
 * operand, rejects negative indexes, reports a weight, leaves the typed path unsupported and
 * compares against a byte. Its six subclasses only change the getter used to read the operand. At
 * filter time the operand is read from the same tested row whose field is checked, and tester is
 * ignored.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.util.TypeHint;

@Obfuscate(Obfuscate.Reason.IMP)
public final class LongRowFilterFactory {
	/**
	 * The private constructor means the class is never instantiated; it only groups the nested
	 * filters and the static create method.
	 */
	private LongRowFilterFactory() {
	}

	/**
	 * Tests a long field for equality with a byte operand. The other equal filters inherit its
	 * fields, its constructor check, its weight and its typed path from here. It implements
	 * SimpleFilter, while the other five base classes implement RowFilter.
	 */
	static class ByteEqualFilter implements SimpleFilter {
		/**
		 * The index of the long field read from the tested row; only a negative value is rejected,
		 * and no upper bound is checked here.
		 */
		protected final int fieldIndex;
		/**
		 * Produces the right-hand value. It is evaluated against the tested row on every call, so
		 * the compared value can differ from row to row.
		 */
		protected final TypedRetriever operand;

		public ByteEqualFilter(final int fieldIndex, final TypedRetriever operand) {
			// A negative index fails here, at construction, rather than on the first row filtered;
			// operand is stored without a null check.
			if (fieldIndex < 0) {
				throw new IllegalArgumentException("[iCeMy1001]");
			}
			this.fieldIndex = fieldIndex;
			this.operand = operand;
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// The byte is sign-extended to long before the comparison, so a byte of 0xFF reads as
			// -1 and matches a field of -1, not 255.
			return tested.getLongField(fieldIndex) == operand.getByte(tested);
		}

		/**
		 * Typed filtering is not supported by this family: every call throws
		 * UnsupportedOperationException, and no subclass overrides it.
		 */
		public boolean filterTyped(final StructStore tester, final Object tested) {
			throw new UnsupportedOperationException("[iCeMy1002]");
		}

		/**
		 * Returns one more than the weight OP gives EQUAL; the subclasses inherit it, so all seven
		 * equal filters report the same weight.
		 */
		@Override
		public int weight() {
			return OP.EQUAL.weight() + 1;
		}

		/**
		 * Casts tester and forwards to filterTyped, so the call ends in
		 * UnsupportedOperationException, or in ClassCastException first if tester is a non-null
		 * object that is not a StructStore.
		 */
		@Override
		public boolean filterDirectly(final Object tester, final Object tested) {
			return filterTyped((StructStore) tester, tested);
		}
	}

	/**
	 * The same equality test with a char operand; every member except filter is inherited from
	 * ByteEqualFilter.
	 */
	static class CharEqualFilter extends ByteEqualFilter {
		public CharEqualFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// A char widens without a sign to 0..65535, so a char of 65535 matches only a field
			// holding 65535, never -1.
			return tested.getLongField(fieldIndex) == operand.getChar(tested);
		}
	}

	static class ShortEqualFilter extends ByteEqualFilter {
		public ShortEqualFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// A short is sign-extended across -32768..32767, so a short of -1 matches a field of
			// -1.
			return tested.getLongField(fieldIndex) == operand.getShort(tested);
		}
	}

	static class IntEqualFilter extends ByteEqualFilter {
		public IntEqualFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// The int widens to long exactly, so an int of 2147483647 matches only that field
			// value; a field of 2147483648 does not wrap around to match.
			return tested.getLongField(fieldIndex) == operand.getInt(tested);
		}
	}

	static class LongEqualFilter extends ByteEqualFilter {
		public LongEqualFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// Both sides are long, so the comparison is exact over the full range.
			return tested.getLongField(fieldIndex) == operand.getLong(tested);
		}
	}

	static class FloatEqualFilter extends ByteEqualFilter {
		public FloatEqualFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// Numeric promotion turns the long field into a float before the comparison, so fields
			// above 2^24 can round: 16777217 becomes 16777216f and matches an operand of
			// 16777216f. A NaN operand matches no row.
			return tested.getLongField(fieldIndex) == operand.getFloat(tested);
		}
	}

	static class DoubleEqualFilter extends ByteEqualFilter {
		public DoubleEqualFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// The field becomes a double, which is exact only up to 2^53 in magnitude:
			// 9007199254740993 rounds to 9007199254740992.0 and matches it. A NaN operand matches
			// no row.
			return tested.getLongField(fieldIndex) == operand.getDouble(tested);
		}
	}

	/**
	 * The inequality base. It mirrors ByteEqualFilter, and for the same field and operand its
	 * result is the negation of the equal filter's, NaN included.
	 */
	static class ByteNotEqualFilter implements RowFilter {
		protected final int fieldIndex;
		protected final TypedRetriever operand;

		public ByteNotEqualFilter(final int fieldIndex, final TypedRetriever operand) {
			if (fieldIndex < 0) {
				throw new IllegalArgumentException("[iCeMy1003]");
			}
			this.fieldIndex = fieldIndex;
			this.operand = operand;
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// With sign extension a byte of 0xFF is -1, so a field of 255 counts as not equal to
			// it.
			return tested.getLongField(fieldIndex) != operand.getByte(tested);
		}

		public boolean filterTyped(final StructStore tester, final Object tested) {
			throw new UnsupportedOperationException("[iCeMy1004]");
		}

		/**
		 * One more than the weight OP gives NOT_EQUAL, shared by all seven not-equal filters.
		 */
		@Override
		public int weight() {
			return OP.NOT_EQUAL.weight() + 1;
		}

		/**
		 * Ends in UnsupportedOperationException through filterTyped, as in the equal family.
		 */
		@Override
		public boolean filterDirectly(final Object tester, final Object tested) {
			return filterTyped((StructStore) tester, tested);
		}
	}

	static class CharNotEqualFilter extends ByteNotEqualFilter {
		public CharNotEqualFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// Any negative field is unequal to every char, because chars widen to 0..65535.
			return tested.getLongField(fieldIndex) != operand.getChar(tested);
		}
	}

	static class ShortNotEqualFilter extends ByteNotEqualFilter {

		public ShortNotEqualFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			return tested.getLongField(fieldIndex) != operand.getShort(tested);
		}
	}

	static class IntNotEqualFilter extends ByteNotEqualFilter {
		public IntNotEqualFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			return tested.getLongField(fieldIndex) != operand.getInt(tested);
		}
	}

	static class LongNotEqualFilter extends ByteNotEqualFilter {
		public LongNotEqualFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			return tested.getLongField(fieldIndex) != operand.getLong(tested);
		}
	}

	static class FloatNotEqualFilter extends ByteNotEqualFilter {
		public FloatNotEqualFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// A NaN operand makes != true, so every row passes. Because of float rounding, a field
			// of 16777217 against 16777216f gives false.
			return tested.getLongField(fieldIndex) != operand.getFloat(tested);
		}
	}

	static class DoubleNotEqualFilter extends ByteNotEqualFilter {
		public DoubleNotEqualFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// The field is converted to double before the comparison, so longs beyond 2^53 can
			// compare as unequal or equal only after rounding.
			return tested.getLongField(fieldIndex) != operand.getDouble(tested);
		}
	}

	/**
	 * The greater-or-equal base: it keeps the same index check and fields, and each subclass
	 * changes only the operand getter.
	 */
	static class ByteGreaterOrEqualFilter implements RowFilter {
		protected final int fieldIndex;
		protected final TypedRetriever operand;

		public ByteGreaterOrEqualFilter(final int fieldIndex, final TypedRetriever operand) {
			if (fieldIndex < 0) {
				throw new IllegalArgumentException("[iCeMy1005]");
			}
			this.fieldIndex = fieldIndex;
			this.operand = operand;
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// For example, a field of 0 against a byte of -1 gives 0 >= -1, which is true.
			return tested.getLongField(fieldIndex) >= operand.getByte(tested);
		}

		public boolean filterTyped(final StructStore tester, final Object tested) {
			throw new UnsupportedOperationException("[iCeMy1006]");
		}

		/**
		 * One more than the weight OP gives GREATER_OR_EQUAL, shared by the whole family.
		 */
		@Override
		public int weight() {
			return OP.GREATER_OR_EQUAL.weight() + 1;
		}

		/**
		 * Ends in UnsupportedOperationException through filterTyped.
		 */
		@Override
		public boolean filterDirectly(final Object tester, final Object tested) {
			return filterTyped((StructStore) tester, tested);
		}
	}

	static class CharGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
		public CharGreaterOrEqualFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// A char operand is never negative, so a field of -1 fails against every char, even a
			// char of 0.
			return tested.getLongField(fieldIndex) >= operand.getChar(tested);
		}
	}

	static class ShortGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {

		public ShortGreaterOrEqualFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			return tested.getLongField(fieldIndex) >= operand.getShort(tested);
		}
	}

	static class IntGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {

		public IntGreaterOrEqualFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// The int is widened before the comparison, so a field of 2147483648 is >= an int of
			// 2147483647 with no overflow.
			return tested.getLongField(fieldIndex) >= operand.getInt(tested);
		}
	}

	static class LongGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
		public LongGreaterOrEqualFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			return tested.getLongField(fieldIndex) >= operand.getLong(tested);
		}
	}

	static class FloatGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {

		public FloatGreaterOrEqualFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// A NaN operand makes >= false for every row. Otherwise the field is rounded to float
			// first, so large values compare after rounding.
			return tested.getLongField(fieldIndex) >= operand.getFloat(tested);
		}
	}

	static class DoubleGreaterOrEqualFilter extends ByteGreaterOrEqualFilter {
		public DoubleGreaterOrEqualFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// The field becomes a double; a NaN operand rejects every row.
			return tested.getLongField(fieldIndex) >= operand.getDouble(tested);
		}
	}

	/**
	 * The less-or-equal base, built the same way as the other base classes.
	 */
	static class ByteLessOrEqualFilter implements RowFilter {
		protected final int fieldIndex;
		protected final TypedRetriever operand;

		public ByteLessOrEqualFilter(final int fieldIndex, final TypedRetriever operand) {
			if (fieldIndex < 0) {
				throw new IllegalArgumentException("[iCeMy1007]");
			}
			this.fieldIndex = fieldIndex;
			this.operand = operand;
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// A field of -128 passes against a byte of -128, and a field of 128 fails against
			// every byte, since bytes stop at 127.
			return tested.getLongField(fieldIndex) <= operand.getByte(tested);
		}

		public boolean filterTyped(final StructStore tester, final Object tested) {
			throw new UnsupportedOperationException("[iCeMy1008]");
		}

		/**
		 * One more than the weight OP gives LESS_OR_EQUAL.
		 */
		@Override
		public int weight() {
			return OP.LESS_OR_EQUAL.weight() + 1;
		}

		@Override
		public boolean filterDirectly(final Object tester, final Object tested) {
			return filterTyped((StructStore) tester, tested);
		}
	}

	static class CharLessOrEqualFilter extends ByteLessOrEqualFilter {
		public CharLessOrEqualFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// Any negative field passes against any char, because chars widen to 0..65535.
			return tested.getLongField(fieldIndex) <= operand.getChar(tested);
		}
	}

	static class ShortLessOrEqualFilter extends ByteLessOrEqualFilter {
		public ShortLessOrEqualFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			return tested.getLongField(fieldIndex) <= operand.getShort(tested);
		}
	}

	static class IntLessOrEqualFilter extends ByteLessOrEqualFilter {

		public IntLessOrEqualFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			return tested.getLongField(fieldIndex) <= operand.getInt(tested);
		}
	}

	static class LongLessOrEqualFilter extends ByteLessOrEqualFilter {

		public LongLessOrEqualFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// Both sides are long, so the comparison is exact; a field of Long.MIN_VALUE passes
			// against every operand.
			return tested.getLongField(fieldIndex) <= operand.getLong(tested);
		}
	}

	static class FloatLessOrEqualFilter extends ByteLessOrEqualFilter {
		public FloatLessOrEqualFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// After rounding to float, a field of 16777217 becomes 16777216f and passes against an
			// operand of 16777216f. A NaN operand rejects every row.
			return tested.getLongField(fieldIndex) <= operand.getFloat(tested);
		}
	}

	static class DoubleLessOrEqualFilter extends ByteLessOrEqualFilter {
		public DoubleLessOrEqualFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// The field becomes a double; a NaN operand rejects every row.
			return tested.getLongField(fieldIndex) <= operand.getDouble(tested);
		}
	}

	/**
	 * The strict less-than base, built the same way as the others.
	 */
	static class ByteLessFilter implements RowFilter {
		protected final int fieldIndex;
		protected final TypedRetriever operand;

		public ByteLessFilter(final int fieldIndex, final TypedRetriever operand) {
			if (fieldIndex < 0) {
				throw new IllegalArgumentException("[iCeMy1009]");
			}
			this.fieldIndex = fieldIndex;
			this.operand = operand;
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// For example, a field of -129 is < a byte of -128, so the row passes.
			return tested.getLongField(fieldIndex) < operand.getByte(tested);
		}

		public boolean filterTyped(final StructStore tester, final Object tested) {
			throw new UnsupportedOperationException("[iCeMy1010]");
		}

		/**
		 * One more than the weight OP gives LESS.
		 */
		@Override
		public int weight() {
			return OP.LESS.weight() + 1;
		}

		@Override
		public boolean filterDirectly(final Object tester, final Object tested) {
			return filterTyped((StructStore) tester, tested);
		}
	}

	static class CharLessFilter extends ByteLessFilter {
		public CharLessFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// A field of 65535 or above never passes, because the largest char widens to 65535.
			return tested.getLongField(fieldIndex) < operand.getChar(tested);
		}
	}

	static class ShortLessFilter extends ByteLessFilter {
		public ShortLessFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			return tested.getLongField(fieldIndex) < operand.getShort(tested);
		}
	}

	static class IntLessFilter extends ByteLessFilter {
		public IntLessFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			return tested.getLongField(fieldIndex) < operand.getInt(tested);
		}
	}

	static class LongLessFilter extends ByteLessFilter {
		public LongLessFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			return tested.getLongField(fieldIndex) < operand.getLong(tested);
		}
	}

	static class FloatLessFilter extends ByteLessFilter {
		public FloatLessFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// A NaN operand makes < false for every row.
			return tested.getLongField(fieldIndex) < operand.getFloat(tested);
		}
	}

	static class DoubleLessFilter extends ByteLessFilter {
		public DoubleLessFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// Compared after conversion to double; a NaN operand rejects every row.
			return tested.getLongField(fieldIndex) < operand.getDouble(tested);
		}
	}

	/**
	 * The strict greater-than base, built the same way as the others.
	 */
	static class ByteGreaterFilter implements RowFilter {
		protected final int fieldIndex;
		protected final TypedRetriever operand;

		public ByteGreaterFilter(final int fieldIndex, final TypedRetriever operand) {
			if (fieldIndex < 0) {
				throw new IllegalArgumentException("[iCeMy1011]");
			}
			this.fieldIndex = fieldIndex;
			this.operand = operand;
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// A field of 128 or above passes against every byte, since bytes stop at 127.
			return tested.getLongField(fieldIndex) > operand.getByte(tested);
		}

		public boolean filterTyped(final StructStore tester, final Object tested) {
			throw new UnsupportedOperationException("[iCeMy1012]");
		}

		/**
		 * One more than the weight OP gives GREATER.
		 */
		@Override
		public int weight() {
			return OP.GREATER.weight() + 1;
		}

		@Override
		public boolean filterDirectly(final Object tester, final Object tested) {
			return filterTyped((StructStore) tester, tested);
		}
	}

	static class CharGreaterFilter extends ByteGreaterFilter {
		public CharGreaterFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// Any negative field fails against every char, because chars widen to 0..65535.
			return tested.getLongField(fieldIndex) > operand.getChar(tested);
		}
	}

	static class ShortGreaterFilter extends ByteGreaterFilter {
		public ShortGreaterFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			return tested.getLongField(fieldIndex) > operand.getShort(tested);
		}
	}

	static class IntGreaterFilter extends ByteGreaterFilter {
		public IntGreaterFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			return tested.getLongField(fieldIndex) > operand.getInt(tested);
		}
	}

	static class LongGreaterFilter extends ByteGreaterFilter {
		public LongGreaterFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// Both sides are long, so a field of Long.MAX_VALUE is greater than every operand
			// except Long.MAX_VALUE itself.
			return tested.getLongField(fieldIndex) > operand.getLong(tested);
		}
	}

	static class FloatGreaterFilter extends ByteGreaterFilter {
		public FloatGreaterFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// A field of 16777217 rounds to 16777216f, so against an operand of 16777216f it gives
			// false even though the exact long is larger.
			return tested.getLongField(fieldIndex) > operand.getFloat(tested);
		}
	}

	static class DoubleGreaterFilter extends ByteGreaterFilter {
		public DoubleGreaterFilter(final int fieldIndex, final TypedRetriever operand) {
			super(fieldIndex, operand);
		}

		@Override
		public boolean filter(final StructStore tester, final StructStore tested) {
			// Compared after conversion to double; a NaN operand rejects every row.
			return tested.getLongField(fieldIndex) > operand.getDouble(tested);
		}
	}

	/**
	 * Maps a hint and a condition to a filter. The hint chooses the getter that reads the operand,
	 * while the field is always read as long. For example, INT with LESS returns an IntLessFilter
	 * over index with selfCondition.expression. A negative index makes the chosen constructor
	 * throw IllegalArgumentException.
	 */
	public static RowFilter create(final int index, final TypeHint hint, final Conditions.Condition2 selfCondition) {
		// Switching on a null hint throws NullPointerException, as Java does for a null enum in a
		// switch.
		switch (hint) {
			// A BOOLEAN hint yields no filter, so the caller receives null.
			case BOOLEAN: {
				return null;
			}
			case BYTE: {
				// Only the six comparison operators are handled; any other op falls to default.
				switch (selfCondition.getOp()) {
					case EQUAL:
						return new ByteEqualFilter(index, selfCondition.expression);
					case NOT_EQUAL:
						return new ByteNotEqualFilter(index, selfCondition.expression);
					case GREATER_OR_EQUAL:
						return new ByteGreaterOrEqualFilter(index, selfCondition.expression);
					case LESS_OR_EQUAL:
						return new ByteLessOrEqualFilter(index, selfCondition.expression);
					case GREATER:
						return new ByteGreaterFilter(index, selfCondition.expression);
					case LESS:
						return new ByteLessFilter(index, selfCondition.expression);
					default:
						// The exception message includes selfCondition through its toString, so
						// the failing condition shows in the error.
						throw new IllegalArgumentException(new StringBuilder("[iCeMy1013]Illegal operation '").append(selfCondition).append("'").toString());
				}
			}
			// Char operands follow the same six-way mapping, but with unsigned widening.
			case CHAR: {
				switch (selfCondition.getOp()) {
					case EQUAL:
						return new CharEqualFilter(index, selfCondition.expression);
					case NOT_EQUAL:
						return new CharNotEqualFilter(index, selfCondition.expression);
					case GREATER_OR_EQUAL:
						return new CharGreaterOrEqualFilter(index, selfCondition.expression);
					case LESS_OR_EQUAL:
						return new CharLessOrEqualFilter(index, selfCondition.expression);
					case GREATER:
						return new CharGreaterFilter(index, selfCondition.expression);
					case LESS:
						return new CharLessFilter(index, selfCondition.expression);
					default:
						throw new IllegalArgumentException(new StringBuilder("[iCeMy1014]Illegal operation '").append(selfCondition).append("'").toString());
				}
			}
			// Short operands: the same mapping, with the value sign-extended.
			case SHORT: {
				switch (selfCondition.getOp()) {
					case EQUAL:
						return new ShortEqualFilter(index, selfCondition.expression);
					case NOT_EQUAL:
						return new ShortNotEqualFilter(index, selfCondition.expression);
					case GREATER_OR_EQUAL:
						return new ShortGreaterOrEqualFilter(index, selfCondition.expression);
					case LESS_OR_EQUAL:
						return new ShortLessOrEqualFilter(index, selfCondition.expression);
					case GREATER:
						return new ShortGreaterFilter(index, selfCondition.expression);
					case LESS:
						return new ShortLessFilter(index, selfCondition.expression);
					default:
						throw new IllegalArgumentException(new StringBuilder("[iCeMy1015]Illegal operation '").append(selfCondition).append("'").toString());
				}
			}
			// Int operands: the same mapping; the values are widened to long without loss.
			case INT: {
				switch (selfCondition.getOp()) {
					case EQUAL:
						return new IntEqualFilter(index, selfCondition.expression);
					case NOT_EQUAL:
						return new IntNotEqualFilter(index, selfCondition.expression);
					case GREATER_OR_EQUAL:
						return new IntGreaterOrEqualFilter(index, selfCondition.expression);
					case LESS_OR_EQUAL:
						return new IntLessOrEqualFilter(index, selfCondition.expression);
					case GREATER:
						return new IntGreaterFilter(index, selfCondition.expression);
					case LESS:
						return new IntLessFilter(index, selfCondition.expression);
					default:
						throw new IllegalArgumentException(new StringBuilder("[iCeMy1016]Illegal operation '").append(selfCondition).append("'").toString());
				}
			}
			// Long operands: the same mapping; these comparisons are exact.
			case LONG: {
				switch (selfCondition.getOp()) {
					case EQUAL:
						return new LongEqualFilter(index, selfCondition.expression);
					case NOT_EQUAL:
						return new LongNotEqualFilter(index, selfCondition.expression);
					case GREATER_OR_EQUAL:
						return new LongGreaterOrEqualFilter(index, selfCondition.expression);
					case LESS_OR_EQUAL:
						return new LongLessOrEqualFilter(index, selfCondition.expression);
					case GREATER:
						return new LongGreaterFilter(index, selfCondition.expression);
					case LESS:
						return new LongLessFilter(index, selfCondition.expression);
					default:
						throw new IllegalArgumentException(new StringBuilder("[iCeMy1017]Illegal operation '").append(selfCondition).append("'").toString());
				}
			}
			// Float operands: the same mapping; the field is rounded to float before it is
			// compared.
			case FLOAT: {
				switch (selfCondition.getOp()) {
					case EQUAL:
						return new FloatEqualFilter(index, selfCondition.expression);
					case NOT_EQUAL:
						return new FloatNotEqualFilter(index, selfCondition.expression);
					case GREATER_OR_EQUAL:
						return new FloatGreaterOrEqualFilter(index, selfCondition.expression);
					case LESS_OR_EQUAL:
						return new FloatLessOrEqualFilter(index, selfCondition.expression);
					case GREATER:
						return new FloatGreaterFilter(index, selfCondition.expression);
					case LESS:
						return new FloatLessFilter(index, selfCondition.expression);
					default:
						throw new IllegalArgumentException(new StringBuilder("[iCeMy1018]Illegal operation '").append(selfCondition).append("'").toString());
				}
			}
			// Double operands: the same mapping; the field is converted to double before it is
			// compared.
			case DOUBLE: {
				switch (selfCondition.getOp()) {
					case EQUAL:
						return new DoubleEqualFilter(index, selfCondition.expression);
					case NOT_EQUAL:
						return new DoubleNotEqualFilter(index, selfCondition.expression);
					case GREATER_OR_EQUAL:
						return new DoubleGreaterOrEqualFilter(index, selfCondition.expression);
					case LESS_OR_EQUAL:
						return new DoubleLessOrEqualFilter(index, selfCondition.expression);
					case GREATER:
						return new DoubleGreaterFilter(index, selfCondition.expression);
					case LESS:
						return new DoubleLessFilter(index, selfCondition.expression);
					default:
						throw new IllegalArgumentException(new StringBuilder("[iCeMy1019]Illegal operation '").append(selfCondition).append("'").toString());
				}
			}
			// STR, BYTES, DATE and OBJECT, like BOOLEAN, return null here, so a caller of create
			// must be ready for a null filter.
			case STR: {
				return null;
			}
			case BYTES: {
				return null;
			}
			case DATE: {
				return null;
			}
			case OBJECT: {
				return null;
			}
			// Any hint not listed throws IllegalArgumentException, whose message carries no detail
			// beyond its code.
			default:
				throw new IllegalArgumentException("[iCeMy1020]");
		}
	}
}
