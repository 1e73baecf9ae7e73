/*
 * Chains bound store filters into one store filter that accepts a tested store only when every
 * bound filter accepts it, each comparing its own fixed store against the tested one. The tester
 * passed in is ignored, direct value matching always throws, and the weight is computed once and
 * then reused.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public abstract class ChainFilter implements StoreFilter {

	public static ChainFilter of(BoundStoreFilter... filters) {
		return new Impl(filters);
	}

	static final class Impl extends ChainFilter {

		private final BoundStoreFilter[] filters;

		// computed lazily on the first call to weight()
		private int cachedWeight = -1;

		public Impl(BoundStoreFilter... filters) {
			super();
			this.filters = filters;
		}

		public boolean matchesValue(BitStructStore tester, Object other) {
			throw new IllegalStateException("[fCeNr1001]");
		}

		public boolean matches(BitStructStore tester, BitStructStore tested) {
			for (BoundStoreFilter filter : filters) {
				// Calls the inner filter with the bound value directly, bypassing
				// BoundStoreFilter.matches; an empty chain accepts every store.
				if (!filter.filter.filter(filter.value, tested)) {
					return false;
				}
			}
			return true;
		}

		@Override
		public int weight() {
			if (this.cachedWeight < 0) {
				int sum = 0;
				for (BoundStoreFilter filter : filters) {
					// Sums the inner filters' weights, not each wrapper's weight with its own +2,
					// then adds 2 once: inner weights 7 and 9 give 18.
					sum += filter.filter.weight();
				}
				sum += 2;
				cachedWeight = sum;
			}
			return this.cachedWeight;
		}

		@Override
		public boolean filterDirectly(BitStructStore tester, Object other) {
			return matchesValue(tester, other);
		}

		@Override
		public boolean filter(BitStructStore tester, BitStructStore tested) {
			return matches(tester, tested);
		}

	}

}
