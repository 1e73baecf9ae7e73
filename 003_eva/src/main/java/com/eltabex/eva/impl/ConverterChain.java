/*
 * Holds an ordered sequence of one-way weighted converters together with their summed cost, and
 * can check that the steps connect and build the chain that runs the other way. reverse depends on
 * isChainable. ConverterChainComparators orders chains by cost, getFirst and getLast.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.odm.weighted.OneWayWeightedConverter;
import com.eltabex.eva.odm.weighted.WeightedConverter;

import java.util.List;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ConverterChain {
	/**
	 * The first constructor keeps the array as given, so later changes to it show through;
	 * getConverters returns this same array.
	 */
	private final OneWayWeightedConverter<?, ?>[] converters;
	/**
	 * Computed once at construction; a null element fails there with a NullPointerException when
	 * its cost is read.
	 */
	private final int totalCost;

	public ConverterChain(OneWayWeightedConverter<?, ?>[] converters) {
		super();
		if (converters == null) {
			throw new IllegalArgumentException("[wUlCh1001]parameter null.");
		} else {
			this.converters = converters;
		}
		int a = 0;
		for (OneWayWeightedConverter<?, ?> f : converters) {
			a += f.cost();
		}
		this.totalCost = a;
	}

	public ConverterChain(List<OneWayWeightedConverter<?, ?>> converters) {
		super();
		if (converters == null) {
			throw new IllegalArgumentException("[wUlCh1002]parameter null.");
		}
		this.converters = new OneWayWeightedConverter<?, ?>[converters.size()];
		converters.toArray(this.converters);
		int a = 0;
		for (OneWayWeightedConverter<?, ?> f : converters) {
			a += f.cost();
		}
		this.totalCost = a;
	}

	public OneWayWeightedConverter<?, ?>[] getConverters() {
		return converters;
	}

	/**
	 * An empty chain counts as chainable. Each step must be a WeightedConverter or a
	 * ReversedWeightedConverter, because only those can be turned around, and each step's output
	 * condition must equal the next step's input condition.
	 */
	public boolean isChainable() {
		OneWayWeightedConverter<?, ?> last = null;
		for (OneWayWeightedConverter<?, ?> ex : converters) {
			if (!(ex instanceof ReversedWeightedConverter)
					&& !(ex instanceof WeightedConverter)) {
				return false;
			}
			if (last == null) {
				last = ex;
			} else {
				if (!last.getOutCondition().equals(ex.getInCondition())) {
					return false;
				}
				last = ex;
			}
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	public ConverterChain reverse() {
		if (!isChainable()) {
			return null;
		}
		int count = converters.length;
		OneWayWeightedConverter<Object, Object>[] r = (OneWayWeightedConverter<Object, Object>[]) new OneWayWeightedConverter<?, ?>[count];
		for (int i = 0; i < count; i++) {
			if (converters[i] instanceof ReversedWeightedConverter) {
				r[count - i - 1] = (OneWayWeightedConverter<Object, Object>) ((ReversedWeightedConverter<Object, Object>) converters[i])
						.getWeighted();
			} else {
				r[count - i - 1] = new ReversedWeightedConverter<Object, Object>(
						(WeightedConverter<Object, Object>) converters[i]);
			}
		}
		return new ConverterChain(r);
	}

	public int size() {
		return converters.length;
	}

	public int cost() {
		return totalCost;
	}

	public OneWayWeightedConverter<?, ?> getFirst() {
		return converters.length == 0 ? null : converters[0];
	}

	public OneWayWeightedConverter<?, ?> getLast() {
		return converters.length == 0 ? null : converters[converters.length - 1];
	}

	@Override
	public int hashCode() {
		// A plain sum ignores order, but equal chains still get equal hashes because equals
		// compares the converters position by position.
		int a = 0;
		for (OneWayWeightedConverter<?, ?> f : converters) {
			a += f.hashCode();
		}
		return a;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof ConverterChain)) {
			return false;
		}
		ConverterChain other = (ConverterChain) obj;
		OneWayWeightedConverter<?, ?>[] otherConverters = other.converters;
		int length = converters.length;
		if (length != otherConverters.length) {
			return false;
		} else {
			for (int i = 0; i < length; i++) {
				if (!converters[i].equals(otherConverters[i])) {
					return false;
				}
			}
		}
		return true;
	}
}
