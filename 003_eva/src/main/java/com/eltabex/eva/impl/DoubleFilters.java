/*
 * Builds comparison filters over double elements held in ArrayInf records, chosen by an OP
 * constant and an element index. createFilter is the single entry point: for indices 0 to 7 it
 * returns one of 48 shared, stateless instances whose index is written into their code, and for
 * higher indices it constructs one of six indexed classes that keep the index in a final field.
 * Each filter compares the tester record's element either with the tested record's element at the
 * same index (filter) or with a bare Double (filterDirectly). Ordered ops are served by the
 * mirror-image comparison because the tester sits on the left, and weight() reports the op weight
 * of the comparison actually performed, plus one for the indexed classes.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.bean.store.ArrayInf;
import com.eltabex.eva.condition.OP;

/**
 * <h1>
 * Fixed length double array support</h1>
 * 
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class DoubleFilters {

	/**
	 * Because this constructor is private, all use goes through the static createFilter, while the
	 * package-private indexed classes can also be built directly by code in the same package.
	 */
	private DoubleFilters() {
		// non-instancable
	}

	/**
	 * Create a Filter to compare just one value of these arrays
	 * 
	 * @param op
	 *            {@link OP}
	 * @param index
	 *            the index of the value to compare
	 * @return the filter
	 * @throws IllegalArgumentException
	 *             if the operation is illegal
	 */
	public static ArrayInfFilter createFilter(final OP op, final int index) {
		// The operator is read with the tested value on the left and the tester value on the
		// right. So LESS (tested < tester) is served by the filters that check tester > tested,
		// and GREATER by those that check tester < tested. EQUAL and NOT_EQUAL read the same
		// either way and need no swap. A null op throws NullPointerException at this switch before
		// any case is tried.
		switch (op) {
		// Each index from 0 to 7 returns one shared instance with the index fixed in its code. Any
		// other index builds a new indexed filter on every call.
		case EQUAL:
			switch (index) {
			// Each case pairs index k with the shared instance whose code reads element k, so this
			// mapping must stay one to one; pointing case 3 at equalFilter2, for example, would
			// silently compare the wrong element.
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
				// Only an index outside 0 to 7 reaches here. A negative index also lands here, and
				// the constructor rejects it with IllegalArgumentException, so every op fails the
				// same way on negative input.
				return new IndexedEqualFilter(index);
			}
		// The shared not-equal filters are typed as ArrayInfFilter rather than ExtendedFilter, so
		// within this method only the EQUAL path returns an object whose declared type is
		// ExtendedFilter.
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
				// Indices from 8 up get a fresh object on each call, so two calls with the same op
				// and index behave alike but are distinct objects; the indexed classes define no
				// equals, so comparing them tells them apart.
				return new IndexedNotEqualFilter(index);
			}
		// Example: LESS at index 2, with a tester value of 5.0 and a tested value of 3.0, returns
		// greaterFilter2. That filter yields 5.0 > 3.0, which is true and matches the intended 3.0
		// < 5.0.
		case LESS:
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
				// For index 8 and up LESS also uses the greater comparison; for example, LESS at
				// index 9 yields a new IndexedGreaterFilter(9), whose weight is
				// OP.GREATER.weight() + 1.
				return new IndexedGreaterFilter(index);
			}
		// By the same swap, tested <= tester is the same test as tester >= tested, so the
		// greater-or-equal filters serve this op.
		case LESS_OR_EQUAL:
			// Each case maps index k to the greater-or-equal instance that reads element k, just
			// as in the LESS block above.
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
				// Example: LESS_OR_EQUAL at index 12 builds IndexedGreaterOrEqualFilter(12), which
				// compares element 12 with >=.
				return new IndexedGreaterOrEqualFilter(index);
			}
		// tested > tester is the same test as tester < tested, so the less filters serve this op.
		case GREATER:
			// The tester is still read on the left here, so the less filters give tester < tested,
			// which is the same test as tested > tester.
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
				// Example: GREATER at index 8 builds IndexedLessFilter(8); with a tester of 1.0
				// and a tested value of 4.0 it yields 1.0 < 4.0, true, matching the intended 4.0 >
				// 1.0.
				return new IndexedLessFilter(index);
			}
		// tested >= tester is the same test as tester <= tested, so the less-or-equal filters
		// serve this op.
		case GREATER_OR_EQUAL:
			// Each case maps index k to the less-or-equal instance that reads element k.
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
				// GREATER_OR_EQUAL at index 8 or more builds the indexed <= class, so a tie such
				// as 6.0 against 6.0 passes, as tested >= tester requires.
				return new IndexedLessOrEqualFilter(index);
			}
		// Any OP constant not listed above has no array form and ends here, including ones a
		// caller may pass that are valid elsewhere.
		default:
			// The message joins the bracketed code with the op's string form in quotes, so the
			// exception shows which constant was refused.
			throw new IllegalArgumentException("[iCeDy1007]Illegal operation "
					+ "'" + op + "'");
		}
	}

	// ************************** EQUAL ******************************

	static final class IndexedEqualFilter implements ExtendedFilter {

		/**
		 * The index is fixed at construction and, by the constructor check, is always 8 or more.
		 */
		private final int index;

		/**
		 * A public constructor on a package-private class lets code in this package build an
		 * indexed filter without going through createFilter, so the range check has to live here.
		 */
		public IndexedEqualFilter(final int index) {
			// Indices 0 to 7 are served by the shared fixed-index filters, so this class refuses
			// them. A negative index fails the same check.
			if (index < 8) {
				// The exception carries only the bracketed code, not the refused index.
				throw new IllegalArgumentException("[iCeDy1001]");
			}
			// The field is set only after the check passes and is final, so no instance ever holds
			// an index below 8.
			this.index = index;
		}

		/**
		 * Both records are read at the same index, so the comparison lines up element by element
		 * only when both records share one layout.
		 */
		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			// This uses Java double ==, so NaN on either side gives false and 0.0 equals -0.0.
			return tester.getDouble(index) == tested.getDouble(index);
		}

		/**
		 * Here the tested side is the bare value itself, not a second record, so only the tester's
		 * element is read from an ArrayInf.
		 */
		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			// The direct value must be a Double. Any other type throws ClassCastException, and
			// null throws NullPointerException when unboxed.
			return tester.getDouble(index) == ((Double) tested).doubleValue();
		}

		/**
		 * Example: if OP.EQUAL.weight() were 10, EQUAL at index 3 would report 10 and EQUAL at
		 * index 12 would report 11.
		 */
		@Override
		public int weight() {
			// This weight is one above that of the shared filters for the same op, so an indexed
			// filter's weight always differs from that of a fixed-index one.
			return OP.EQUAL.weight() + 1;
		}
	}

	/**
	 * This filter holds no state, so this single instance is handed to every caller asking for
	 * EQUAL at index 0. The same holds for each fixed-index filter below. Only the equality
	 * filters implement ExtendedFilter; the rest are plain Filter.
	 */
	private static final ExtendedFilter equalFilter0 = new ExtendedFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			// Writing the index 0 into the code instead of a field is what lets a single instance
			// stand for every request at this index.
			return tester.getDouble(0) == tested.getDouble(0);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			// The cast and unboxing follow the same rules as the indexed class: a non-Double
			// argument throws ClassCastException and null throws NullPointerException.
			return tester.getDouble(0) == ((Double) tested).doubleValue();
		}

		@Override
		public int weight() {
			// The shared filters report the op weight unchanged.
			return OP.EQUAL.weight();
		}
	};

	/**
	 * This is the shared EQUAL filter for index 1; it matches equalFilter0 except that every read
	 * uses element 1.
	 */
	private static final ExtendedFilter equalFilter1 = new ExtendedFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(1) == tested.getDouble(1);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(1) == ((Double) tested).doubleValue();
		}

		@Override
		public int weight() {
			return OP.EQUAL.weight();
		}
	};

	/**
	 * This is the shared EQUAL filter for index 2; for example, a tester of 2.5 and a tested value
	 * of 2.5 at element 2 give true.
	 */
	private static final ExtendedFilter equalFilter2 = new ExtendedFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(2) == tested.getDouble(2);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(2) == ((Double) tested).doubleValue();
		}

		@Override
		public int weight() {
			return OP.EQUAL.weight();
		}
	};

	/**
	 * This is the shared EQUAL filter for index 3, handed out by createFilter for EQUAL at that
	 * index only.
	 */
	private static final ExtendedFilter equalFilter3 = new ExtendedFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(3) == tested.getDouble(3);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(3) == ((Double) tested).doubleValue();
		}

		@Override
		public int weight() {
			return OP.EQUAL.weight();
		}
	};

	/**
	 * This is the shared EQUAL filter for index 4; exact double equality means 0.1 + 0.2 stored in
	 * one record does not match 0.3 stored in the other.
	 */
	private static final ExtendedFilter equalFilter4 = new ExtendedFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(4) == tested.getDouble(4);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(4) == ((Double) tested).doubleValue();
		}

		@Override
		public int weight() {
			return OP.EQUAL.weight();
		}
	};

	/**
	 * This is the shared EQUAL filter for index 5, with the same cast and NaN behaviour as the
	 * other equality filters.
	 */
	private static final ExtendedFilter equalFilter5 = new ExtendedFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(5) == tested.getDouble(5);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(5) == ((Double) tested).doubleValue();
		}

		@Override
		public int weight() {
			return OP.EQUAL.weight();
		}
	};

	/**
	 * This is the shared EQUAL filter for index 6; it keeps no state between calls.
	 */
	private static final ExtendedFilter equalFilter6 = new ExtendedFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(6) == tested.getDouble(6);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(6) == ((Double) tested).doubleValue();
		}

		@Override
		public int weight() {
			return OP.EQUAL.weight();
		}
	};

	/**
	 * This is the last shared EQUAL filter and reads element 7; EQUAL at index 8 and up falls
	 * through to IndexedEqualFilter instead.
	 */
	private static final ExtendedFilter equalFilter7 = new ExtendedFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(7) == tested.getDouble(7);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(7) == ((Double) tested).doubleValue();
		}

		@Override
		public int weight() {
			return OP.EQUAL.weight();
		}
	};

	// **************************** NOT_EQUAL ******************************

	static final class IndexedNotEqualFilter implements ArrayInfFilter {

		private final int index;

		/**
		 * This constructor rejects indices 0 to 7, like the other indexed classes, so a duplicate
		 * of a shared NOT_EQUAL filter cannot be built here.
		 */
		public IndexedNotEqualFilter(final int index) {
			if (index < 8) {
				// Each indexed class throws with its own bracketed code, and this one is used only
				// by the not-equal class.
				throw new IllegalArgumentException("[iCeDy1002]");
			}
			this.index = index;
		}

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			// With NaN on either side != gives true, so for the same two values NOT_EQUAL is
			// always the negation of EQUAL.
			return tester.getDouble(index) != tested.getDouble(index);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			// This follows the same type and null rules as the direct equality check.
			return tester.getDouble(index) != ((Double) tested).doubleValue();
		}

		@Override
		public int weight() {
			// This is the same plus one as the indexed EQUAL filter, keeping it apart from the
			// shared NOT_EQUAL filters.
			return OP.NOT_EQUAL.weight() + 1;
		}
	}

	/**
	 * This is the shared NOT_EQUAL filter for index 0; for example, a tester of 2.0 against 2.0
	 * gives false, while a NaN tester against 2.0 gives true.
	 */
	private static final ArrayInfFilter notEqualFilter0 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(0) != tested.getDouble(0);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			// For a direct value, a non-Double argument throws ClassCastException and null throws
			// NullPointerException before any comparison is made.
			return tester.getDouble(0) != ((Double) tested).doubleValue();
		}

		@Override
		public int weight() {
			return OP.NOT_EQUAL.weight();
		}
	};

	/**
	 * This is the shared NOT_EQUAL filter for index 1; it is the negation of equalFilter1 for the
	 * same two values.
	 */
	private static final ArrayInfFilter notEqualFilter1 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(1) != tested.getDouble(1);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(1) != ((Double) tested).doubleValue();
		}

		@Override
		public int weight() {
			return OP.NOT_EQUAL.weight();
		}
	};

	/**
	 * This is the shared NOT_EQUAL filter for index 2, returned by createFilter for NOT_EQUAL at
	 * that index.
	 */
	private static final ArrayInfFilter notEqualFilter2 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(2) != tested.getDouble(2);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(2) != ((Double) tested).doubleValue();
		}

		@Override
		public int weight() {
			return OP.NOT_EQUAL.weight();
		}
	};

	/**
	 * This is the shared NOT_EQUAL filter for index 3; 0.0 against -0.0 gives false because ==
	 * treats them as equal.
	 */
	private static final ArrayInfFilter notEqualFilter3 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(3) != tested.getDouble(3);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(3) != ((Double) tested).doubleValue();
		}

		@Override
		public int weight() {
			return OP.NOT_EQUAL.weight();
		}
	};

	/**
	 * This is the shared NOT_EQUAL filter for index 4, stateless like every shared filter.
	 */
	private static final ArrayInfFilter notEqualFilter4 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(4) != tested.getDouble(4);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(4) != ((Double) tested).doubleValue();
		}

		@Override
		public int weight() {
			return OP.NOT_EQUAL.weight();
		}
	};

	/**
	 * This is the shared NOT_EQUAL filter for index 5; it reads element 5 of both records.
	 */
	private static final ArrayInfFilter notEqualFilter5 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(5) != tested.getDouble(5);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(5) != ((Double) tested).doubleValue();
		}

		@Override
		public int weight() {
			return OP.NOT_EQUAL.weight();
		}
	};

	/**
	 * This is the shared NOT_EQUAL filter for index 6, with weight OP.NOT_EQUAL.weight()
	 * unchanged.
	 */
	private static final ArrayInfFilter notEqualFilter6 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(6) != tested.getDouble(6);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(6) != ((Double) tested).doubleValue();
		}

		@Override
		public int weight() {
			return OP.NOT_EQUAL.weight();
		}
	};

	/**
	 * This is the last shared NOT_EQUAL filter and reads element 7; NOT_EQUAL at index 8 and up
	 * builds IndexedNotEqualFilter instead.
	 */
	private static final ArrayInfFilter notEqualFilter7 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(7) != tested.getDouble(7);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(7) != ((Double) tested).doubleValue();
		}

		@Override
		public int weight() {
			return OP.NOT_EQUAL.weight();
		}
	};

	// ************************************ GREATER ************************

	static final class IndexedGreaterFilter implements ArrayInfFilter {

		/**
		 * createFilter builds this class for the LESS op, not GREATER, by the swap described
		 * there.
		 */
		private final int index;

		/**
		 * As with the other indexed classes, indices 0 to 7 are refused because the shared greater
		 * filters already cover them.
		 */
		public IndexedGreaterFilter(final int index) {
			if (index < 8) {
				throw new IllegalArgumentException("[iCeDy1003]");
			}
			this.index = index;
		}

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			// Any ordered comparison involving NaN is false, so a NaN on either side never passes
			// this filter or its <, <= and >= counterparts.
			return tester.getDouble(index) > tested.getDouble(index);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			// The Double is unboxed for the comparison. Null throws NullPointerException and any
			// other type throws ClassCastException; the same holds for every ordered filter below.
			return tester.getDouble(index) > (Double) tested;
		}

		@Override
		public int weight() {
			// The weight follows the comparison this filter performs (GREATER), not the LESS op
			// that selects it in createFilter. The shared greater filters and the other swapped
			// pairs do the same.
			return OP.GREATER.weight() + 1;
		}
	}

	/**
	 * createFilter returns this filter for the LESS op at index 0.
	 */
	private static final ArrayInfFilter greaterFilter0 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(0) > tested.getDouble(0);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			// Example: a tester element of 1.5 and a direct value of 1.5 give false, since >
			// excludes equality, so LESS does not accept ties.
			return tester.getDouble(0) > (Double) tested;
		}

		@Override
		public int weight() {
			return OP.GREATER.weight();
		}
	};

	/**
	 * This is the shared greater filter for index 1, returned for the LESS op at that index.
	 */
	private static final ArrayInfFilter greaterFilter1 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(1) > tested.getDouble(1);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(1) > (Double) tested;
		}

		@Override
		public int weight() {
			return OP.GREATER.weight();
		}
	};

	/**
	 * This is the shared greater filter for index 2, the one traced in the LESS example in
	 * createFilter.
	 */
	private static final ArrayInfFilter greaterFilter2 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(2) > tested.getDouble(2);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(2) > (Double) tested;
		}

		@Override
		public int weight() {
			return OP.GREATER.weight();
		}
	};

	/**
	 * This is the shared greater filter for index 3; it compares tester > tested on element 3.
	 */
	private static final ArrayInfFilter greaterFilter3 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(3) > tested.getDouble(3);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(3) > (Double) tested;
		}

		@Override
		public int weight() {
			return OP.GREATER.weight();
		}
	};

	/**
	 * This is the shared greater filter for index 4; a NaN on either side gives false.
	 */
	private static final ArrayInfFilter greaterFilter4 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(4) > tested.getDouble(4);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(4) > (Double) tested;
		}

		@Override
		public int weight() {
			return OP.GREATER.weight();
		}
	};

	/**
	 * This is the shared greater filter for index 5, returned for LESS at index 5.
	 */
	private static final ArrayInfFilter greaterFilter5 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(5) > tested.getDouble(5);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(5) > (Double) tested;
		}

		@Override
		public int weight() {
			return OP.GREATER.weight();
		}
	};

	/**
	 * This is the shared greater filter for index 6, stateless and shared by every caller.
	 */
	private static final ArrayInfFilter greaterFilter6 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(6) > tested.getDouble(6);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(6) > (Double) tested;
		}

		@Override
		public int weight() {
			return OP.GREATER.weight();
		}
	};

	/**
	 * This is the last shared greater filter and reads element 7; LESS at index 8 and up builds
	 * IndexedGreaterFilter.
	 */
	private static final ArrayInfFilter greaterFilter7 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(7) > tested.getDouble(7);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(7) > (Double) tested;
		}

		@Override
		public int weight() {
			return OP.GREATER.weight();
		}
	};

	// ***************************** GREATER_OR_EQUAL ******************

	static final class IndexedGreaterOrEqualFilter implements ArrayInfFilter {

		/**
		 * createFilter builds this class for the LESS_OR_EQUAL op.
		 */
		private final int index;

		/**
		 * Indices 0 to 7 are refused here because greaterOrEqualFilter0 to greaterOrEqualFilter7
		 * serve them.
		 */
		public IndexedGreaterOrEqualFilter(final int index) {
			if (index < 8) {
				throw new IllegalArgumentException("[iCeDy1004]");
			}
			this.index = index;
		}

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			// Example: LESS_OR_EQUAL at index 8 with a tester of 4.0 and a tested value of 4.0
			// gives 4.0 >= 4.0, true, matching tested <= tester.
			return tester.getDouble(index) >= tested.getDouble(index);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			// The Double is unboxed before >=, so a NaN direct value gives false.
			return tester.getDouble(index) >= (Double) tested;
		}

		@Override
		public int weight() {
			// Like the other swapped classes, this reports GREATER_OR_EQUAL's weight plus one even
			// though createFilter picks it for LESS_OR_EQUAL.
			return OP.GREATER_OR_EQUAL.weight() + 1;
		}
	}

	/**
	 * This is the shared greater-or-equal filter for index 0, returned for LESS_OR_EQUAL at that
	 * index.
	 */
	private static final ArrayInfFilter greaterOrEqualFilter0 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(0) >= tested.getDouble(0);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			// Example: a tester element of 3.0 and a direct value of 2.0 give true, meaning 2.0 <=
			// 3.0 holds.
			return tester.getDouble(0) >= (Double) tested;
		}

		@Override
		public int weight() {
			return OP.GREATER_OR_EQUAL.weight();
		}
	};

	/**
	 * This is the shared greater-or-equal filter for index 1, which reads element 1 of both
	 * records.
	 */
	private static final ArrayInfFilter greaterOrEqualFilter1 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(1) >= tested.getDouble(1);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(1) >= (Double) tested;
		}

		@Override
		public int weight() {
			return OP.GREATER_OR_EQUAL.weight();
		}
	};

	/**
	 * This is the shared greater-or-equal filter for index 2; ties pass and NaN fails.
	 */
	private static final ArrayInfFilter greaterOrEqualFilter2 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(2) >= tested.getDouble(2);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(2) >= (Double) tested;
		}

		@Override
		public int weight() {
			return OP.GREATER_OR_EQUAL.weight();
		}
	};

	/**
	 * This is the shared greater-or-equal filter for index 3, returned for LESS_OR_EQUAL at index
	 * 3.
	 */
	private static final ArrayInfFilter greaterOrEqualFilter3 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(3) >= tested.getDouble(3);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(3) >= (Double) tested;
		}

		@Override
		public int weight() {
			return OP.GREATER_OR_EQUAL.weight();
		}
	};

	/**
	 * This is the shared greater-or-equal filter for index 4, with weight
	 * OP.GREATER_OR_EQUAL.weight() unchanged.
	 */
	private static final ArrayInfFilter greaterOrEqualFilter4 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(4) >= tested.getDouble(4);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(4) >= (Double) tested;
		}

		@Override
		public int weight() {
			return OP.GREATER_OR_EQUAL.weight();
		}
	};

	/**
	 * This is the shared greater-or-equal filter for index 5, stateless and shared.
	 */
	private static final ArrayInfFilter greaterOrEqualFilter5 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(5) >= tested.getDouble(5);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(5) >= (Double) tested;
		}

		@Override
		public int weight() {
			return OP.GREATER_OR_EQUAL.weight();
		}
	};

	/**
	 * This is the shared greater-or-equal filter for index 6; it compares tester >= tested on
	 * element 6.
	 */
	private static final ArrayInfFilter greaterOrEqualFilter6 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(6) >= tested.getDouble(6);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(6) >= (Double) tested;
		}

		@Override
		public int weight() {
			return OP.GREATER_OR_EQUAL.weight();
		}
	};

	/**
	 * This is the last shared greater-or-equal filter and reads element 7; higher indices build
	 * IndexedGreaterOrEqualFilter.
	 */
	private static final ArrayInfFilter greaterOrEqualFilter7 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(7) >= tested.getDouble(7);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(7) >= (Double) tested;
		}

		@Override
		public int weight() {
			return OP.GREATER_OR_EQUAL.weight();
		}
	};

	// **************************** LESS ***********************

	static final class IndexedLessFilter implements ArrayInfFilter {

		/**
		 * createFilter builds this class for the GREATER op.
		 */
		private final int index;

		/**
		 * Indices 0 to 7 are refused because lessFilter0 to lessFilter7 already serve GREATER at
		 * those indices.
		 */
		public IndexedLessFilter(final int index) {
			if (index < 8) {
				throw new IllegalArgumentException("[iCeDy1005]");
			}
			this.index = index;
		}

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			// Example: GREATER at index 10 with a tester of 2.0 and a tested value of 7.0 gives
			// 2.0 < 7.0, true, so 7.0 is accepted as greater than 2.0.
			return tester.getDouble(index) < tested.getDouble(index);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			// The direct value is unboxed and must be a Double, and equal values give false
			// because < is strict.
			return tester.getDouble(index) < (Double) tested;
		}

		@Override
		public int weight() {
			// This reports LESS's weight plus one, following the comparison performed, although
			// createFilter uses the class for GREATER.
			return OP.LESS.weight() + 1;
		}
	}

	/**
	 * This is the shared less filter for index 0, returned for the GREATER op at that index.
	 */
	private static final ArrayInfFilter lessFilter0 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(0) < tested.getDouble(0);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			// Example: a tester element of 5.0 and a direct value of 8.0 give true, meaning 8.0 >
			// 5.0.
			return tester.getDouble(0) < (Double) tested;
		}

		@Override
		public int weight() {
			return OP.LESS.weight();
		}
	};

	/**
	 * This is the shared less filter for index 1, which reads element 1 of both records.
	 */
	private static final ArrayInfFilter lessFilter1 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(1) < tested.getDouble(1);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(1) < (Double) tested;
		}

		@Override
		public int weight() {
			return OP.LESS.weight();
		}
	};

	/**
	 * This is the shared less filter for index 2; ties and NaN both give false.
	 */
	private static final ArrayInfFilter lessFilter2 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(2) < tested.getDouble(2);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(2) < (Double) tested;
		}

		@Override
		public int weight() {
			return OP.LESS.weight();
		}
	};

	/**
	 * This is the shared less filter for index 3, returned for GREATER at index 3.
	 */
	private static final ArrayInfFilter lessFilter3 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(3) < tested.getDouble(3);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(3) < (Double) tested;
		}

		@Override
		public int weight() {
			return OP.LESS.weight();
		}
	};

	/**
	 * This is the shared less filter for index 4, with weight OP.LESS.weight() unchanged.
	 */
	private static final ArrayInfFilter lessFilter4 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(4) < tested.getDouble(4);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(4) < (Double) tested;
		}

		@Override
		public int weight() {
			return OP.LESS.weight();
		}
	};

	/**
	 * This is the shared less filter for index 5, stateless and shared by every caller.
	 */
	private static final ArrayInfFilter lessFilter5 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(5) < tested.getDouble(5);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(5) < (Double) tested;
		}

		@Override
		public int weight() {
			return OP.LESS.weight();
		}
	};

	/**
	 * This is the shared less filter for index 6; it compares tester < tested on element 6.
	 */
	private static final ArrayInfFilter lessFilter6 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(6) < tested.getDouble(6);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(6) < (Double) tested;
		}

		@Override
		public int weight() {
			return OP.LESS.weight();
		}
	};

	/**
	 * This is the last shared less filter and reads element 7; GREATER at index 8 and up builds
	 * IndexedLessFilter.
	 */
	private static final ArrayInfFilter lessFilter7 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(7) < tested.getDouble(7);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(7) < (Double) tested;
		}

		@Override
		public int weight() {
			return OP.LESS.weight();
		}
	};

	// **************************** LESS_OR_EQUAL ********************

	static final class IndexedLessOrEqualFilter implements ArrayInfFilter {

		/**
		 * createFilter builds this class for the GREATER_OR_EQUAL op.
		 */
		private final int index;

		/**
		 * Indices 0 to 7 are refused because lessOrEqualFilter0 to lessOrEqualFilter7 serve
		 * GREATER_OR_EQUAL there.
		 */
		public IndexedLessOrEqualFilter(final int index) {
			if (index < 8) {
				throw new IllegalArgumentException("[iCeDy1006]");
			}
			this.index = index;
		}

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			// Example: GREATER_OR_EQUAL at index 9 with a tester of 6.0 and a tested value of 6.5
			// gives 6.0 <= 6.5, true, matching 6.5 >= 6.0.
			return tester.getDouble(index) <= tested.getDouble(index);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			// The direct value is unboxed before <=, so a null argument throws
			// NullPointerException and a NaN value gives false.
			return tester.getDouble(index) <= (Double) tested;
		}

		@Override
		public int weight() {
			// This reports LESS_OR_EQUAL's weight plus one, the comparison performed, although the
			// class is chosen for GREATER_OR_EQUAL.
			return OP.LESS_OR_EQUAL.weight() + 1;
		}
	}

	/**
	 * This is the shared less-or-equal filter for index 0, returned for GREATER_OR_EQUAL at that
	 * index.
	 */
	private static final ArrayInfFilter lessOrEqualFilter0 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(0) <= tested.getDouble(0);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			// Example: a tester element of 4.0 and a direct value of 4.0 give true, so ties pass
			// GREATER_OR_EQUAL.
			return tester.getDouble(0) <= (Double) tested;
		}

		@Override
		public int weight() {
			return OP.LESS_OR_EQUAL.weight();
		}
	};

	/**
	 * This is the shared less-or-equal filter for index 1, which reads element 1 of both records.
	 */
	private static final ArrayInfFilter lessOrEqualFilter1 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(1) <= tested.getDouble(1);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(1) <= (Double) tested;
		}

		@Override
		public int weight() {
			return OP.LESS_OR_EQUAL.weight();
		}
	};

	/**
	 * This is the shared less-or-equal filter for index 2; NaN on either side gives false.
	 */
	private static final ArrayInfFilter lessOrEqualFilter2 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(2) <= tested.getDouble(2);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(2) <= (Double) tested;
		}

		@Override
		public int weight() {
			return OP.LESS_OR_EQUAL.weight();
		}
	};

	/**
	 * This is the shared less-or-equal filter for index 3, returned for GREATER_OR_EQUAL at index
	 * 3.
	 */
	private static final ArrayInfFilter lessOrEqualFilter3 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(3) <= tested.getDouble(3);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(3) <= (Double) tested;
		}

		@Override
		public int weight() {
			return OP.LESS_OR_EQUAL.weight();
		}
	};

	/**
	 * This is the shared less-or-equal filter for index 4, with weight OP.LESS_OR_EQUAL.weight()
	 * unchanged.
	 */
	private static final ArrayInfFilter lessOrEqualFilter4 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(4) <= tested.getDouble(4);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(4) <= (Double) tested;
		}

		@Override
		public int weight() {
			return OP.LESS_OR_EQUAL.weight();
		}
	};

	/**
	 * This is the shared less-or-equal filter for index 5, stateless and shared.
	 */
	private static final ArrayInfFilter lessOrEqualFilter5 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(5) <= tested.getDouble(5);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(5) <= (Double) tested;
		}

		@Override
		public int weight() {
			return OP.LESS_OR_EQUAL.weight();
		}
	};

	/**
	 * This is the shared less-or-equal filter for index 6; it compares tester <= tested on element
	 * 6.
	 */
	private static final ArrayInfFilter lessOrEqualFilter6 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(6) <= tested.getDouble(6);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(6) <= (Double) tested;
		}

		@Override
		public int weight() {
			return OP.LESS_OR_EQUAL.weight();
		}
	};

	/**
	 * This is the last shared less-or-equal filter and reads element 7; higher indices build
	 * IndexedLessOrEqualFilter.
	 */
	private static final ArrayInfFilter lessOrEqualFilter7 = new ArrayInfFilter() {

		@Override
		public boolean filter(final ArrayInf tester, final ArrayInf tested) {
			return tester.getDouble(7) <= tested.getDouble(7);
		}

		@Override
		public boolean filterDirectly(final ArrayInf tester,
				final Object tested) {
			return tester.getDouble(7) <= (Double) tested;
		}

		@Override
		public int weight() {
			return OP.LESS_OR_EQUAL.weight();
		}
	};
}
