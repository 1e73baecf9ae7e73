/*
 * Combines several store predicates into one filter on typed records that passes when at least one
 * predicate passes. Impl unwraps both records to their BitStructStore and tries the predicates in
 * array order, returning on the first acceptance. Its base weight is half the predicates' total
 * weight, and the count of predicates plus 5 is added on top.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class AnyFilter<T> implements Filter<T> {

	@SuppressWarnings("unchecked")
	public static <T> AnyFilter<T> anyOf(FilterPredicate<BitStructStore, Object>... filters) {
		return new Impl<T>(filters);
	}

	public static <T> AnyFilter<T> anyOf(List<FilterPredicate<BitStructStore, Object>> filters) {
		return new Impl<T>(filters);
	}

	static final class Impl<T> extends AnyFilter<T> {

		private final FilterPredicate<BitStructStore, Object>[] filters;

		private final int baseWeight;

		@SuppressWarnings("unchecked")
		public Impl(FilterPredicate<BitStructStore, Object>... filters) {
			super();
			this.filters = filters;
			// Shifting right by one halves the total and rounds down, e.g. 21 becomes 10.
			this.baseWeight = FilterSorts.totalWeight(filters) >> 1;
		}

		public Impl(List<FilterPredicate<BitStructStore, Object>> filters) {
			super();
			this.filters = new FilterPredicate[filters.size()];
			filters.toArray(this.filters);
			this.baseWeight = FilterSorts.totalWeight(this.filters) >> 1;
		}

		@Override
		public boolean filter(T tester1, T tested1) {
			BitStructStore tester = tester1 == null ? null : ((TypedStore)tester1).$getStore();
			BitStructStore tested = tested1 == null ? null : ((TypedStore)tested1).$getStore();
			for (FilterPredicate<BitStructStore, Object> filter : filters) {
				if (filter.filter(tester, tested)) {
					return true;
				}
			}
			// Reached when no predicate accepts, which includes an empty predicate list.
			return false;
		}

		@Override
		public int weight() {
			return baseWeight + this.filters.length + 5;
		}

	}

}
