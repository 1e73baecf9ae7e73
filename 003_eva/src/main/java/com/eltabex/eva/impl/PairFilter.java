/*
 * Accepts a tested store only when two filters, each paired with its own fixed store in place of
 * the tester, both accept it. The supplied tester is ignored, direct value matching always throws
 * IllegalStateException, and the weight is the two filters' weights plus 2.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;

@Obfuscate(Obfuscate.Reason.IMP)
public class PairFilter implements StoreFilter {

	private final StoreFilter leftFilter;
	private final StoreFilter rightFilter;
	private final BitStructStore<?> leftValue;
	private final BitStructStore<?> rightValue;

	public PairFilter(StoreFilter leftFilter, StoreFilter rightFilter, BitStructStore<?> leftValue,
                      BitStructStore<?> rightValue) {
		super();
		this.leftFilter = leftFilter;
		this.rightFilter = rightFilter;
		this.leftValue = leftValue;
		this.rightValue = rightValue;
	}

	@Override
	public int weight() {
		return leftFilter.weight() + rightFilter.weight() + 2;
	}

	public boolean matchesValue(BitStructStore tester, Object other) {
		throw new IllegalStateException("[fCeTr1001]");
	}

	public boolean matches(BitStructStore tester, BitStructStore tested) {
		// The && means the left filter always runs and the right one runs only after the left
		// accepts.
		return this.leftFilter.filter(leftValue, tested) && this.rightFilter.filter(rightValue, tested);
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
