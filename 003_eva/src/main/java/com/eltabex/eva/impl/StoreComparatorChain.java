/*
 * Builds comparators over typed objects that order by several keys in turn, each key read from the
 * object's BitStructStore. The of methods take parallel key paths and store comparators, reject
 * unequal lengths, and choose an unrolled class for 2 to 8 keys or ChainN for any other count.
 * Each compare unwraps both arguments to their stores once, then runs the store comparators in key
 * order and returns the first non-zero result. Besides comparing, every chain describes itself
 * through adapted per-key comparators, property paths and dotted field names; comparators and
 * names are built on first request and cached.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.List;

/**
 * Compares two stores key by key and returns the first non-zero result
 */
@Obfuscate(Obfuscate.Reason.IMP)
public abstract class StoreComparatorChain<T> implements ComparatorDescriptor<T> {
	/**
	 * Array form: keys[i] is the property path that comparators[i] orders by, so both arrays must
	 * line up by index and have the same length.
	 */
	public static <T> StoreComparatorChain<T> of(final TypedProperty<?>[][] keys,
			final RetrievingComparator<BitStructStore<?>>... comparators) {

		final int length, comparatorsLength;
		// Both lengths are captured inside the condition; a mismatch throws IllegalStateException
		// before any chain is built.
		if ((length = keys.length) != (comparatorsLength = comparators.length)) {
			throw new IllegalStateException("[cStBs1003]");
		}

		// For example three keys give a Chain3 holding keys[0..2] with comparators[0..2] in
		// separate fields; the fixed classes take the element references, not the arrays.
		switch (length) {
		case 2: {
			return new Chain2<T>(keys[0], comparators[0], keys[1], comparators[1]);
		}
		case 3: {
			return new Chain3<T>(keys[0], comparators[0], keys[1], comparators[1], keys[2], comparators[2]);
		}
		case 4: {
			return new Chain4<T>(keys[0], comparators[0], keys[1], comparators[1], keys[2], comparators[2], keys[3],
					comparators[3]);
		}
		case 5: {
			return new Chain5<T>(keys[0], comparators[0], keys[1], comparators[1], keys[2], comparators[2], keys[3],
					comparators[3], keys[4], comparators[4]);
		}
		case 6: {
			return new Chain6<T>(keys[0], comparators[0], keys[1], comparators[1], keys[2], comparators[2], keys[3],
					comparators[3], keys[4], comparators[4], keys[5], comparators[5]);
		}
		case 7: {
			return new Chain7<T>(keys[0], comparators[0], keys[1], comparators[1], keys[2], comparators[2], keys[3],
					comparators[3], keys[4], comparators[4], keys[5], comparators[5], keys[6], comparators[6]);
		}
		case 8: {
			return new Chain8<T>(keys[0], comparators[0], keys[1], comparators[1], keys[2], comparators[2], keys[3],
					comparators[3], keys[4], comparators[4], keys[5], comparators[5], keys[6], comparators[6], keys[7],
					comparators[7]);
		}
		// Counts outside 2 to 8 land here, including 0 and 1: one key yields a ChainN returning
		// that comparator's result, zero keys a ChainN whose compare returns 0.
		default: {
			return new ChainN<T>(keys, comparators);
		}
		}
	}

	/**
	 * List form with the same length check and the same mapping of sizes to classes, reading each
	 * pair by index.
	 */
	@SuppressWarnings("unchecked")
	public static <T> StoreComparatorChain<T> of(final List<TypedProperty<?>[]> keys,
			final List<RetrievingComparator<BitStructStore<?>>> comparators) {

		final int length, comparatorsLength;
		// Unequal list sizes throw IllegalStateException with a message distinct from the array
		// overload.
		if ((length = keys.size()) != (comparatorsLength = comparators.size())) {
			throw new IllegalStateException("[cStBs1004]");
		}

		switch (length) {
		case 2: {
			return new Chain2<T>(keys.get(0), comparators.get(0), keys.get(1), comparators.get(1));
		}
		case 3: {
			return new Chain3<T>(keys.get(0), comparators.get(0), keys.get(1), comparators.get(1), keys.get(2),
					comparators.get(2));
		}
		case 4: {
			return new Chain4<T>(keys.get(0), comparators.get(0), keys.get(1), comparators.get(1), keys.get(2),
					comparators.get(2), keys.get(3), comparators.get(3));
		}
		case 5: {
			return new Chain5<T>(keys.get(0), comparators.get(0), keys.get(1), comparators.get(1), keys.get(2),
					comparators.get(2), keys.get(3), comparators.get(3), keys.get(4), comparators.get(4));
		}
		case 6: {
			return new Chain6<T>(keys.get(0), comparators.get(0), keys.get(1), comparators.get(1), keys.get(2),
					comparators.get(2), keys.get(3), comparators.get(3), keys.get(4), comparators.get(4), keys.get(5),
					comparators.get(5));
		}
		case 7: {
			return new Chain7<T>(keys.get(0), comparators.get(0), keys.get(1), comparators.get(1), keys.get(2),
					comparators.get(2), keys.get(3), comparators.get(3), keys.get(4), comparators.get(4), keys.get(5),
					comparators.get(5), keys.get(6), comparators.get(6));
		}
		case 8: {
			return new Chain8<T>(keys.get(0), comparators.get(0), keys.get(1), comparators.get(1), keys.get(2),
					comparators.get(2), keys.get(3), comparators.get(3), keys.get(4), comparators.get(4), keys.get(5),
					comparators.get(5), keys.get(6), comparators.get(6), keys.get(7), comparators.get(7));
		}
		// The lists go to ChainN's list constructor, which copies their elements into arrays of
		// its own.
		default: {
			return new ChainN<T>(keys, comparators);
		}
		}
	}

	/**
	 * Chain over any number of keys
	 */
	static final class ChainN<T> extends StoreComparatorChain<T> {
		/**
		 * Parallel arrays of equal length; index i pairs a key path with the comparator that
		 * orders by it.
		 */
		private final TypedProperty<?>[][] keys;
		private final RetrievingComparator<BitStructStore<?>>[] comparators;

		/**
		 * Both caches stay null until the first call of the matching getter.
		 */
		private RetrievingComparator<T>[] comparatorCache;
		private String[] names;

		/**
		 * The given arrays are kept as they are, so a caller changing them afterwards changes this
		 * chain's ordering and descriptions.
		 */
		public ChainN(final TypedProperty<?>[][] keys,
				final RetrievingComparator<BitStructStore<?>>... comparators) {
			// The chain checks the lengths itself so that direct construction, not just of(),
			// keeps the parallel-array rule.
			if (keys.length != comparators.length) {
				throw new IllegalArgumentException("[cStBs1001]");
			}
			this.keys = keys;
			this.comparators = comparators;
		}

		public ChainN(final List<TypedProperty<?>[]> keys,
				final List<RetrievingComparator<BitStructStore<?>>> comparators) {
			final int keysSize = keys.size();
			if (keysSize != comparators.size()) {
				throw new IllegalArgumentException("[cStBs1002]");
			}
			// Arrays sized to the list sizes let List.toArray fill them in place; only the outer
			// containers are new, and each key path array is shared with the list.
			this.keys = new TypedProperty[keysSize][];
			this.comparators = new RetrievingComparator[keysSize];
			keys.toArray(this.keys);
			comparators.toArray(this.comparators);
		}

		@Override
		public int compare(final T o1, final T o2) {
			// A null argument becomes a null store handed to every comparator, so null handling is
			// up to them; a non-null argument must be a TypedStore or the cast throws
			// ClassCastException.
			final BitStructStore store1 = o1 == null
					? null
					: ((TypedStore) o1).$getStore();
			final BitStructStore store2 = o2 == null
					? null
					: ((TypedStore) o2).$getStore();

			// Earlier keys dominate: with stores (a=3, b=1) and (a=3, b=5), the comparator on a
			// returns 0 and the result is whatever non-zero value the comparator on b returns.
			for (final RetrievingComparator<BitStructStore<?>> comparator : comparators) {
				final int compared = comparator.compare(store1, store2);
				if (compared != 0) {
					return compared;
				}
			}
			// Reached when every key ties or when the chain holds no comparators.
			return 0;
		}

		@Override
		public RetrievingComparator<T>[] getComparators() {
			if (comparatorCache == null) {
				final int length;
				// keys.length serves as the count because the constructors keep it equal to
				// comparators.length.
				final RetrievingComparator<T>[] comparatorCache = new RetrievingComparator[length = keys.length];
				for (int i = 0; i < length; i++) {
					// Each adapter wraps one store comparator, giving a per-key comparator over T
					// of the same kind SingleChain is.
					comparatorCache[i] = new StoreComparatorAdapter<T>(comparators[i]);
				}
				this.comparatorCache = comparatorCache;
			}
			return comparatorCache;
		}

		@Override
		public TypedProperty<?>[][] getPropertyPaths() {
			// Hands out the stored array itself, not a copy.
			return keys;
		}

		@Override
		public String[] getFieldNames() {
			if (names == null) {
				final int length;
				final String[] names = new String[length = keys.length];
				for (int i = 0; i < length; i++) {
					// Entry i is the dotted name of key path i, so names line up with
					// getPropertyPaths and getComparators.
					names[i] = PropertyPaths.toDottedName(keys[i]);
				}
				this.names = names;
			}
			return names;
		}
	}

	/**
	 * Two-key chain keeping each key and comparator in its own field, so compare runs a fixed
	 * sequence of steps with no loop or array access.
	 */
	static final class Chain2<T> extends StoreComparatorChain<T> {
		private final TypedProperty<?>[] keys0;
		private final RetrievingComparator<BitStructStore<?>> comparator0;
		private final TypedProperty<?>[] keys1;
		private final RetrievingComparator<BitStructStore<?>> comparator1;

		/**
		 * Built lazily on first request and reused on later calls.
		 */
		private RetrievingComparator<T>[] comparators;
		private String[] names;

		public Chain2(final TypedProperty<?>[] keys0, final RetrievingComparator<BitStructStore<?>> comparator0,
				final TypedProperty<?>[] keys1, final RetrievingComparator<BitStructStore<?>> comparator1) {
			this.keys0 = keys0;
			this.comparator0 = comparator0;
			this.keys1 = keys1;
			this.comparator1 = comparator1;
		}

		@Override
		public int compare(final T o1, final T o2) {
			// Unwrapping happens once per compare, not once per key; the null and cast rules match
			// ChainN.
			final BitStructStore store1 = o1 == null
					? null
					: ((TypedStore) o1).$getStore();
			final BitStructStore store2 = o2 == null
					? null
					: ((TypedStore) o2).$getStore();

			// With stores (a=1) and (a=4) the first comparator decides at once and the second key
			// is never read.
			final int compared0 = comparator0.compare(store1, store2);
			if (compared0 != 0) {
				return compared0;
			}

			final int compared1 = comparator1.compare(store1, store2);
			if (compared1 != 0) {
				return compared1;
			}

			// Reached only when both keys tie.
			return 0;
		}

		@Override
		public RetrievingComparator<T>[] getComparators() {
			if (comparators == null) {
				// The adapters follow key order, so index i matches keys0/keys1 and the field
				// names.
				comparators = new RetrievingComparator[] {
						new StoreComparatorAdapter<T>(comparator0),//
						new StoreComparatorAdapter<T>(comparator1) };
			}
			return comparators;
		}

		@Override
		public TypedProperty<?>[][] getPropertyPaths() {
			// A new outer array is built on each call, while the inner key path arrays are the
			// ones given to the constructor.
			return new TypedProperty[][] { keys0, keys1 };
		}

		@Override
		public String[] getFieldNames() {
			if (names == null) {
				// Dotted names in key order, computed once.
				names = new String[] { PropertyPaths.toDottedName(keys0), PropertyPaths.toDottedName(keys1), };
			}
			return names;
		}

	}

	/**
	 * Three-key chain with the same field-per-key layout as Chain2.
	 */
	static final class Chain3<T> extends StoreComparatorChain<T> {
		private final TypedProperty<?>[] keys0;
		private final RetrievingComparator<BitStructStore<?>> comparator0;
		private final TypedProperty<?>[] keys1;
		private final RetrievingComparator<BitStructStore<?>> comparator1;
		private final TypedProperty<?>[] keys2;
		private final RetrievingComparator<BitStructStore<?>> comparator2;

		private RetrievingComparator<T>[] comparators;
		private String[] names;

		public Chain3(final TypedProperty<?>[] keys0, final RetrievingComparator<BitStructStore<?>> comparator0,
				final TypedProperty<?>[] keys1, final RetrievingComparator<BitStructStore<?>> comparator1, //
				final TypedProperty<?>[] keys2, final RetrievingComparator<BitStructStore<?>> comparator2) {
			this.keys0 = keys0;
			this.comparator0 = comparator0;
			this.keys1 = keys1;
			this.comparator1 = comparator1;
			this.keys2 = keys2;
			this.comparator2 = comparator2;
		}

		@Override
		public int compare(final T o1, final T o2) {
			final BitStructStore store1 = o1 == null
					? null
					: ((TypedStore) o1).$getStore();
			final BitStructStore store2 = o2 == null
					? null
					: ((TypedStore) o2).$getStore();

			// Keys are tried in order 0, 1, 2; the first non-zero result ends the comparison.
			final int compared0 = comparator0.compare(store1, store2);
			if (compared0 != 0) {
				return compared0;
			}

			final int compared1 = comparator1.compare(store1, store2);
			if (compared1 != 0) {
				return compared1;
			}

			// The last result is returned as is, which gives the same value as a zero check
			// followed by returning 0.
			final int compared2 = comparator2.compare(store1, store2);
			return compared2;
		}

		@Override
		public RetrievingComparator<T>[] getComparators() {
			if (comparators == null) {
				// One adapter per key, in key order, built on first call.
				comparators = new RetrievingComparator[] {
						new StoreComparatorAdapter<T>(comparator0),//
						new StoreComparatorAdapter<T>(comparator1), //
						new StoreComparatorAdapter<T>(comparator2) };
			}
			return comparators;
		}

		@Override
		public TypedProperty<?>[][] getPropertyPaths() {
			// New outer array on each call, holding the constructor's key path arrays.
			return new TypedProperty[][] { keys0, keys1, keys2 };
		}

		@Override
		public String[] getFieldNames() {
			if (names == null) {
				// Names in key order, computed once and cached.
				names = new String[] { PropertyPaths.toDottedName(keys0), PropertyPaths.toDottedName(keys1),
						PropertyPaths.toDottedName(keys2), };
			}
			return names;
		}
	}

	/**
	 * Four-key chain; same layout and rules as the smaller fixed chains.
	 */
	static final class Chain4<T> extends StoreComparatorChain<T> {
		private final TypedProperty<?>[] keys0;
		private final RetrievingComparator<BitStructStore<?>> comparator0;
		private final TypedProperty<?>[] keys1;
		private final RetrievingComparator<BitStructStore<?>> comparator1;
		private final TypedProperty<?>[] keys2;
		private final RetrievingComparator<BitStructStore<?>> comparator2;
		private final TypedProperty<?>[] keys3;
		private final RetrievingComparator<BitStructStore<?>> comparator3;

		private RetrievingComparator<T>[] comparators;
		private String[] names;

		public Chain4(final TypedProperty<?>[] keys0, final RetrievingComparator<BitStructStore<?>> comparator0,
				final TypedProperty<?>[] keys1, final RetrievingComparator<BitStructStore<?>> comparator1,
				final TypedProperty<?>[] keys2, final RetrievingComparator<BitStructStore<?>> comparator2, //
				final TypedProperty<?>[] keys3, final RetrievingComparator<BitStructStore<?>> comparator3) {
			this.keys0 = keys0;
			this.comparator0 = comparator0;
			this.keys1 = keys1;
			this.comparator1 = comparator1;
			this.keys2 = keys2;
			this.comparator2 = comparator2;
			this.keys3 = keys3;
			this.comparator3 = comparator3;
		}

		@Override
		public int compare(final T o1, final T o2) {
			// Both stores are fetched once and shared by all four comparator calls.
			final BitStructStore store1 = o1 == null
					? null
					: ((TypedStore) o1).$getStore();
			final BitStructStore store2 = o2 == null
					? null
					: ((TypedStore) o2).$getStore();

			final int compared0 = comparator0.compare(store1, store2);
			if (compared0 != 0) {
				return compared0;
			}

			final int compared1 = comparator1.compare(store1, store2);
			if (compared1 != 0) {
				return compared1;
			}

			// The third key is consulted only when the first two tie.
			final int compared2 = comparator2.compare(store1, store2);
			if (compared2 != 0) {
				return compared2;
			}

			// Reached only when keys 0 to 2 tie; its result, zero or not, is final.
			final int compared3 = comparator3.compare(store1, store2);
			return compared3;
		}

		@Override
		public RetrievingComparator<T>[] getComparators() {
			if (comparators == null) {
				// Adapters are created once and kept in key order.
				comparators = new RetrievingComparator[] {
						new StoreComparatorAdapter<T>(comparator0),//
						new StoreComparatorAdapter<T>(comparator1), //
						new StoreComparatorAdapter<T>(comparator2), //
						new StoreComparatorAdapter<T>(comparator3) };
			}
			return comparators;
		}

		@Override
		public TypedProperty<?>[][] getPropertyPaths() {
			// A fresh outer array on each call.
			return new TypedProperty[][] { keys0, keys1, keys2, keys3 };
		}

		@Override
		public String[] getFieldNames() {
			if (names == null) {
				// Names for keys 0 to 3, computed on first call.
				names = new String[] { PropertyPaths.toDottedName(keys0), PropertyPaths.toDottedName(keys1),
						PropertyPaths.toDottedName(keys2), PropertyPaths.toDottedName(keys3), };
			}
			return names;
		}
	}

	/**
	 * Five-key chain with one field per key path and per comparator.
	 */
	static final class Chain5<T> extends StoreComparatorChain<T> {
		private final TypedProperty<?>[] keys0;
		private final RetrievingComparator<BitStructStore<?>> comparator0;
		private final TypedProperty<?>[] keys1;
		private final RetrievingComparator<BitStructStore<?>> comparator1;
		private final TypedProperty<?>[] keys2;
		private final RetrievingComparator<BitStructStore<?>> comparator2;
		private final TypedProperty<?>[] keys3;
		private final RetrievingComparator<BitStructStore<?>> comparator3;
		private final TypedProperty<?>[] keys4;
		private final RetrievingComparator<BitStructStore<?>> comparator4;

		private RetrievingComparator<T>[] comparators;
		private String[] names;

		public Chain5(final TypedProperty<?>[] keys0, final RetrievingComparator<BitStructStore<?>> comparator0,
				final TypedProperty<?>[] keys1, final RetrievingComparator<BitStructStore<?>> comparator1,
				final TypedProperty<?>[] keys2, final RetrievingComparator<BitStructStore<?>> comparator2, //
				final TypedProperty<?>[] keys3, final RetrievingComparator<BitStructStore<?>> comparator3,
				final TypedProperty<?>[] keys4, final RetrievingComparator<BitStructStore<?>> comparator4) {
			this.keys0 = keys0;
			this.comparator0 = comparator0;
			this.keys1 = keys1;
			this.comparator1 = comparator1;
			this.keys2 = keys2;
			this.comparator2 = comparator2;
			this.keys3 = keys3;
			this.comparator3 = comparator3;
			this.keys4 = keys4;
			this.comparator4 = comparator4;
		}

		@Override
		public int compare(final T o1, final T o2) {
			// A null argument yields a null store; a non-null one is cast to TypedStore.
			final BitStructStore store1 = o1 == null
					? null
					: ((TypedStore) o1).$getStore();
			final BitStructStore store2 = o2 == null
					? null
					: ((TypedStore) o2).$getStore();

			final int compared0 = comparator0.compare(store1, store2);
			if (compared0 != 0) {
				return compared0;
			}

			final int compared1 = comparator1.compare(store1, store2);
			if (compared1 != 0) {
				return compared1;
			}

			final int compared2 = comparator2.compare(store1, store2);
			if (compared2 != 0) {
				return compared2;
			}

			// Each step runs only when all earlier keys returned 0.
			final int compared3 = comparator3.compare(store1, store2);
			if (compared3 != 0) {
				return compared3;
			}

			// The fifth key decides only when keys 0 to 3 all tie.
			final int compared4 = comparator4.compare(store1, store2);
			return compared4;
		}

		@Override
		public RetrievingComparator<T>[] getComparators() {
			if (comparators == null) {
				// Five adapters in key order, created once.
				comparators = new RetrievingComparator[] {
						new StoreComparatorAdapter<T>(comparator0),//
						new StoreComparatorAdapter<T>(comparator1), //
						new StoreComparatorAdapter<T>(comparator2), //
						new StoreComparatorAdapter<T>(comparator3), //
						new StoreComparatorAdapter<T>(comparator4) };
			}
			return comparators;
		}

		@Override
		public TypedProperty<?>[][] getPropertyPaths() {
			// The outer array is rebuilt on each call; inner arrays are shared.
			return new TypedProperty[][] { keys0, keys1, keys2, keys3, keys4 };
		}

		@Override
		public String[] getFieldNames() {
			if (names == null) {
				// Five dotted names, cached after the first call.
				names = new String[] { PropertyPaths.toDottedName(keys0), PropertyPaths.toDottedName(keys1),
						PropertyPaths.toDottedName(keys2), PropertyPaths.toDottedName(keys3), PropertyPaths.toDottedName(keys4) };
			}
			return names;
		}
	}

	/**
	 * Six-key chain; same pattern as the other fixed chains.
	 */
	static final class Chain6<T> extends StoreComparatorChain<T> {
		private final TypedProperty<?>[] keys0;
		private final RetrievingComparator<BitStructStore<?>> comparator0;
		private final TypedProperty<?>[] keys1;
		private final RetrievingComparator<BitStructStore<?>> comparator1;
		private final TypedProperty<?>[] keys2;
		private final RetrievingComparator<BitStructStore<?>> comparator2;
		private final TypedProperty<?>[] keys3;
		private final RetrievingComparator<BitStructStore<?>> comparator3;
		private final TypedProperty<?>[] keys4;
		private final RetrievingComparator<BitStructStore<?>> comparator4;
		private final TypedProperty<?>[] keys5;
		private final RetrievingComparator<BitStructStore<?>> comparator5;

		private RetrievingComparator<T>[] comparators;
		private String[] names;

		public Chain6(final TypedProperty<?>[] keys0, final RetrievingComparator<BitStructStore<?>> comparator0,
				final TypedProperty<?>[] keys1, final RetrievingComparator<BitStructStore<?>> comparator1,
				final TypedProperty<?>[] keys2, final RetrievingComparator<BitStructStore<?>> comparator2, //
				final TypedProperty<?>[] keys3, final RetrievingComparator<BitStructStore<?>> comparator3,
				final TypedProperty<?>[] keys4, final RetrievingComparator<BitStructStore<?>> comparator4,
				final TypedProperty<?>[] keys5, final RetrievingComparator<BitStructStore<?>> comparator5) {
			this.keys0 = keys0;
			this.comparator0 = comparator0;
			this.keys1 = keys1;
			this.comparator1 = comparator1;
			this.keys2 = keys2;
			this.comparator2 = comparator2;
			this.keys3 = keys3;
			this.comparator3 = comparator3;
			this.keys4 = keys4;
			this.comparator4 = comparator4;
			this.keys5 = keys5;
			this.comparator5 = comparator5;
		}

		@Override
		public int compare(final T o1, final T o2) {
			// Stores are taken once per comparison and passed to every step.
			final BitStructStore store1 = o1 == null
					? null
					: ((TypedStore) o1).$getStore();
			final BitStructStore store2 = o2 == null
					? null
					: ((TypedStore) o2).$getStore();

			final int compared0 = comparator0.compare(store1, store2);
			if (compared0 != 0) {
				return compared0;
			}

			final int compared1 = comparator1.compare(store1, store2);
			if (compared1 != 0) {
				return compared1;
			}

			final int compared2 = comparator2.compare(store1, store2);
			if (compared2 != 0) {
				return compared2;
			}

			final int compared3 = comparator3.compare(store1, store2);
			if (compared3 != 0) {
				return compared3;
			}

			// The fifth key is reached only when the first four tie.
			final int compared4 = comparator4.compare(store1, store2);
			if (compared4 != 0) {
				return compared4;
			}

			// The last key's result is returned unchanged.
			final int compared5 = comparator5.compare(store1, store2);
			return compared5;
		}

		@Override
		public RetrievingComparator<T>[] getComparators() {
			if (comparators == null) {
				// Six adapters, one per key, built on first call.
				comparators = new RetrievingComparator[] {
						new StoreComparatorAdapter<T>(comparator0),//
						new StoreComparatorAdapter<T>(comparator1), //
						new StoreComparatorAdapter<T>(comparator2), //
						new StoreComparatorAdapter<T>(comparator3), //
						new StoreComparatorAdapter<T>(comparator4), //
						new StoreComparatorAdapter<T>(comparator5) };
			}
			return comparators;
		}

		@Override
		public TypedProperty<?>[][] getPropertyPaths() {
			// New outer array per call, inner key paths shared.
			return new TypedProperty[][] { keys0, keys1, keys2, keys3, keys4, keys5 };
		}

		@Override
		public String[] getFieldNames() {
			if (names == null) {
				// Six names in key order, computed once.
				names = new String[] { PropertyPaths.toDottedName(keys0), PropertyPaths.toDottedName(keys1),
						PropertyPaths.toDottedName(keys2), PropertyPaths.toDottedName(keys3), PropertyPaths.toDottedName(keys4),
						PropertyPaths.toDottedName(keys5) };
			}
			return names;
		}
	}

	/**
	 * Seven-key chain with fields for each key path and comparator.
	 */
	static final class Chain7<T> extends StoreComparatorChain<T> {
		private final TypedProperty<?>[] keys0;
		private final RetrievingComparator<BitStructStore<?>> comparator0;
		private final TypedProperty<?>[] keys1;
		private final RetrievingComparator<BitStructStore<?>> comparator1;
		private final TypedProperty<?>[] keys2;
		private final RetrievingComparator<BitStructStore<?>> comparator2;
		private final TypedProperty<?>[] keys3;
		private final RetrievingComparator<BitStructStore<?>> comparator3;
		private final TypedProperty<?>[] keys4;
		private final RetrievingComparator<BitStructStore<?>> comparator4;
		private final TypedProperty<?>[] keys5;
		private final RetrievingComparator<BitStructStore<?>> comparator5;
		private final TypedProperty<?>[] keys6;
		private final RetrievingComparator<BitStructStore<?>> comparator6;

		private RetrievingComparator<T>[] comparators;
		private String[] names;

		public Chain7(final TypedProperty<?>[] keys0, final RetrievingComparator<BitStructStore<?>> comparator0,
				final TypedProperty<?>[] keys1, final RetrievingComparator<BitStructStore<?>> comparator1,
				final TypedProperty<?>[] keys2, final RetrievingComparator<BitStructStore<?>> comparator2, //
				final TypedProperty<?>[] keys3, final RetrievingComparator<BitStructStore<?>> comparator3,
				final TypedProperty<?>[] keys4, final RetrievingComparator<BitStructStore<?>> comparator4,
				final TypedProperty<?>[] keys5, final RetrievingComparator<BitStructStore<?>> comparator5,
				final TypedProperty<?>[] keys6, final RetrievingComparator<BitStructStore<?>> comparator6) {
			this.keys0 = keys0;
			this.comparator0 = comparator0;
			this.keys1 = keys1;
			this.comparator1 = comparator1;
			this.keys2 = keys2;
			this.comparator2 = comparator2;
			this.keys3 = keys3;
			this.comparator3 = comparator3;
			this.keys4 = keys4;
			this.comparator4 = comparator4;
			this.keys5 = keys5;
			this.comparator5 = comparator5;
			this.keys6 = keys6;
			this.comparator6 = comparator6;
		}

		@Override
		public int compare(final T o1, final T o2) {
			// One store lookup per argument for the whole comparison.
			final BitStructStore store1 = o1 == null
					? null
					: ((TypedStore) o1).$getStore();
			final BitStructStore store2 = o2 == null
					? null
					: ((TypedStore) o2).$getStore();

			final int compared0 = comparator0.compare(store1, store2);
			if (compared0 != 0) {
				return compared0;
			}

			final int compared1 = comparator1.compare(store1, store2);
			if (compared1 != 0) {
				return compared1;
			}

			final int compared2 = comparator2.compare(store1, store2);
			if (compared2 != 0) {
				return compared2;
			}

			final int compared3 = comparator3.compare(store1, store2);
			if (compared3 != 0) {
				return compared3;
			}

			final int compared4 = comparator4.compare(store1, store2);
			if (compared4 != 0) {
				return compared4;
			}

			// The sixth key breaks ties left by keys 0 to 4.
			final int compared5 = comparator5.compare(store1, store2);
			if (compared5 != 0) {
				return compared5;
			}

			// Reached only when the first six keys all tie.
			final int compared6 = comparator6.compare(store1, store2);
			return compared6;
		}

		@Override
		public RetrievingComparator<T>[] getComparators() {
			if (comparators == null) {
				// Seven adapters in key order, cached after the first call.
				comparators = new RetrievingComparator[] {
						new StoreComparatorAdapter<T>(comparator0),//
						new StoreComparatorAdapter<T>(comparator1), //
						new StoreComparatorAdapter<T>(comparator2), //
						new StoreComparatorAdapter<T>(comparator3), //
						new StoreComparatorAdapter<T>(comparator4), //
						new StoreComparatorAdapter<T>(comparator5), //
						new StoreComparatorAdapter<T>(comparator6) };
			}
			return comparators;
		}

		@Override
		public TypedProperty<?>[][] getPropertyPaths() {
			// A new outer array is returned each time.
			return new TypedProperty[][] { keys0, keys1, keys2, keys3, keys4, keys5, keys6 };
		}

		@Override
		public String[] getFieldNames() {
			if (names == null) {
				// Seven dotted names, built once.
				names = new String[] { PropertyPaths.toDottedName(keys0), PropertyPaths.toDottedName(keys1),
						PropertyPaths.toDottedName(keys2), PropertyPaths.toDottedName(keys3), PropertyPaths.toDottedName(keys4),
						PropertyPaths.toDottedName(keys5), PropertyPaths.toDottedName(keys6) };
			}
			return names;
		}
	}

	/**
	 * Eight-key chain, the largest unrolled size; of() sends longer key lists to ChainN.
	 */
	static final class Chain8<T> extends StoreComparatorChain<T> {
		private final TypedProperty<?>[] keys0;
		private final RetrievingComparator<BitStructStore<?>> comparator0;
		private final TypedProperty<?>[] keys1;
		private final RetrievingComparator<BitStructStore<?>> comparator1;
		private final TypedProperty<?>[] keys2;
		private final RetrievingComparator<BitStructStore<?>> comparator2;
		private final TypedProperty<?>[] keys3;
		private final RetrievingComparator<BitStructStore<?>> comparator3;
		private final TypedProperty<?>[] keys4;
		private final RetrievingComparator<BitStructStore<?>> comparator4;
		private final TypedProperty<?>[] keys5;
		private final RetrievingComparator<BitStructStore<?>> comparator5;
		private final TypedProperty<?>[] keys6;
		private final RetrievingComparator<BitStructStore<?>> comparator6;
		private final TypedProperty<?>[] keys7;
		private final RetrievingComparator<BitStructStore<?>> comparator7;

		private RetrievingComparator<T>[] comparators;
		private String[] names;

		public Chain8(final TypedProperty<?>[] keys0, final RetrievingComparator<BitStructStore<?>> comparator0,
				final TypedProperty<?>[] keys1, final RetrievingComparator<BitStructStore<?>> comparator1,
				final TypedProperty<?>[] keys2, final RetrievingComparator<BitStructStore<?>> comparator2, //
				final TypedProperty<?>[] keys3, final RetrievingComparator<BitStructStore<?>> comparator3,
				final TypedProperty<?>[] keys4, final RetrievingComparator<BitStructStore<?>> comparator4,
				final TypedProperty<?>[] keys5, final RetrievingComparator<BitStructStore<?>> comparator5,
				final TypedProperty<?>[] keys6, final RetrievingComparator<BitStructStore<?>> comparator6,
				final TypedProperty<?>[] keys7, final RetrievingComparator<BitStructStore<?>> comparator7) {
			this.keys0 = keys0;
			this.comparator0 = comparator0;
			this.keys1 = keys1;
			this.comparator1 = comparator1;
			this.keys2 = keys2;
			this.comparator2 = comparator2;
			this.keys3 = keys3;
			this.comparator3 = comparator3;
			this.keys4 = keys4;
			this.comparator4 = comparator4;
			this.keys5 = keys5;
			this.comparator5 = comparator5;
			this.keys6 = keys6;
			this.comparator6 = comparator6;
			this.keys7 = keys7;
			this.comparator7 = comparator7;
		}

		@Override
		public int compare(final T o1, final T o2) {
			// Both stores are fetched once and reused by all eight steps.
			final BitStructStore store1 = o1 == null
					? null
					: ((TypedStore) o1).$getStore();
			final BitStructStore store2 = o2 == null
					? null
					: ((TypedStore) o2).$getStore();

			final int compared0 = comparator0.compare(store1, store2);
			if (compared0 != 0) {
				return compared0;
			}

			final int compared1 = comparator1.compare(store1, store2);
			if (compared1 != 0) {
				return compared1;
			}

			final int compared2 = comparator2.compare(store1, store2);
			if (compared2 != 0) {
				return compared2;
			}

			final int compared3 = comparator3.compare(store1, store2);
			if (compared3 != 0) {
				return compared3;
			}

			final int compared4 = comparator4.compare(store1, store2);
			if (compared4 != 0) {
				return compared4;
			}

			final int compared5 = comparator5.compare(store1, store2);
			if (compared5 != 0) {
				return compared5;
			}

			// The seventh key is consulted only when keys 0 to 5 tie.
			final int compared6 = comparator6.compare(store1, store2);
			if (compared6 != 0) {
				return compared6;
			}

			// The eighth key's result is final: zero only when every key ties.
			final int compared7 = comparator7.compare(store1, store2);
			return compared7;
		}

		@Override
		public RetrievingComparator<T>[] getComparators() {
			if (comparators == null) {
				// Eight adapters in key order, created on first request.
				comparators = new RetrievingComparator[] {
						new StoreComparatorAdapter<T>(comparator0),//
						new StoreComparatorAdapter<T>(comparator1), //
						new StoreComparatorAdapter<T>(comparator2), //
						new StoreComparatorAdapter<T>(comparator3), //
						new StoreComparatorAdapter<T>(comparator4), //
						new StoreComparatorAdapter<T>(comparator5), //
						new StoreComparatorAdapter<T>(comparator6), //
						new StoreComparatorAdapter<T>(comparator7) };
			}
			return comparators;
		}

		@Override
		public TypedProperty<?>[][] getPropertyPaths() {
			// Fresh outer array on each call, holding the constructor's key paths.
			return new TypedProperty[][] { keys0, keys1, keys2, keys3, keys4, keys5, keys6, keys7 };
		}

		@Override
		public String[] getFieldNames() {
			if (names == null) {
				// Eight names in key order, computed once and cached.
				names = new String[] { PropertyPaths.toDottedName(keys0), PropertyPaths.toDottedName(keys1),
						PropertyPaths.toDottedName(keys2), PropertyPaths.toDottedName(keys3), PropertyPaths.toDottedName(keys4),
						PropertyPaths.toDottedName(keys5), PropertyPaths.toDottedName(keys6), PropertyPaths.toDottedName(keys7) };
			}
			return names;
		}
	}
}
