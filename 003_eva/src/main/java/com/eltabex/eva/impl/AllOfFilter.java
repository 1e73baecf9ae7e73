/*
 * Combines several store predicates into one filter on typed records that passes only when every
 * predicate passes. The allOf factories build an Impl, which unwraps both records to their
 * BitStructStore and runs the predicates in array order, stopping at the first rejection. Its
 * weight grows with the predicates' total weight and with their count.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class AllOfFilter<T> implements Filter<T> {

	@SuppressWarnings("unchecked")
	public static <T> AllOfFilter<T> allOf(FilterPredicate<BitStructStore, Object>... filters) {
		return new Impl<T>(filters);
	}

	public static <T> AllOfFilter<T> allOf(List<FilterPredicate<BitStructStore, Object>> filters) {
		return new Impl<T>(filters);
	}

	static final class Impl<T> extends AllOfFilter<T> {

		private final FilterPredicate<BitStructStore, Object>[] filters;

		private final int baseWeight;

		@SuppressWarnings("unchecked")
		public Impl(FilterPredicate<BitStructStore, Object>... filters) {
			super();
			this.filters = filters;
			// The varargs array is kept as passed rather than copied, so later writes to it by the
			// caller change this filter; the List constructor copies into its own array instead.
			this.baseWeight = FilterSorts.totalWeight(filters);
		}

		public Impl(List<FilterPredicate<BitStructStore, Object>> filters) {
			super();
			this.filters = new FilterPredicate[filters.size()];
			filters.toArray(this.filters);
			this.baseWeight = FilterSorts.totalWeight(this.filters);
		}

		@Override
		public boolean filter(T tester, T tested) {
			// A non-null argument must be a TypedStore or the cast throws ClassCastException; a
			// null record reaches each predicate as a null store.
			BitStructStore storeTester = tester == null ? null : ((TypedStore)tester).$getStore();
			BitStructStore storeTested = tested == null ? null : ((TypedStore)tested).$getStore();
			for (FilterPredicate<BitStructStore, Object> filter : filters) {
				if (!filter.filter(storeTester, storeTested)) {
					return false;
				}
			}
			// An empty predicate array also lands here, so it passes every pair.
			return true;
		}

		@Override
		public int weight() {
			return baseWeight + this.filters.length + 5;
		}

	}

}
