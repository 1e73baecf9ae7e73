/*
 * Builds filters that compare a byte-array column with an operand, using EqualityUtil.deepEq on
 * the array at a fixed index of the tested row and the operand's byte array read from that same
 * row. create returns a filter only when the hint is BYTES and the operator is equal or not-equal;
 * other operators throw, and every other hint yields null.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.impl.Conditions.Condition2;
import com.eltabex.eva.util.EqualityUtil;
import com.eltabex.eva.util.TypeHint;

@Obfuscate(Obfuscate.Reason.IMP)
public final class BytesFilterFactory {

	/**
	 * Only the static create method is used, so no instances can be made.
	 */
	private BytesFilterFactory() {
	}

	/**
	 * Builds a filter that compares the byte array at {@code index} with the condition's operand.
	 * Only byte-array operands with equality operations are supported; other types yield null.
	 */
	public static ArrayInfFilter create(final int index, final TypeHint hint, final Condition2 condition) {
		// Only a BYTES operand can be compared with a byte-array column here; every other hint
		// returns null for the caller to handle.
		switch(hint) {
			case BOOLEAN:
				return null;
			case BYTE:
				return null;
			case CHAR:
				return null;
			case SHORT:
				return null;
			case INT:
				return null;
			case LONG:
				return null;
			case FLOAT:
				return null;
			case DOUBLE:
				return null;
			case STR:
				return null;
			case BYTES:
				switch(condition.getOp()) {
					case EQUAL:
						return new BytesEqualFilter(index, condition.expression);
					case NOT_EQUAL:
						return new BytesNotEqualFilter(index, condition.expression);
					// Ordered comparisons are not defined for byte arrays, so they fail at once
					// instead of returning null.
					default:
						throw new IllegalArgumentException("[iCeMy1005]Illegal operation '" + condition + "'");
				}
			case DATE:
				return null;
			case OBJECT:
				return null;
		}
		// Reached only for a TypeHint constant that no case above names.
		throw new IllegalArgumentException("[iCeMy1006]");
	}

	/**
	 * Negation of deepEq, with the same non-negative index rule and unsupported filterDirectly as
	 * the equality filter.
	 */
	static class BytesNotEqualFilter implements ArrayInfFilter {
		protected final int       index;
		protected final Operand source;

		public BytesNotEqualFilter(final int index, final Operand source) {
			if(index < 0) {
				throw new IllegalArgumentException("[iCeMy1003]");
			}
			this.index = index;
			this.source = source;
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return !EqualityUtil.deepEq(tested.getBytes(index), source.getBytes(tested));
		}

		public boolean filterDirectly(final ArrayInf tester, final Object tested) {
			throw new UnsupportedOperationException("[iCeMy1004]");
		}

		@Override
		public int weight() {
			// Ten above the operator's weight, compared with one for the single-byte filters in
			// ByteFilterFactory.
			return OP.NOT_EQUAL.weight() + 10;
		}
	}

	/**
	 * Declared as ExtendedFilter, like the single-byte EqualFilter, while the not-equal variant is
	 * a plain ArrayInfFilter.
	 */
	static class BytesEqualFilter implements ExtendedFilter {
		protected final int       index;
		protected final Operand source;

		public BytesEqualFilter(final int index, final Operand source) {
			if(index < 0) {
				throw new IllegalArgumentException("[iCeMy1001]");
			}
			this.index = index;
			this.source = source;
		}

		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return EqualityUtil.deepEq(tested.getBytes(index), source.getBytes(tested));
		}

		public boolean filterDirectly(final ArrayInf tester, final Object tested) {
			throw new UnsupportedOperationException("[iCeMy1002]");
		}

		@Override
		public int weight() {
			return OP.EQUAL.weight() + 10;
		}
	}
}
