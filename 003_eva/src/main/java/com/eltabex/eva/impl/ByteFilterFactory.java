/*
 * Turns a two-sided condition on a byte column into a filter object. `create` picks a class first
 * by the operand's `TypeHint` and then by the comparison operator. Each returned filter reads the
 * byte at a fixed index of the tested row and compares it with the operand, which is evaluated
 * against that same row. The six base classes read the operand as a byte. Each typed subclass
 * inherits the index check, the weight and the unsupported `filterDirectly`, and overrides only
 * `filter` to read the operand as char, short, int, long, float or double, so Java's numeric
 * promotion decides how the comparison is done.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.impl.Conditions.Condition2;
import com.eltabex.eva.util.TypeHint;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ByteFilterFactory {

	/**
	 * Only the static create method is meant to be used, so no instances can be made.
	 */
	private ByteFilterFactory() {
	}

	/**
	 * Builds a filter that compares the byte at {@code index} with the condition's operand,
	 * read as the type given by {@code hint}. Returns null for operand types without a byte comparison.
	 */
	public static ArrayInfFilter create(final int index, final TypeHint hint, final Condition2 condition) {
		// The outer switch chooses by operand type and the inner one by operator; only the six
		// comparison operators yield a filter for a numeric hint.
		switch(hint) {
			// Both sides are bytes, so the base classes are used directly and both values are
			// widened to int before comparing.
			case BYTE:
				switch(condition.getOp()) {
					case EQUAL:
						return new EqualFilter(index, condition.expression);
					case NOT_EQUAL:
						return new NotEqualFilter(index, condition.expression);
					case GREATER_OR_EQUAL:
						return new GreaterOrEqualFilter(index, condition.expression);
					case LESS_OR_EQUAL:
						return new LessOrEqualFilter(index, condition.expression);
					case GREATER:
						return new GreaterFilter(index, condition.expression);
					case LESS:
						return new LessFilter(index, condition.expression);
					default:
						// An operator other than the six comparisons fails at once with an
						// exception, unlike the unsupported operand types further down, which
						// return null.
						throw new IllegalArgumentException("[iCeMy1013]Illegal operation '" + condition + "'");
				}
			// A char operand widens to an int in 0..65535 while the column byte stays signed in
			// -128..127, so a negative byte never equals any char and is less than every char.
			case CHAR:
				switch(condition.getOp()) {
					case EQUAL:
						return new EqualCharFilter(index, condition.expression);
					case NOT_EQUAL:
						return new NotEqualCharFilter(index, condition.expression);
					case GREATER_OR_EQUAL:
						return new GreaterOrEqualCharFilter(index, condition.expression);
					case LESS_OR_EQUAL:
						return new LessOrEqualCharFilter(index, condition.expression);
					case GREATER:
						return new GreaterCharFilter(index, condition.expression);
					case LESS:
						return new LessCharFilter(index, condition.expression);
					default:
						throw new IllegalArgumentException("[iCeMy1014]Illegal operation '" + condition + "'");
				}
			// Both sides are promoted to int, so the whole short range compares exactly against
			// the byte; for example byte 100 against short 300 gives 100 > 300, false.
			case SHORT:
				switch(condition.getOp()) {
					case EQUAL:
						return new EqualShortFilter(index, condition.expression);
					case NOT_EQUAL:
						return new NotEqualShortFilter(index, condition.expression);
					case GREATER_OR_EQUAL:
						return new GreaterOrEqualShortFilter(index, condition.expression);
					case LESS_OR_EQUAL:
						return new LessOrEqualShortFilter(index, condition.expression);
					case GREATER:
						return new GreaterShortFilter(index, condition.expression);
					case LESS:
						return new LessShortFilter(index, condition.expression);
					default:
						throw new IllegalArgumentException("[iCeMy1015]Illegal operation '" + condition + "'");
				}
			case INT:
				switch(condition.getOp()) {
					case EQUAL:
						return new EqualIntFilter(index, condition.expression);
					case NOT_EQUAL:
						return new NotEqualIntFilter(index, condition.expression);
					case GREATER_OR_EQUAL:
						return new GreaterOrEqualIntFilter(index, condition.expression);
					case LESS_OR_EQUAL:
						return new LessOrEqualIntFilter(index, condition.expression);
					case GREATER:
						return new GreaterIntFilter(index, condition.expression);
					case LESS:
						return new LessIntFilter(index, condition.expression);
					default:
						throw new IllegalArgumentException("[iCeMy1016]Illegal operation '" + condition + "'");
				}
			// The byte widens to long, so every long operand is compared in full with no narrowing
			// or overflow.
			case LONG:
				switch(condition.getOp()) {
					case EQUAL:
						return new EqualLongFilter(index, condition.expression);
					case NOT_EQUAL:
						return new NotEqualLongFilter(index, condition.expression);
					case GREATER_OR_EQUAL:
						return new GreaterOrEqualLongFilter(index, condition.expression);
					case LESS_OR_EQUAL:
						return new LessOrEqualLongFilter(index, condition.expression);
					case GREATER:
						return new GreaterLongFilter(index, condition.expression);
					case LESS:
						return new LessLongFilter(index, condition.expression);
					default:
						throw new IllegalArgumentException("[iCeMy1017]Illegal operation '" + condition + "'");
				}
			// The byte widens exactly to float; if the operand is NaN, equality and all four
			// ordered comparisons are false and only not-equal is true.
			case FLOAT:
				switch(condition.getOp()) {
					case EQUAL:
						return new EqualFloatFilter(index, condition.expression);
					case NOT_EQUAL:
						return new NotEqualFloatFilter(index, condition.expression);
					case GREATER_OR_EQUAL:
						return new GreaterOrEqualFloatFilter(index, condition.expression);
					case LESS_OR_EQUAL:
						return new LessOrEqualFloatFilter(index, condition.expression);
					case GREATER:
						return new GreaterFloatFilter(index, condition.expression);
					case LESS:
						return new LessFloatFilter(index, condition.expression);
					default:
						throw new IllegalArgumentException("[iCeMy1018]Illegal operation '" + condition + "'");
				}
			// Same as the float branch at double precision; for example byte 3 against 2.5 gives
			// 3.0 >= 2.5, so a greater-or-equal filter passes.
			case DOUBLE:
				switch(condition.getOp()) {
					case EQUAL:
						return new EqualDoubleFilter(index, condition.expression);
					case NOT_EQUAL:
						return new NotEqualDoubleFilter(index, condition.expression);
					case GREATER_OR_EQUAL:
						return new GreaterOrEqualDoubleFilter(index, condition.expression);
					case LESS_OR_EQUAL:
						return new LessOrEqualDoubleFilter(index, condition.expression);
					case GREATER:
						return new GreaterDoubleFilter(index, condition.expression);
					case LESS:
						return new LessDoubleFilter(index, condition.expression);
					default:
						throw new IllegalArgumentException("[iCeMy1019]Illegal operation '" + condition + "'");
				}
			// Non-numeric operand types have no byte comparison here, so the caller gets null
			// instead of an exception and must check for it.
			case BOOLEAN:
				return null;
			case STR:
				return null;
			case BYTES:
				return null;
			case DATE:
				return null;
			case OBJECT:
				return null;
		}
		// Reached only when the hint is a TypeHint constant that no case above names; a null hint
		// fails earlier, when the switch itself throws NullPointerException.
		throw new IllegalArgumentException("[iCeMy1020]");
	}

	/**
	 * Passes when the column byte, widened to double, is greater than the operand read as a double
	 * from the tested row.
	 */
	static class GreaterDoubleFilter extends GreaterFilter {

		public GreaterDoubleFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) > source.getDouble(tested);
		}
	}

	static class GreaterFloatFilter extends GreaterFilter {

		public GreaterFloatFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) > source.getFloat(tested);
		}
	}

	static class GreaterLongFilter extends GreaterFilter {

		public GreaterLongFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) > source.getLong(tested);
		}
	}

	static class GreaterIntFilter extends GreaterFilter {

		public GreaterIntFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			// For example byte -5 against int 10 gives -5 > 10, false; the int is never narrowed
			// to a byte, so an operand of 1000 is compared at its full value.
			return tested.getByte(index) > source.getInt(tested);
		}
	}

	static class GreaterShortFilter extends GreaterFilter {

		public GreaterShortFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) > source.getShort(tested);
		}
	}

	/**
	 * The char operand is never negative, so any negative column byte fails here; byte 66 against
	 * 'A' (65) passes.
	 */
	static class GreaterCharFilter extends GreaterFilter {

		public GreaterCharFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) > source.getChar(tested);
		}
	}

	/**
	 * Base of every greater-than filter: it keeps the column index and the operand, rejects a
	 * negative index at construction, and compares byte against byte, while subclasses change only
	 * the operand type used in filter.
	 */
	static class GreaterFilter implements ArrayInfFilter {
		/**
		 * Column position passed to getByte; only the lower bound is checked here, and an index
		 * past the end of the row is left to ArrayInf.
		 */
		protected final int       index;
		/**
		 * Operand that is evaluated on every call and receives the tested row, not the tester.
		 */
		protected final Operand source;

		public GreaterFilter(final int index, final Operand source) {
			if(index < 0) {
				throw new IllegalArgumentException("[iCeMy1011]");
			}
			this.index = index;
			this.source = source;
		}

		/**
		 * The tester argument is not read; both the column value and the operand come from tested,
		 * e.g. byte 5 against operand byte 3 gives 5 > 3, true.
		 */
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) > source.getByte(tested);
		}

		/**
		 * Testing a raw object directly is not supported, so callers must go through filter with
		 * an ArrayInf row.
		 */
		public boolean filterDirectly(final ArrayInf tester, final Object tested) {
			throw new UnsupportedOperationException("[iCeMy1012]");
		}

		/**
		 * One above the operator's own weight; every typed subclass inherits this same value,
		 * while the byte-array filters in BytesFilterFactory add 10 instead.
		 */
		public int weight() {
			return OP.GREATER.weight() + 1;
		}
	}

	static class LessDoubleFilter extends LessFilter {

		public LessDoubleFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) < source.getDouble(tested);
		}
	}

	static class LessFloatFilter extends LessFilter {

		public LessFloatFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) < source.getFloat(tested);
		}
	}

	static class LessLongFilter extends LessFilter {

		public LessLongFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) < source.getLong(tested);
		}
	}

	static class LessIntFilter extends LessFilter {

		public LessIntFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) < source.getInt(tested);
		}
	}

	static class LessShortFilter extends LessFilter {

		public LessShortFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) < source.getShort(tested);
		}
	}

	/**
	 * Every negative column byte passes here, because the char side widens to an int of at least
	 * 0; byte -1 against char 0 gives -1 < 0, true.
	 */
	static class LessCharFilter extends LessFilter {

		public LessCharFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) < source.getChar(tested);
		}
	}

	/**
	 * Mirror of GreaterFilter with a strict less-than test, with the same non-negative index rule,
	 * unsupported filterDirectly, and operator weight plus one.
	 */
	static class LessFilter implements ArrayInfFilter {
		protected final int       index;
		protected final Operand source;

		public LessFilter(final int index, final Operand source) {
			if(index < 0) {
				throw new IllegalArgumentException("[iCeMy1009]");
			}
			this.index = index;
			this.source = source;
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) < source.getByte(tested);
		}

		public boolean filterDirectly(final ArrayInf tester, final Object tested) {
			throw new UnsupportedOperationException("[iCeMy1010]");
		}

		public int weight() {
			return OP.LESS.weight() + 1;
		}
	}

	static class LessOrEqualDoubleFilter extends LessOrEqualFilter {

		public LessOrEqualDoubleFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) <= source.getDouble(tested);
		}
	}

	static class LessOrEqualFloatFilter extends LessOrEqualFilter {

		public LessOrEqualFloatFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) <= source.getFloat(tested);
		}
	}

	static class LessOrEqualLongFilter extends LessOrEqualFilter {

		public LessOrEqualLongFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) <= source.getLong(tested);
		}
	}

	static class LessOrEqualIntFilter extends LessOrEqualFilter {

		public LessOrEqualIntFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) <= source.getInt(tested);
		}
	}

	static class LessOrEqualShortFilter extends LessOrEqualFilter {

		public LessOrEqualShortFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) <= source.getShort(tested);
		}
	}

	static class LessOrEqualCharFilter extends LessOrEqualFilter {

		public LessOrEqualCharFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) <= source.getChar(tested);
		}
	}

	/**
	 * Less-or-equal base; byte 3 against operand byte 3 passes, and equal values also pass in each
	 * typed subclass unless the float or double operand is NaN.
	 */
	static class LessOrEqualFilter implements ArrayInfFilter {
		protected final int       index;
		protected final Operand source;

		public LessOrEqualFilter(final int index, final Operand source) {
			if(index < 0) {
				throw new IllegalArgumentException("[iCeMy1007]");
			}
			this.index = index;
			this.source = source;
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) <= source.getByte(tested);
		}

		public boolean filterDirectly(final ArrayInf tester, final Object tested) {
			throw new UnsupportedOperationException("[iCeMy1008]");
		}

		public int weight() {
			return OP.LESS_OR_EQUAL.weight() + 1;
		}
	}

	static class GreaterOrEqualDoubleFilter extends GreaterOrEqualFilter {

		public GreaterOrEqualDoubleFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) >= source.getDouble(tested);
		}
	}

	static class GreaterOrEqualFloatFilter extends GreaterOrEqualFilter {

		public GreaterOrEqualFloatFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) >= source.getFloat(tested);
		}
	}

	static class GreaterOrEqualLongFilter extends GreaterOrEqualFilter {

		public GreaterOrEqualLongFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) >= source.getLong(tested);
		}
	}

	static class GreaterOrEqualIntFilter extends GreaterOrEqualFilter {

		public GreaterOrEqualIntFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) >= source.getInt(tested);
		}
	}

	static class GreaterOrEqualShortFilter extends GreaterOrEqualFilter {

		public GreaterOrEqualShortFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) >= source.getShort(tested);
		}
	}

	static class GreaterOrEqualCharFilter extends GreaterOrEqualFilter {

		public GreaterOrEqualCharFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) >= source.getChar(tested);
		}
	}

	/**
	 * Greater-or-equal base; byte -128 against operand byte -128 passes, since both widen to int
	 * -128 before the test.
	 */
	static class GreaterOrEqualFilter implements ArrayInfFilter {
		protected final int       index;
		protected final Operand source;

		public GreaterOrEqualFilter(final int index, final Operand source) {
			if(index < 0) {
				throw new IllegalArgumentException("[iCeMy1005]");
			}
			this.index = index;
			this.source = source;
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) >= source.getByte(tested);
		}

		public boolean filterDirectly(final ArrayInf tester, final Object tested) {
			throw new UnsupportedOperationException("[iCeMy1006]");
		}

		public int weight() {
			return OP.GREATER_OR_EQUAL.weight() + 1;
		}
	}

	static class NotEqualDoubleFilter extends NotEqualFilter {

		public NotEqualDoubleFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) != source.getDouble(tested);
		}
	}

	static class NotEqualFloatFilter extends NotEqualFilter {

		public NotEqualFloatFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) != source.getFloat(tested);
		}
	}

	static class NotEqualLongFilter extends NotEqualFilter {

		public NotEqualLongFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) != source.getLong(tested);
		}
	}

	static class NotEqualIntFilter extends NotEqualFilter {

		public NotEqualIntFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) != source.getInt(tested);
		}
	}

	static class NotEqualShortFilter extends NotEqualFilter {

		public NotEqualShortFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) != source.getShort(tested);
		}
	}

	/**
	 * Every negative column byte passes, since no char widens to a negative int.
	 */
	static class NotEqualCharFilter extends NotEqualFilter {

		public NotEqualCharFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) != source.getChar(tested);
		}
	}

	/**
	 * Not-equal base; among the comparison filters it is the only kind that passes when a float or
	 * double operand is NaN, because NaN differs from every value.
	 */
	static class NotEqualFilter implements ArrayInfFilter {
		protected final int       index;
		protected final Operand source;

		public NotEqualFilter(final int index, final Operand source) {
			if(index < 0) {
				throw new IllegalArgumentException("[iCeMy1003]");
			}
			this.index = index;
			this.source = source;
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) != source.getByte(tested);
		}

		public boolean filterDirectly(final ArrayInf tester, final Object tested) {
			throw new UnsupportedOperationException("[iCeMy1004]");
		}

		public int weight() {
			return OP.NOT_EQUAL.weight() + 1;
		}
	}

	/**
	 * Exact equality after widening: byte 2 matches 2.0 but not 2.0000001, so operands computed
	 * with rounding error will not match.
	 */
	static class EqualDoubleFilter extends EqualFilter {

		public EqualDoubleFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) == source.getDouble(tested);
		}
	}

	static class EqualFloatFilter extends EqualFilter {

		public EqualFloatFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) == source.getFloat(tested);
		}
	}

	static class EqualLongFilter extends EqualFilter {

		public EqualLongFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) == source.getLong(tested);
		}
	}

	static class EqualIntFilter extends EqualFilter {

		public EqualIntFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) == source.getInt(tested);
		}
	}

	static class EqualShortFilter extends EqualFilter {

		public EqualShortFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) == source.getShort(tested);
		}
	}

	/**
	 * Byte 65 matches the char 'A', while a negative byte never matches any char.
	 */
	static class EqualCharFilter extends EqualFilter {

		public EqualCharFilter(final int index, final Operand source) {
			super(index, source);
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) == source.getChar(tested);
		}
	}

	/**
	 * The only base here declared as ExtendedFilter; create returns it as an ArrayInfFilter, so
	 * ExtendedFilter must be usable as one, and the six typed equality subclasses inherit that
	 * type.
	 */
	static class EqualFilter implements ExtendedFilter {
		protected final int       index;
		protected final Operand source;

		public EqualFilter(final int index, final Operand source) {
			if(index < 0) {
				throw new IllegalArgumentException("[iCeMy1001]");
			}
			this.index = index;
			this.source = source;
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tested.getByte(index) == source.getByte(tested);
		}

		public boolean filterDirectly(final ArrayInf tester, final Object tested) {
			throw new UnsupportedOperationException("[iCeMy1002]");
		}

		/**
		 * Same one-above-the-operator weight as the other single-byte bases, shared by all typed
		 * equality subclasses.
		 */
		public int weight() {
			return OP.EQUAL.weight() + 1;
		}
	}
}
