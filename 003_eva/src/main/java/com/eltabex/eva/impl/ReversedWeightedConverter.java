/*
 * Runs a WeightedConverter backwards as a one-way converter: to calls the wrapped from, the input
 * and output conditions are swapped, cost is passed through unchanged and validatorKey is negated.
 * ConverterChain.reverse creates these wrappers and unwraps them again.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.odm.Condition;
import com.eltabex.eva.odm.weighted.OneWayWeightedConverter;
import com.eltabex.eva.odm.weighted.WeightedConverter;

@Obfuscate(Obfuscate.Reason.IMP)
public class ReversedWeightedConverter<IN, OUT> extends
		OneWayWeightedConverter<IN, OUT> {
	private final WeightedConverter<OUT, IN> weighted;

	public ReversedWeightedConverter(WeightedConverter<OUT, IN> weighted) {
		super();
		if (weighted == null) {
			throw new IllegalArgumentException("[wUlIr1001]parameter null.");
		}
		this.weighted = weighted;
	}

	@Override
	public int cost() {
		return weighted.cost();
	}

	public WeightedConverter<OUT, IN> getWeighted() {
		return weighted;
	}

	@Override
	public OUT to(IN data) {
		return weighted.from(data);
	}

	@Override
	public Condition<IN> getInCondition() {
		return weighted.getOutCondition();
	}

	@Override
	public Condition<OUT> getOutCondition() {
		return weighted.getInCondition();
	}

	@Override
	public int hashCode() {
		// Hash and equality follow the wrapped converter, so two wrappers around equal converters
		// are equal.
		return weighted.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ReversedWeightedConverter)) {
			return false;
		}
		ReversedWeightedConverter<?, ?> other = (ReversedWeightedConverter<?, ?>) obj;
		return weighted.equals(other.weighted);
	}

	@Override
	public int validatorKey() {
		// Negated so the reverse direction gets its own key; for example, 4 becomes -4.
		return -weighted.validatorKey();
	}

	@Override
	public String toString() {
		// Built from the swapped conditions, so the text names the reverse direction's input
		// first.
		return "converter(i) of " + getInCondition().getName() + " to "
				+ getOutCondition().getName();
	}
}
