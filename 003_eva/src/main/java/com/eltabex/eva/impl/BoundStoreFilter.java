/*
 * Wraps a store filter with a fixed store that takes the tester's place: filter and matches ignore
 * the supplied tester and compare the bound value against the tested store. Direct value matching
 * is not supported, so filterDirectly always throws IllegalStateException.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class BoundStoreFilter implements StoreFilter {

	public final StoreFilter filter;
	public final BitStructStore<?> value;

	public BoundStoreFilter(StoreFilter filter, BitStructStore<?> value) {
		super();
		this.filter = filter;
		this.value = value;
	}

	public boolean matchesValue(BitStructStore tester, Object other) {
		throw new IllegalStateException("[fCeOr1001]");
	}

	public boolean matches(BitStructStore tester, BitStructStore tested) {
		return filter.filter(value, tested);
	}

	@Override
	public int weight() {
		return filter.weight() + 2;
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
