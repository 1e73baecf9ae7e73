/*
 * Logical AND over several Filters. filter stops at the first member that rejects the pair, so
 * member order decides which filters run. combine returns a lone filter unwrapped and rejects an
 * empty list.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

/** A Filter that combines multiple Filters. */
@Obfuscate(Obfuscate.Reason.IMP)
final class AllOfFilterGroup<T>  implements FilterGroup<T>{

	public static <T>Filter<T> combine(Filter<T>... filters) {
		if(filters.length == 0)
			throw new IllegalArgumentException("[dCeAs1001]");
		
		if(filters.length == 1)
			return filters[0];

		return new AllOfFilterGroup<T>(filters);
	}

	private final Filter<T>[] filters;

	private final int baseWeight;

	private AllOfFilterGroup(Filter<T>... filters) {
		this.filters = filters;
		this.baseWeight = FilterSorts.totalWeight(filters);
	}

	@Override
	public boolean filter(T tester, T tested) {

		for(Filter<T> filter : filters)
			if(!filter.filter(tester, tested))
				return false;

		return true;
	}

	@Override
	public Filter<T>[] getFilters() {
		return filters;
	}

	@Override
	public int weight() {
		// The members' total weight plus one per member plus 5, so three filters totalling 10 give
		// 18.
		return baseWeight + filters.length + 5;  
	}

}
