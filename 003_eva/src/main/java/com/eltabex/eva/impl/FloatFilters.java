/*
 * Supplies filters that compare one float slot of an ArrayInf with the same slot of another
 * ArrayInf, or with a boxed Float, for six comparison operators. forOperator is the entry point.
 * For slots 0 through 7 it returns one of forty-eight shared instances held in static fields; for
 * any higher slot it builds a fresh Indexed filter that stores the slot number. Every filter
 * offers filter for two arrays, filterDirectly for an array and a loose value, and weight, which
 * comes from the OP constant named after the comparison it performs. The four ordering operators
 * are mapped to their mirrored comparison, so each operator reads with the tested value on the
 * left.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.condition.OP;

/**
 * Holds only static members and a private constructor, so it is never instantiated. The cached
 * filters carry no fields, which lets one instance serve every caller and every call.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class FloatFilters {

	/**
	 * Cached equality test on slot 0. It and the other seven equality fields are typed
	 * ExtendedFilter, while the other cached filters are plain ArrayInfFilter; forOperator returns
	 * them as ArrayInfFilter, so ExtendedFilter must be a subtype of it.
	 */
	private static final ExtendedFilter equalFilter0 = new ExtendedFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			// Reads the same slot from both arrays, so the result is symmetric: swapping tester
			// and tested gives the same answer.
			return tester.getFloat(0) == tested.getFloat(0);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			// The loose value must be a Float. Any other boxed type, such as Double or Integer,
			// throws ClassCastException at the cast, and null passes the cast but throws
			// NullPointerException at floatValue. Because floatValue yields a primitive, the
			// comparison is numeric: a NaN on either side makes it false, and 0.0f equals -0.0f.
			return tester.getFloat(0) == ((Float) tested).floatValue();
		}

		@Override
		public int weight() {
			// Reports the OP.EQUAL weight unchanged; the Indexed equality filter used beyond slot
			// 7 reports one more than this.
			return OP.EQUAL.weight();
		}
	};
	/**
	 * Same test as equalFilter0 but on slot 1. The fields through equalFilter7 differ only in the
	 * slot constant they read, and that constant must match the case in forOperator that returns
	 * them.
	 */
	private static final ExtendedFilter equalFilter1 = new ExtendedFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(1) == tested.getFloat(1);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(1) == ((Float) tested).floatValue();
		}

		@Override
		public int weight() {
			return OP.EQUAL.weight();
		}
	};
	private static final ExtendedFilter equalFilter2 = new ExtendedFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(2) == tested.getFloat(2);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(2) == ((Float) tested).floatValue();
		}

		@Override
		public int weight() {
			return OP.EQUAL.weight();
		}
	};
	private static final ExtendedFilter equalFilter3 = new ExtendedFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(3) == tested.getFloat(3);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(3) == ((Float) tested).floatValue();
		}

		@Override
		public int weight() {
			return OP.EQUAL.weight();
		}
	};
	private static final ExtendedFilter equalFilter4 = new ExtendedFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(4) == tested.getFloat(4);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(4) == ((Float) tested).floatValue();
		}

		@Override
		public int weight() {
			return OP.EQUAL.weight();
		}
	};

	private static final ExtendedFilter equalFilter5 = new ExtendedFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(5) == tested.getFloat(5);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(5) == ((Float) tested).floatValue();
		}

		@Override
		public int weight() {
			return OP.EQUAL.weight();
		}
	};
	private static final ExtendedFilter equalFilter6 = new ExtendedFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(6) == tested.getFloat(6);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(6) == ((Float) tested).floatValue();
		}

		@Override
		public int weight() {
			return OP.EQUAL.weight();
		}
	};
	private static final ExtendedFilter equalFilter7 = new ExtendedFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(7) == tested.getFloat(7);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(7) == ((Float) tested).floatValue();
		}

		@Override
		public int weight() {
			return OP.EQUAL.weight();
		}
	};


	/**
	 * Cached inequality test on slot 0, the exact negation of equalFilter0 for any input that
	 * reaches the comparison.
	 */
	private static final ArrayInfFilter notEqualFilter0 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(0) != tested.getFloat(0);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			// With a primitive on the right, a NaN on either side makes this true, and 0.0f
			// against -0.0f makes it false; a null or non-Float value throws before any
			// comparison.
			return tester.getFloat(0) != ((Float) tested).floatValue();
		}

		@Override
		public int weight() {
			return OP.NOT_EQUAL.weight();
		}
	};
	private static final ArrayInfFilter notEqualFilter1 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(1) != tested.getFloat(1);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(1) != ((Float) tested).floatValue();
		}

		@Override
		public int weight() {
			return OP.NOT_EQUAL.weight();
		}
	};
	private static final ArrayInfFilter notEqualFilter2 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(2) != tested.getFloat(2);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(2) != ((Float) tested).floatValue();
		}

		@Override
		public int weight() {
			return OP.NOT_EQUAL.weight();
		}
	};
	private static final ArrayInfFilter notEqualFilter3 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(3) != tested.getFloat(3);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(3) != ((Float) tested).floatValue();
		}

		@Override
		public int weight() {
			return OP.NOT_EQUAL.weight();
		}
	};
	private static final ArrayInfFilter notEqualFilter4 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(4) != tested.getFloat(4);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(4) != ((Float) tested).floatValue();
		}

		@Override
		public int weight() {
			return OP.NOT_EQUAL.weight();
		}
	};

	private static final ArrayInfFilter notEqualFilter5 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(5) != tested.getFloat(5);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(5) != ((Float) tested).floatValue();
		}

		@Override
		public int weight() {
			return OP.NOT_EQUAL.weight();
		}
	};
	private static final ArrayInfFilter notEqualFilter6 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(6) != tested.getFloat(6);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(6) != ((Float) tested).floatValue();
		}

		@Override
		public int weight() {
			return OP.NOT_EQUAL.weight();
		}
	};
	private static final ArrayInfFilter notEqualFilter7 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(7) != tested.getFloat(7);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(7) != ((Float) tested).floatValue();
		}

		@Override
		public int weight() {
			return OP.NOT_EQUAL.weight();
		}
	};

	/**
	 * Cached test that slot 0 of tester is strictly greater than slot 0 of tested. forOperator
	 * hands it out for OP.LESS, so it answers whether the tested value is below the tester value:
	 * tester 5.0f and tested 3.0f gives true, matching 3.0 LESS 5.0.
	 */
	private static final ArrayInfFilter greaterFilter0 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(0) > tested.getFloat(0);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			// Relational operators unbox the cast Float, so null throws NullPointerException here
			// and a NaN on either side gives false; no explicit floatValue call is needed, unlike
			// in the equality filters.
			return tester.getFloat(0) > (Float) tested;
		}

		@Override
		public int weight() {
			// Reports OP.GREATER's weight, not OP.LESS's, even though forOperator returns this
			// filter for OP.LESS.
			return OP.GREATER.weight();
		}
	};
	private static final ArrayInfFilter greaterFilter1 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(1) > tested.getFloat(1);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(1) > (Float) tested;
		}

		@Override
		public int weight() {
			return OP.GREATER.weight();
		}
	};

	private static final ArrayInfFilter greaterFilter2 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(2) > tested.getFloat(2);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(2) > (Float) tested;
		}

		@Override
		public int weight() {
			return OP.GREATER.weight();
		}
	};

	private static final ArrayInfFilter greaterFilter3 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(3) > tested.getFloat(3);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(3) > (Float) tested;
		}

		@Override
		public int weight() {
			return OP.GREATER.weight();
		}
	};

	private static final ArrayInfFilter greaterFilter4 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(4) > tested.getFloat(4);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(4) > (Float) tested;
		}

		@Override
		public int weight() {
			return OP.GREATER.weight();
		}
	};

	private static final ArrayInfFilter greaterFilter5 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(5) > tested.getFloat(5);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(5) > (Float) tested;
		}

		@Override
		public int weight() {
			return OP.GREATER.weight();
		}
	};

	private static final ArrayInfFilter greaterFilter6 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(6) > tested.getFloat(6);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(6) > (Float) tested;
		}

		@Override
		public int weight() {
			return OP.GREATER.weight();
		}
	};

	private static final ArrayInfFilter greaterFilter7 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(7) > tested.getFloat(7);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(7) > (Float) tested;
		}

		@Override
		public int weight() {
			return OP.GREATER.weight();
		}
	};

	/**
	 * Cached tester >= tested test on slot 0, returned by forOperator for OP.LESS_OR_EQUAL. Tester
	 * 2.5f and tested 2.5f gives true; tester 2.0f and tested 2.5f gives false, as 2.5 is not at
	 * most 2.0.
	 */
	private static final ArrayInfFilter greaterOrEqualFilter0 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(0) >= tested.getFloat(0);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(0) >= (Float) tested;
		}

		@Override
		public int weight() {
			return OP.GREATER_OR_EQUAL.weight();
		}
	};
	private static final ArrayInfFilter greaterOrEqualFilter1 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(1) >= tested.getFloat(1);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(1) >= (Float) tested;
		}

		@Override
		public int weight() {
			return OP.GREATER_OR_EQUAL.weight();
		}
	};
	private static final ArrayInfFilter greaterOrEqualFilter2 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(2) >= tested.getFloat(2);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(2) >= (Float) tested;
		}

		@Override
		public int weight() {
			return OP.GREATER_OR_EQUAL.weight();
		}
	};
	private static final ArrayInfFilter greaterOrEqualFilter3 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(3) >= tested.getFloat(3);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(3) >= (Float) tested;
		}

		@Override
		public int weight() {
			return OP.GREATER_OR_EQUAL.weight();
		}
	};
	private static final ArrayInfFilter greaterOrEqualFilter4 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(4) >= tested.getFloat(4);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(4) >= (Float) tested;
		}

		@Override
		public int weight() {
			return OP.GREATER_OR_EQUAL.weight();
		}
	};
	private static final ArrayInfFilter greaterOrEqualFilter5 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(5) >= tested.getFloat(5);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(5) >= (Float) tested;
		}

		@Override
		public int weight() {
			return OP.GREATER_OR_EQUAL.weight();
		}
	};
	private static final ArrayInfFilter greaterOrEqualFilter6 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(6) >= tested.getFloat(6);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(6) >= (Float) tested;
		}

		@Override
		public int weight() {
			return OP.GREATER_OR_EQUAL.weight();
		}
	};
	private static final ArrayInfFilter greaterOrEqualFilter7 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(7) >= tested.getFloat(7);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(7) >= (Float) tested;
		}

		@Override
		public int weight() {
			return OP.GREATER_OR_EQUAL.weight();
		}
	};

	/**
	 * Cached tester < tested test on slot 0, returned for OP.GREATER: tester 1.0f and tested 4.0f
	 * gives true because the tested 4.0 is greater than 1.0.
	 */
	private static final ArrayInfFilter lessFilter0 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(0) < tested.getFloat(0);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(0) < (Float) tested;
		}

		@Override
		public int weight() {
			return OP.LESS.weight();
		}
	};

	private static final ArrayInfFilter lessFilter1 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(1) < tested.getFloat(1);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(1) < (Float) tested;
		}

		@Override
		public int weight() {
			return OP.LESS.weight();
		}
	};

	private static final ArrayInfFilter lessFilter2 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(2) < tested.getFloat(2);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(2) < (Float) tested;
		}

		@Override
		public int weight() {
			return OP.LESS.weight();
		}
	};

	private static final ArrayInfFilter lessFilter3 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(3) < tested.getFloat(3);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(3) < (Float) tested;
		}

		@Override
		public int weight() {
			return OP.LESS.weight();
		}
	};

	private static final ArrayInfFilter lessFilter4 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(4) < tested.getFloat(4);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(4) < (Float) tested;
		}

		@Override
		public int weight() {
			return OP.LESS.weight();
		}
	};

	private static final ArrayInfFilter lessFilter5 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(5) < tested.getFloat(5);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(5) < (Float) tested;
		}

		@Override
		public int weight() {
			return OP.LESS.weight();
		}
	};

	private static final ArrayInfFilter lessFilter6 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(6) < tested.getFloat(6);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(6) < (Float) tested;
		}

		@Override
		public int weight() {
			return OP.LESS.weight();
		}
	};

	private static final ArrayInfFilter lessFilter7 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(7) < tested.getFloat(7);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(7) < (Float) tested;
		}

		@Override
		public int weight() {
			return OP.LESS.weight();
		}
	};

	/**
	 * Cached tester <= tested test on slot 0, returned for OP.GREATER_OR_EQUAL; equal values such
	 * as 7.0f and 7.0f give true, while a NaN loose value in filterDirectly gives false.
	 */
	private static final ArrayInfFilter lessOrEqualFilter0 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(0) <= tested.getFloat(0);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(0) <= (Float) tested;
		}

		@Override
		public int weight() {
			return OP.LESS_OR_EQUAL.weight();
		}
	};
	private static final ArrayInfFilter lessOrEqualFilter1 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(1) <= tested.getFloat(1);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(1) <= (Float) tested;
		}

		@Override
		public int weight() {
			return OP.LESS_OR_EQUAL.weight();
		}
	};
	private static final ArrayInfFilter lessOrEqualFilter2 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(2) <= tested.getFloat(2);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(2) <= (Float) tested;
		}

		@Override
		public int weight() {
			return OP.LESS_OR_EQUAL.weight();
		}
	};
	private static final ArrayInfFilter lessOrEqualFilter3 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(3) <= tested.getFloat(3);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(3) <= (Float) tested;
		}

		@Override
		public int weight() {
			return OP.LESS_OR_EQUAL.weight();
		}
	};

	private static final ArrayInfFilter lessOrEqualFilter4 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(4) <= tested.getFloat(4);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(4) <= (Float) tested;
		}

		@Override
		public int weight() {
			return OP.LESS_OR_EQUAL.weight();
		}
	};
	private static final ArrayInfFilter lessOrEqualFilter5 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(5) <= tested.getFloat(5);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(5) <= (Float) tested;
		}

		@Override
		public int weight() {
			return OP.LESS_OR_EQUAL.weight();
		}
	};

	private static final ArrayInfFilter lessOrEqualFilter6 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(6) <= tested.getFloat(6);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(6) <= (Float) tested;
		}

		@Override
		public int weight() {
			return OP.LESS_OR_EQUAL.weight();
		}
	};

	private static final ArrayInfFilter lessOrEqualFilter7 = new ArrayInfFilter() {

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(7) <= tested.getFloat(7);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(7) <= (Float) tested;
		}

		@Override
		public int weight() {
			return OP.LESS_OR_EQUAL.weight();
		}
	};

	/**
	 * Private, so the class serves only as a holder of static filters and the factory method.
	 */
	private FloatFilters() {
	}

	/**
	 * Picks the filter for an operator and a slot with two nested switches, the outer one on op
	 * and the inner one on index. For slots 0 to 7, repeated calls with the same op return the
	 * identical cached object; slot 8 and above allocate a new Indexed object on each call. A
	 * negative index also falls to the default branch, where the Indexed constructor rejects it
	 * with IllegalArgumentException. Example: forOperator(OP.GREATER, 3) returns lessFilter3, and
	 * forOperator(OP.GREATER, 9) returns a new IndexedLessFilter holding 9.
	 */
	public static ArrayInfFilter forOperator(OP op, int index) {
		// Switching on a null op throws NullPointerException before any case is tested. Each case
		// returns from inside its inner switch, whose default also returns, so no case falls
		// through into the next.
		switch (op) {
			case EQUAL:
				switch (index) {
					case 0:
						return equalFilter0;
					case 1:
						return equalFilter1;
					case 2:
						return equalFilter2;
					case 3:
						return equalFilter3;
					case 4:
						return equalFilter4;
					case 5:
						return equalFilter5;
					case 6:
						return equalFilter6;
					case 7:
						return equalFilter7;
					default:
						// Reached for index 8 and above and for any negative index; the
						// constructor throws for the negative ones because they are below 8.
						return new IndexedEqualFilter(index);
				}
			case NOT_EQUAL:
				switch (index) {
					case 0:
						return notEqualFilter0;
					case 1:
						return notEqualFilter1;
					case 2:
						return notEqualFilter2;
					case 3:
						return notEqualFilter3;
					case 4:
						return notEqualFilter4;
					case 5:
						return notEqualFilter5;
					case 6:
						return notEqualFilter6;
					case 7:
						return notEqualFilter7;
					default:
						return new IndexedNotEqualFilter(index);
				}
			// Tester -1.0f and tested -2.0f make the greater filter return true, which is the LESS
			// answer with the tested value on the left, since -2.0 is below -1.0.
			case LESS:
				//Less filter should be greater filter as it is reverse of it
				switch (index) {
					case 0:
						return greaterFilter0;
					case 1:
						return greaterFilter1;
					case 2:
						return greaterFilter2;
					case 3:
						return greaterFilter3;
					case 4:
						return greaterFilter4;
					case 5:
						return greaterFilter5;
					case 6:
						return greaterFilter6;
					case 7:
						return greaterFilter7;
					default:
						return new IndexedGreaterFilter(index);
				}
			// Tester 4.0f and tested 4.0f make the greater-or-equal filter return true. Tester
			// 4.0f and tested 4.5f make it return false, since 4.5 is not less than or equal to
			// 4.0.
			case LESS_OR_EQUAL:
				//Less or equal filter should be greater or equal filter as it is reverse of it
				switch (index) {
					case 0:
						return greaterOrEqualFilter0;
					case 1:
						return greaterOrEqualFilter1;
					case 2:
						return greaterOrEqualFilter2;
					case 3:
						return greaterOrEqualFilter3;
					case 4:
						return greaterOrEqualFilter4;
					case 5:
						return greaterOrEqualFilter5;
					case 6:
						return greaterOrEqualFilter6;
					case 7:
						return greaterOrEqualFilter7;
					default:
						return new IndexedGreaterOrEqualFilter(index);
				}
			// Tester 10.0f and tested 12.0f make the less filter return true, since the tested
			// 12.0 is greater than 10.0; swapping the two values gives false.
			case GREATER:
				//Greater filter should be less filter as it is reverse of it
				switch (index) {
					case 0:
						return lessFilter0;
					case 1:
						return lessFilter1;
					case 2:
						return lessFilter2;
					case 3:
						return lessFilter3;
					case 4:
						return lessFilter4;
					case 5:
						return lessFilter5;
					case 6:
						return lessFilter6;
					case 7:
						return lessFilter7;
					default:
						return new IndexedLessFilter(index);
				}
			// Tester 0.0f and tested -0.0f make the less-or-equal filter return true when compared
			// as primitives, because the two zeros are numerically equal.
			case GREATER_OR_EQUAL:
				//Greater or equal filter should be less or equal filter as it is reverse of it
				switch (index) {
					case 0:
						return lessOrEqualFilter0;
					case 1:
						return lessOrEqualFilter1;
					case 2:
						return lessOrEqualFilter2;
					case 3:
						return lessOrEqualFilter3;
					case 4:
						return lessOrEqualFilter4;
					case 5:
						return lessOrEqualFilter5;
					case 6:
						return lessOrEqualFilter6;
					case 7:
						return lessOrEqualFilter7;
					default:
						return new IndexedLessOrEqualFilter(index);
				}
		}

		// Reached only when op is an OP constant outside these six cases, since each case returns;
		// the message carries the operator's string form.
		throw new IllegalArgumentException("[iCeFy1007]Illegal operation '" + op + "'");
	}

	/**
	 * Equality filter for slots 8 and above, built fresh by forOperator. Like the cached equality
	 * filters it is typed ExtendedFilter, unlike the other five Indexed classes.
	 */
	static final class IndexedEqualFilter implements ExtendedFilter {

		/**
		 * Slot read from both arrays; fixed at construction and never below 8.
		 */
		private final int index;

		public IndexedEqualFilter(int index) {
			// Rejects slots below 8, negative ones included, leaving those slots to the cached
			// filters; a caller in this package that builds the class directly meets the same
			// check.
			if (index < 8) {
				throw new IllegalArgumentException("[iCeFy1001]");
			}
			this.index = index;
		}

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			// Reads the stored slot from both arrays, so the test stays symmetric in tester and
			// tested.
			return tester.getFloat(index) == tested.getFloat(index);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			// Same rules as the cached equality filters: the value must be a Float, null throws
			// NullPointerException, and NaN never compares equal.
			return tester.getFloat(index) == ((Float) tested).floatValue();
		}

		@Override
		public int weight() {
			// One above OP.EQUAL's weight: if that weight is w, slots 0 to 7 yield w and slot 8 or
			// above yields w + 1.
			return OP.EQUAL.weight() + 1;
		}
	}

	/**
	 * Inequality counterpart for slots 8 and above; forOperator creates a new one on each call.
	 */
	static final class IndexedNotEqualFilter implements ArrayInfFilter {

		private final int index;

		public IndexedNotEqualFilter(int index) {
			// The index < 8 check throws for slots 0 through 7 and for every negative value.
			if (index < 8) {
				throw new IllegalArgumentException("[iCeFy1002]");
			}
			this.index = index;
		}

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(index) != tested.getFloat(index);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			// The exact negation of IndexedEqualFilter's direct test, so a NaN on either side
			// makes it true.
			return tester.getFloat(index) != ((Float) tested).floatValue();
		}

		@Override
		public int weight() {
			// One above OP.NOT_EQUAL's weight, the same bump used by the other Indexed classes.
			return OP.NOT_EQUAL.weight() + 1;
		}
	}

	/**
	 * Tester greater than tested at slot 8 or above; forOperator returns it for OP.LESS, like the
	 * cached greater filters.
	 */
	static final class IndexedGreaterFilter implements ArrayInfFilter {

		private final int index;

		public IndexedGreaterFilter(int index) {
			if (index < 8) {
				throw new IllegalArgumentException("[iCeFy1003]");
			}
			this.index = index;
		}

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			// Operand order sets the direction: swapping tester and tested turns this into the
			// less test, because a > b holds exactly when b < a.
			return tester.getFloat(index) > tested.getFloat(index);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			// The cast Float is unboxed for the comparison, so null throws NullPointerException
			// and a NaN gives false.
			return tester.getFloat(index) > (Float) tested;
		}

		@Override
		public int weight() {
			// Based on OP.GREATER, even though forOperator returns this class for OP.LESS.
			return OP.GREATER.weight() + 1;
		}
	}

	/**
	 * Tester greater than or equal to tested at slot 8 or above, returned for OP.LESS_OR_EQUAL: at
	 * slot 12, tester 3.0f and tested 3.0f gives true.
	 */
	static final class IndexedGreaterOrEqualFilter implements ArrayInfFilter {

		private final int index;

		public IndexedGreaterOrEqualFilter(int index) {
			if (index < 8) {
				throw new IllegalArgumentException("[iCeFy1004]");
			}

			this.index = index;
		}

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(index) >= tested.getFloat(index);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(index) >= (Float) tested;
		}

		@Override
		public int weight() {
			// OP.GREATER_OR_EQUAL's weight plus one, although the operator passed to forOperator
			// was LESS_OR_EQUAL.
			return OP.GREATER_OR_EQUAL.weight() + 1;
		}
	}

	/**
	 * Tester less than tested at slot 8 or above, returned for OP.GREATER: at slot 8, tester 1.5f
	 * and tested 2.0f gives true.
	 */
	static final class IndexedLessFilter implements ArrayInfFilter {

		private final int index;

		public IndexedLessFilter(int index) {
			if (index < 8) {
				throw new IllegalArgumentException("[iCeFy1005]");
			}

			this.index = index;
		}

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(index) < tested.getFloat(index);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			return tester.getFloat(index) < (Float) tested;
		}

		@Override
		public int weight() {
			// OP.LESS's weight plus one, whereas the OP.GREATER request that produced this filter
			// names the mirrored operator.
			return OP.LESS.weight() + 1;
		}
	}

	/**
	 * Tester less than or equal to tested at slot 8 or above, returned for OP.GREATER_OR_EQUAL.
	 */
	static final class IndexedLessOrEqualFilter implements ArrayInfFilter {

		private final int index;

		public IndexedLessOrEqualFilter(int index) {
			if (index < 8) {
				throw new IllegalArgumentException("[iCeFy1006]");
			}

			this.index = index;
		}

		@Override
		public boolean filter(ArrayInf tester, ArrayInf tested) {
			return tester.getFloat(index) <= tested.getFloat(index);
		}

		@Override
		public boolean filterDirectly(ArrayInf tester, Object tested) {
			// Null throws NullPointerException during unboxing, and a NaN on either side gives
			// false, so a NaN loose value never passes this filter.
			return tester.getFloat(index) <= (Float) tested;
		}

		@Override
		public int weight() {
			// OP.LESS_OR_EQUAL's weight plus one, following the same rule as the other Indexed
			// classes.
			return OP.LESS_OR_EQUAL.weight() + 1;
		}
	}
}
