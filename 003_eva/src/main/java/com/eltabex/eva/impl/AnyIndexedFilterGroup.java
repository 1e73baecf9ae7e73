/*
 * Combines indexed filters so that a pair passes when any one of them accepts. Each filter takes
 * the entry of the tester's allV() list at its index() and gives that entry, with tested, to its
 * wrapped filter. Filters run in the order FilterSorts.sortByWeight leaves them.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.mv.MVControl;

import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
final class AnyIndexedFilterGroup<T> implements FilterGroup<T> {
	private final IndexedFilter<T>[] filters;
	private final int weight;

	@SuppressWarnings("unchecked")
	private AnyIndexedFilterGroup(final IndexedFilter<T>... filters) {
		this.filters = filters;
		FilterSorts.sortByWeight(filters);
		// For example, if filters[0] weighs 2 and three filters total 15, the weight is (2 + 15/3)
		// / 2 = 3 in integer division.
		this.weight = (filters[0].weight() + FilterSorts.totalWeight(filters)
				/ filters.length) / 2;
	}

	@SuppressWarnings("unchecked")
	public static <T> Filter<T> of(IndexedFilter<T>... filters){
		// At least one filter is required. A single filter is returned as it is, without the
		// composite's extra weight.
		if(filters.length==0){
			throw new IllegalArgumentException("[dCeOs1001]");
		}else if(filters.length==1){
			return filters[0];
		}else{
			return new AnyIndexedFilterGroup<>(filters);
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public boolean filter(final T tester, T tested) {	
		int length = filters.length;
		// tester must be an MVControl, and each index must fall inside its allV() list.
		MVControl o1 = (MVControl)tester;
		List ol = o1.allV();
		for (int i = 0; i < length; i++) {
			IndexedFilter s = (IndexedFilter) this.filters[i];
			Object o = ol.get(s.index());
			if (s.getWrapped().filter(o, tested)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public Filter<T>[] getFilters() {
		// Returns a fresh array of the inner filters, not the IndexedFilter wrappers.
		Filter<T>[] wrapped = new Filter[filters.length];
		int length = filters.length;
		for (int i = 0; i < length; i++) {
			wrapped[i] = (Filter) filters[i].getWrapped();
		}
		return wrapped;
	}

	@Override
	public int weight() {
		// Adds 5, plus 1 per filter, to the computed weight.
		return weight + filters.length + 5;
	}

}
