/*
 * Turns a column index, a primitive type hint and a parsed comparison into a row filter that
 * compares one numeric field of a StructStore against an operand. createCondition switches first
 * on the type hint and then on the operator, and builds one of six operator families. In each
 * family a Byte base class holds the index, the operand, the weight and the value-based path, and
 * the Char, Short, Int, Long, Float and Double subclasses only override filter to read the operand
 * with the matching getter. In every filter the left side comes from getDoubleField on the tested
 * row, so the operand is widened to double before comparing. The index and operand are fixed in
 * final fields at construction.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.impl.Conditions.Condition2;
import com.eltabex.eva.util.TypeHint;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ConditionFactory {

	/**
	 * All members are static; the private constructor keeps this holder from being instantiated.
	 */
	private ConditionFactory() {
	}

	/**
	 * Returns null, not a filter, for BOOLEAN, STR, BYTES, DATE and OBJECT, so callers must check
	 * the result before use. For the six numeric hints the inner switch picks the class from
	 * condition.getOp() and passes index and condition.expression unchanged, so a negative index
	 * fails in the base constructor. Example: index 3, hint INT and an EQUAL condition give an
	 * IntEqualCondition whose filter compares field 3 of the tested row with operand.getInt.
	 */
	public static RowFilter createCondition(int index, TypeHint th, Condition2 condition) {
		// A null th makes this switch throw NullPointerException, as switching on a null enum does
		// in Java.
		switch (th) {
		// This branch returns before condition is read, so a null condition passes here, while
		// every numeric branch would throw NullPointerException at getOp.
		case BOOLEAN: {
			return null;
		}
		case BYTE: {
			switch (condition.getOp()) {
			case EQUAL:
				return new ByteEqualCondition(index, condition.expression);
			case NOT_EQUAL:
				return new ByteNotEqualCondition(index, condition.expression);
			case GREATER_OR_EQUAL:
				return new ByteGreaterOrEqualCondition(index, condition.expression);
			case LESS_OR_EQUAL:
				return new ByteLessOrEqualCondition(index, condition.expression);
			case GREATER:
				return new ByteGreaterCondition(index, condition.expression);
			case LESS:
				return new ByteLessCondition(index, condition.expression);
			// Operators other than the six comparisons land here; the message embeds condition's
			// string form, and each type branch uses its own error code so the failing type can be
			// told apart.
			default:
				throw new IllegalArgumentException("[iCeMy1013]Illegal operation '" + condition + "'");
			}
		}
		// CHAR operands are read with getChar and widened to their code unit, so 'A' is compared
		// as 65.0 against the field.
		case CHAR: {
			switch (condition.getOp()) {
			case EQUAL:
				return new CharEqualCondition(index, condition.expression);
			case NOT_EQUAL:
				return new CharNotEqualCondition(index, condition.expression);
			case GREATER_OR_EQUAL:
				return new CharGreaterOrEqualCondition(index, condition.expression);
			case LESS_OR_EQUAL:
				return new CharLessOrEqualCondition(index, condition.expression);
			case GREATER:
				return new CharGreaterCondition(index, condition.expression);
			case LESS:
				return new CharLessCondition(index, condition.expression);
			default:
				throw new IllegalArgumentException("[iCeMy1014]Illegal operation '" + condition + "'");
			}
		}
		// SHORT and BYTE operands widen exactly to double, so their branches differ only in which
		// getter the chosen class calls.
		case SHORT: {
			switch (condition.getOp()) {
			case EQUAL:
				return new ShortEqualCondition(index, condition.expression);
			case NOT_EQUAL:
				return new ShortNotEqualCondition(index, condition.expression);
			case GREATER_OR_EQUAL:
				return new ShortGreaterOrEqualCondition(index, condition.expression);
			case LESS_OR_EQUAL:
				return new ShortLessOrEqualCondition(index, condition.expression);
			case GREATER:
				return new ShortGreaterCondition(index, condition.expression);
			case LESS:
				return new ShortLessCondition(index, condition.expression);
			default:
				throw new IllegalArgumentException("[iCeMy1015]Illegal operation '" + condition + "'");
			}

		}
		case INT: {
			switch (condition.getOp()) {
			case EQUAL:
				return new IntEqualCondition(index, condition.expression);
			case NOT_EQUAL:
				return new IntNotEqualCondition(index, condition.expression);
			case GREATER_OR_EQUAL:
				return new IntGreaterOrEqualCondition(index, condition.expression);
			case LESS_OR_EQUAL:
				return new IntLessOrEqualCondition(index, condition.expression);
			case GREATER:
				return new IntGreaterCondition(index, condition.expression);
			case LESS:
				return new IntLessCondition(index, condition.expression);
			default:
				throw new IllegalArgumentException("[iCeMy1016]Illegal operation '" + condition + "'");
			}
		}
		// LONG operands become double before comparing; above 2^53 the widening rounds, so
		// 9007199254740993L is compared as 9007199254740992.0.
		case LONG: {
			switch (condition.getOp()) {
			case EQUAL:
				return new LongEqualCondition(index, condition.expression);
			case NOT_EQUAL:
				return new LongNotEqualCondition(index, condition.expression);
			case GREATER_OR_EQUAL:
				return new LongGreaterOrEqualCondition(index, condition.expression);
			case LESS_OR_EQUAL:
				return new LongLessOrEqualCondition(index, condition.expression);
			case GREATER:
				return new LongGreaterCondition(index, condition.expression);
			case LESS:
				return new LongLessCondition(index, condition.expression);
			default:
				throw new IllegalArgumentException("[iCeMy1017]Illegal operation '" + condition + "'");
			}
		}
		case FLOAT: {
			switch (condition.getOp()) {
			case EQUAL:
				return new FloatEqualCondition(index, condition.expression);
			case NOT_EQUAL:
				return new FloatNotEqualCondition(index, condition.expression);
			case GREATER_OR_EQUAL:
				return new FloatGreaterOrEqualCondition(index, condition.expression);
			case LESS_OR_EQUAL:
				return new FloatLessOrEqualCondition(index, condition.expression);
			case GREATER:
				return new FloatGreaterCondition(index, condition.expression);
			case LESS:
				return new FloatLessCondition(index, condition.expression);
			default:
				throw new IllegalArgumentException("[iCeMy1018]Illegal operation '" + condition + "'");
			}
		}
		case DOUBLE: {
			switch (condition.getOp()) {
			case EQUAL:
				return new DoubleEqualCondition(index, condition.expression);
			case NOT_EQUAL:
				return new DoubleNotEqualCondition(index, condition.expression);
			case GREATER_OR_EQUAL:
				return new DoubleGreaterOrEqualCondition(index, condition.expression);
			case LESS_OR_EQUAL:
				return new DoubleLessOrEqualCondition(index, condition.expression);
			case GREATER:
				return new DoubleGreaterCondition(index, condition.expression);
			case LESS:
				return new DoubleLessCondition(index, condition.expression);
			default:
				throw new IllegalArgumentException("[iCeMy1019]Illegal operation '" + condition + "'");
			}
		}
		// These four hints fall through to a single null return, the same result as BOOLEAN.
		case STR:
		case BYTES:
		case DATE:
		case OBJECT:
			return null;
		// Reached only by a TypeHint constant not listed above; the exception carries just an
		// error code.
		default:
			throw new IllegalArgumentException("[iCeMy1020]");
		}

	}

	/**
	 * Reuses the Byte base for index validation, weight and the value-based path; only the operand
	 * getter in filter differs.
	 */
	static class DoubleGreaterCondition extends ByteGreaterCondition {

		public DoubleGreaterCondition(int index, Operand target) {
			super(index, target);
		}

		/**
		 * The tester argument is not used: the operand is evaluated against the tested row itself,
		 * so both sides of the comparison come from the same row.
		 */
		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) > operand.getDouble(tested);
		}

	}

	/**
	 * Shares the greater-than base, so it has the same weight as the other typed variants of this
	 * operator.
	 */
	static class FloatGreaterCondition extends ByteGreaterCondition {

		public FloatGreaterCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) > operand.getFloat(tested);
		}

	}

	/**
	 * Same inherited state and weight as its siblings; the long operand is widened to double
	 * inside filter.
	 */
	static class LongGreaterCondition extends ByteGreaterCondition {

		public LongGreaterCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) > operand.getLong(tested);
		}
	}

	static class IntGreaterCondition extends ByteGreaterCondition {

		public IntGreaterCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) > operand.getInt(tested);
		}
	}

	static class ShortGreaterCondition extends ByteGreaterCondition {

		public ShortGreaterCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) > operand.getShort(tested);
		}
	}

	/**
	 * Compares the field with the operand's char code unit after widening to double.
	 */
	static class CharGreaterCondition extends ByteGreaterCondition {

		public CharGreaterCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) > operand.getChar(tested);
		}
	}

	/**
	 * Base of the greater-than family; the six typed subclasses keep its constructor, weight,
	 * filterByValue and filterDirectly and replace only filter.
	 */
	static class ByteGreaterCondition implements RowFilter {

		/**
		 * Field position handed to getDoubleField; the constructor rejects negatives, but no upper
		 * bound is checked here.
		 */
		protected final int index;
		/**
		 * Right-hand side of the comparison, read through the getter that matches the type hint;
		 * it is not null-checked, so a null target only fails when filter runs.
		 */
		protected final Operand operand;

		public ByteGreaterCondition(int index, Operand target) {
			// A negative index fails at construction with its own error code rather than at the
			// first filter call.
			if (index < 0) {
				throw new IllegalArgumentException("[iCeMy1011]");
			}
			this.index = index;
			this.operand = target;
		}

		/**
		 * The byte from getByte is widened to double, so a field holding 3.5 is greater than a
		 * byte operand of 3 (3.5 > 3.0).
		 */
		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) > operand.getByte(tested);
		}

		/**
		 * Value-based filtering is not available in this family; the call always throws
		 * UnsupportedOperationException.
		 */
		public boolean filterByValue(StructStore tested, Object testerValue) {
			throw new UnsupportedOperationException("[iCeMy1012]");
		}

		/**
		 * One above the base weight of OP.GREATER; every typed subclass inherits this value, so
		 * the Int and Double variants weigh the same.
		 */
		@Override
		public int weight() {
			return OP.GREATER.weight() + 1;
		}

		/**
		 * Casts key to StructStore, which throws ClassCastException for any other type, and
		 * otherwise ends in the exception from filterByValue, so only filter yields a result.
		 */
		@Override
		public boolean filterDirectly(Object key, Object tested) {
			return this.filterByValue((StructStore) key, tested);
		}

	}

	/**
	 * Both sides are already double here, so no widening takes place before the comparison.
	 */
	static class DoubleLessCondition extends ByteLessCondition {

		public DoubleLessCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) < operand.getDouble(tested);
		}

	}

	/**
	 * The float operand is widened exactly to double before being compared with the field.
	 */
	static class FloatLessCondition extends ByteLessCondition {

		public FloatLessCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) < operand.getFloat(tested);
		}

	}

	static class LongLessCondition extends ByteLessCondition {
		public LongLessCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) < operand.getLong(tested);
		}
	}

	static class IntLessCondition extends ByteLessCondition {
		public IntLessCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) < operand.getInt(tested);
		}
	}

	static class ShortLessCondition extends ByteLessCondition {
		public ShortLessCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) < operand.getShort(tested);
		}
	}

	static class CharLessCondition extends ByteLessCondition {

		public CharLessCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) < operand.getChar(tested);
		}
	}

	/**
	 * Base of the less-than family, with the same layout as the greater-than base: subclasses
	 * replace only filter.
	 */
	static class ByteLessCondition implements RowFilter {
		protected final int index;
		protected final Operand operand;

		public ByteLessCondition(int index, Operand target) {
			// Rejects negative indices up front with this family's own error code.
			if (index < 0) {
				throw new IllegalArgumentException("[iCeMy1009]");
			}
			this.index = index;
			this.operand = target;
		}

		/**
		 * Example: a field of 2.0 and a byte operand 3 give 2.0 < 3.0, so the row passes; a NaN
		 * field never passes, since every ordered comparison with NaN is false.
		 */
		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) < operand.getByte(tested);
		}

		/**
		 * Always throws, so filterDirectly in this class also ends in
		 * UnsupportedOperationException.
		 */
		public boolean filterByValue(StructStore tested, Object testerValue) {
			throw new UnsupportedOperationException("[iCeMy1010]");
		}

		/**
		 * One above OP.LESS's weight and shared unchanged by all six typed less-than classes.
		 */
		@Override
		public int weight() {
			return OP.LESS.weight() + 1;
		}

		@Override
		public boolean filterDirectly(Object key, Object tested) {
			return this.filterByValue((StructStore) key, tested);
		}

	}

	/**
	 * No widening is needed for a double operand; the field and operand are compared as read.
	 */
	static class DoubleLessOrEqualCondition extends ByteLessOrEqualCondition {
		public DoubleLessOrEqualCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) <= operand.getDouble(tested);
		}
	}

	static class FloatLessOrEqualCondition extends ByteLessOrEqualCondition {
		public FloatLessOrEqualCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) <= operand.getFloat(tested);
		}
	}

	static class LongLessOrEqualCondition extends ByteLessOrEqualCondition {
		public LongLessOrEqualCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) <= operand.getLong(tested);
		}
	}

	static class IntLessOrEqualCondition extends ByteLessOrEqualCondition {

		public IntLessOrEqualCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) <= operand.getInt(tested);
		}
	}

	static class ShortLessOrEqualCondition extends ByteLessOrEqualCondition {

		public ShortLessOrEqualCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) <= operand.getShort(tested);
		}
	}

	static class CharLessOrEqualCondition extends ByteLessOrEqualCondition {

		public CharLessOrEqualCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) <= operand.getChar(tested);
		}
	}

	/**
	 * Base of the less-or-equal family; the constructor check, weight and value path are shared by
	 * all its subclasses.
	 */
	static class ByteLessOrEqualCondition implements RowFilter {
		protected final int index;
		protected final Operand operand;

		public ByteLessOrEqualCondition(int index, Operand target) {
			if (index < 0) {
				throw new IllegalArgumentException("[iCeMy1007]");
			}
			this.index = index;
			this.operand = target;
		}

		/**
		 * A NaN on either side makes <= false, so a NaN field fails this filter for every operand;
		 * a field of 3.0 and a byte 3 pass.
		 */
		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) <= operand.getByte(tested);
		}

		public boolean filterByValue(StructStore tested, Object testerValue) {
			throw new UnsupportedOperationException("[iCeMy1008]");
		}

		/**
		 * One above OP.LESS_OR_EQUAL's weight; the typed subclasses do not override it.
		 */
		@Override
		public int weight() {
			return OP.LESS_OR_EQUAL.weight() + 1;
		}

		/**
		 * Delegates to filterByValue after a cast, so this path throws instead of returning a
		 * boolean.
		 */
		@Override
		public boolean filterDirectly(Object key, Object tested) {
			return this.filterByValue((StructStore) key, tested);
		}

	}

	/**
	 * Double variant of greater-or-equal; field and operand are both doubles, so equality at the
	 * boundary is exact.
	 */
	static class DoubleGreaterOrEqualCondition extends ByteGreaterOrEqualCondition {
		public DoubleGreaterOrEqualCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) >= operand.getDouble(tested);
		}

	}

	static class FloatGreaterOrEqualCondition extends ByteGreaterOrEqualCondition {
		public FloatGreaterOrEqualCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) >= operand.getFloat(tested);
		}

	}

	static class LongGreaterOrEqualCondition extends ByteGreaterOrEqualCondition {
		public LongGreaterOrEqualCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) >= operand.getLong(tested);
		}
	}

	static class IntGreaterOrEqualCondition extends ByteGreaterOrEqualCondition {
		public IntGreaterOrEqualCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) >= operand.getInt(tested);
		}
	}

	static class ShortGreaterOrEqualCondition extends ByteGreaterOrEqualCondition {

		public ShortGreaterOrEqualCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) >= operand.getShort(tested);
		}
	}

	static class CharGreaterOrEqualCondition extends ByteGreaterOrEqualCondition {

		public CharGreaterOrEqualCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) >= operand.getChar(tested);
		}
	}

	/**
	 * Base of the greater-or-equal family; subclasses differ only in the operand getter called
	 * inside filter.
	 */
	static class ByteGreaterOrEqualCondition implements RowFilter {
		protected final int index;
		protected final Operand operand;

		public ByteGreaterOrEqualCondition(int index, Operand target) {
			if (index < 0) {
				throw new IllegalArgumentException("[iCeMy1005]");
			}
			this.index = index;
			this.operand = target;
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			// Example: a field of 5.0 and a byte operand 5 pass because 5.0 >= 5.0; a field of 4.9
			// fails.
			return tested.getDoubleField(index) >= operand.getByte(tested);
		}

		public boolean filterByValue(StructStore tested, Object testerValue) {
			throw new UnsupportedOperationException("[iCeMy1006]");
		}

		@Override
		public int weight() {
			// One above OP.GREATER_OR_EQUAL's weight, inherited by every typed subclass.
			return OP.GREATER_OR_EQUAL.weight() + 1;
		}

		@Override
		public boolean filterDirectly(Object key, Object tested) {
			return this.filterByValue((StructStore) key, tested);
		}

	}

	/**
	 * Double variant of not-equal; -0.0 and 0.0 compare equal under ==, so such a pair fails this
	 * filter.
	 */
	static class DoubleNotEqualCondition extends ByteNotEqualCondition {

		public DoubleNotEqualCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) != operand.getDouble(tested);
		}

	}

	static class FloatNotEqualCondition extends ByteNotEqualCondition {

		public FloatNotEqualCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) != operand.getFloat(tested);
		}

	}

	static class LongNotEqualCondition extends ByteNotEqualCondition {

		public LongNotEqualCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) != operand.getLong(tested);
		}
	}

	static class IntNotEqualCondition extends ByteNotEqualCondition {

		public IntNotEqualCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) != operand.getInt(tested);
		}

	}

	static class ShortNotEqualCondition extends ByteNotEqualCondition {

		public ShortNotEqualCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) != operand.getShort(tested);
		}

	}

	static class CharNotEqualCondition extends ByteNotEqualCondition {

		public CharNotEqualCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) != operand.getChar(tested);
		}
	}

	/**
	 * Base of the not-equal family; like the other bases it validates the index and supplies
	 * weight and the value path.
	 */
	static class ByteNotEqualCondition implements RowFilter {
		protected final int index;
		protected final Operand operand;

		public ByteNotEqualCondition(int index, Operand target) {
			if (index < 0) {
				throw new IllegalArgumentException("[iCeMy1003]");
			}
			this.index = index;
			this.operand = target;
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			// != is true whenever either side is NaN, so a NaN field passes for every operand, the
			// reverse of the equal family's result.
			return tested.getDoubleField(index) != operand.getByte(tested);
		}

		public boolean filterByValue(StructStore tested, Object testerValue) {
			throw new UnsupportedOperationException("[iCeMy1004]");
		}

		@Override
		public int weight() {
			// One above OP.NOT_EQUAL's weight, kept by all six typed not-equal classes.
			return OP.NOT_EQUAL.weight() + 1;
		}

		@Override
		public boolean filterDirectly(Object key, Object tested) {
			return this.filterByValue((StructStore) key, tested);
		}

	}

	/**
	 * Exact double equality: the field must hold the very value the operand returns, with -0.0
	 * matching 0.0.
	 */
	static class DoubleEqualCondition extends ByteEqualCondition {
		public DoubleEqualCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) == operand.getDouble(tested);
		}

	}

	/**
	 * Float operand is widened before the equality test.
	 */
	static class FloatEqualCondition extends ByteEqualCondition {
		public FloatEqualCondition(int index, Operand target) {
			super(index, target);
		}

		/**
		 * A float operand 0.1f widens to 0.10000000149011612, so it equals only a field holding
		 * that exact double.
		 */
		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) == operand.getFloat(tested);
		}

	}

	static class LongEqualCondition extends ByteEqualCondition {
		public LongEqualCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) == operand.getLong(tested);
		}
	}

	/**
	 * The int operand is widened exactly to double, so 7 equals only a field holding 7.0.
	 */
	static class IntEqualCondition extends ByteEqualCondition {
		public IntEqualCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) == operand.getInt(tested);
		}
	}

	static class ShortEqualCondition extends ByteEqualCondition {

		public ShortEqualCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) == operand.getShort(tested);
		}
	}

	/**
	 * Char operand compares by code unit, so 'a' equals only a field holding 97.0.
	 */
	static class CharEqualCondition extends ByteEqualCondition {

		public CharEqualCondition(int index, Operand target) {
			super(index, target);
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			return tested.getDoubleField(index) == operand.getChar(tested);
		}
	}

	/**
	 * Only this family implements SimpleFilter; since createCondition returns it as a RowFilter,
	 * SimpleFilter must be a subtype of RowFilter, and every typed equal subclass inherits it.
	 */
	static class ByteEqualCondition implements SimpleFilter {
		protected final int index;
		protected final Operand operand;

		public ByteEqualCondition(int index, Operand target) {
			// Negative indices are rejected here with this family's own error code, before any
			// field is stored.
			if (index < 0) {
				throw new IllegalArgumentException("[iCeMy1001]");
			}
			this.index = index;
			this.operand = target;
		}

		@Override
		public boolean filter(StructStore tester, StructStore tested) {
			// Equality is exact on doubles: a byte operand 7 matches only a field of 7.0, and a
			// NaN field matches nothing.
			return tested.getDoubleField(index) == operand.getByte(tested);
		}

		/**
		 * No value-based comparison is provided; callers reaching this always get
		 * UnsupportedOperationException.
		 */
		public boolean filterByValue(StructStore tested, Object testerValue) {
			throw new UnsupportedOperationException("[iCeMy1002]");
		}

		@Override
		public int weight() {
			// One above OP.EQUAL's weight; the typed subclasses inherit it unchanged.
			return OP.EQUAL.weight() + 1;
		}

		/**
		 * Reaches filterByValue through a cast of key to StructStore, so a non-StructStore key
		 * throws ClassCastException before the unsupported call.
		 */
		@Override
		public boolean filterDirectly(Object key, Object tested) {
			return this.filterByValue((StructStore) key, tested);
		}

	}

}
