package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.util.ComparabilityUtil;

/**
 * Factory for creating comparators for &#36;int values.
 */
@Obfuscate(Obfuscate.Reason.IMP)
public final class IntStoreComparatorFactory {

	private IntStoreComparatorFactory() {
		super();
	}

	/**
	 * Create a comparator for comparing the int value at a fixed index position.
	 * 
	 * @param index index of the field in store.
	 * @return created comparator, never &#36;null.
	 */
	public static StoreComparator ofIndex(final int index) {
		// Each call returns a new accessor. The index is not checked here, so a bad index only
		// fails when a store is read.
		return new IntIndexAccessor(index);
	}

	/**
	 * Internal comparator having &#36;int value at a fixed index position as natural value.
	 */
	static final class IntIndexAccessor extends StoreComparator {

		private final int index;

		/**
		 * Create an instance.
		 * 
		 * @param index the index of the field in store.
		 */
		public IntIndexAccessor(final int index) {
			super();
			this.index = index;
		}

		public int compareAt(final BitStructStore<?> store1, final BitStructStore<?> store2) {
			// Both stores must be non-null, or this throws NullPointerException. The order is
			// whatever ComparabilityUtil gives for the two int values.
			return ComparabilityUtil.compare(store1.getInt(this.index), store2.getInt(this.index));
		}

		public int intAt(final BitStructStore<?> store) {
			return store.getInt(this.index);
		}

		public Object valueAt(final BitStructStore<?> store) {
			return store.getInt(this.index);
		}

		@Override
		public int compare(final BitStructStore<?> obj1, final BitStructStore<?> obj2) {
			// Both arguments must be BitStructStore instances, or the cast throws
			// ClassCastException.
			return compareAt((BitStructStore) obj1, (BitStructStore) obj2);
		}

		@Override
		public int getInt(final BitStructStore<?> obj) {
			return intAt((BitStructStore) obj);
		}

		@Override
		public Object getMember(final BitStructStore<?> obj) {
			return valueAt((BitStructStore) obj);
		}

	}

}
