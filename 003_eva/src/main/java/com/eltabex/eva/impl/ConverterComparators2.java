package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.odm.AbstractConverterManager;
import com.eltabex.eva.odm.weighted.OneWayWeightedConverter;
import com.eltabex.eva.util.ComparabilityUtil;

import java.util.Comparator;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ConverterComparators2 {
	private ConverterComparators2() {
	}

	/**
	 * Cheaper chains sort first. Equal costs are broken on shared endpoints, then assignability of
	 * the endpoints, then type names.
	 */
	public final static Comparator<ConverterChain> forwardOrder = new Comparator<ConverterChain>() {

		@Override
		public int compare(ConverterChain arg0, ConverterChain arg1) {
			int a = arg0.cost();
			int b = arg1.cost();
			if (a > b) {
				return 1;
			} else if (a < b) {
				return -1;
			}
			// getFirst and getLast return null for an empty chain, so chains that tie on cost must
			// be non-empty here.
			OneWayWeightedConverter<?, ?> arg0l = arg0.getLast();
			OneWayWeightedConverter<?, ?> arg1l = arg1.getLast();
			OneWayWeightedConverter<?, ?> arg0f = arg0.getFirst();
			OneWayWeightedConverter<?, ?> arg1f = arg1.getFirst();
			// When outputs match, the inputs decide. When both ends match, the validator key of
			// the first step decides, then that of the last step.
			if (arg0l.getOutCondition().equals(arg1l.getOutCondition())) {
				if (arg0f.getInCondition().equals(arg1f.getInCondition())) {
					int a1 = arg0f.validatorKey();
					int b1 = arg1f.validatorKey();
					if (a1 > b1) {
						return 1;
					} else if (a1 < b1) {
						return -1;
					} else {
						int a2 = arg0l.validatorKey();
						int b2 = arg1l.validatorKey();
						return ComparabilityUtil.compare(a2, b2);
					}
				} else if (AbstractConverterManager.isAssignableFrom_in(arg0f, arg1f)) {
					return 1;
				} else if (AbstractConverterManager.isAssignableFrom_in(arg1f, arg0f)) {
					return -1;
				} else {
					// Unrelated input types still get a consistent order by class name.
					return arg0f.getInCondition().getType().getName()
							.compareTo(arg1f.getInCondition().getType()
									.getName());
				}
			} else if (arg0f.getInCondition().equals(arg1f.getInCondition())) {
				if (AbstractConverterManager.isAssignableFrom_out(arg0l, arg1l)) {
					return -1;
				} else if (AbstractConverterManager.isAssignableFrom_out(arg1l, arg0l)) {
					return 1;
				} else {
					return arg0l.getOutCondition().getType().getName()
							.compareTo(arg1l.getOutCondition().getType()
									.getName());
				}
			} else {
				if (AbstractConverterManager.isAssignableFrom_out(arg0l, arg1l)) {
					return -1;
				} else if (AbstractConverterManager.isAssignableFrom_out(arg1l, arg0l)) {
					return 1;
				} else if (AbstractConverterManager.isAssignableFrom_in(arg0f, arg1f)) {
					return 1;
				} else if (AbstractConverterManager.isAssignableFrom_in(arg1f, arg0f)) {
					return -1;
				} else {
					return arg0l.getOutCondition().getType().getName()
							.compareTo(arg1l.getOutCondition().getType()
									.getName());
				}
			}
		}
	};

	/**
	 * Same cost ordering as forwardOrder, but input equality is tested before output equality.
	 * When assignability holds both ways, the result is the opposite of forwardOrder. The last
	 * fallback compares input type names instead of output type names.
	 */
	public final static Comparator<ConverterChain> reverseOrder = new Comparator<ConverterChain>() {

		@Override
		public int compare(ConverterChain arg0, ConverterChain arg1) {
			int a = arg0.cost();
			int b = arg1.cost();
			if (a > b) {
				return 1;
			} else if (a < b) {
				return -1;
			}
			OneWayWeightedConverter<?, ?> arg0l = arg0.getLast();
			OneWayWeightedConverter<?, ?> arg1l = arg1.getLast();
			OneWayWeightedConverter<?, ?> arg0f = arg0.getFirst();
			OneWayWeightedConverter<?, ?> arg1f = arg1.getFirst();
			// Same inputs: the outputs decide, and on equal outputs the validator keys decide as
			// in forwardOrder.
			if (arg0f.getInCondition().equals(arg1f.getInCondition())) {
				if (arg0l.getOutCondition().equals(arg1l.getOutCondition())) {
					int a1 = arg0f.validatorKey();
					int b1 = arg1f.validatorKey();
					if (a1 > b1) {
						return 1;
					} else if (a1 < b1) {
						return -1;
					} else {
						int a2 = arg0l.validatorKey();
						int b2 = arg1l.validatorKey();
						return ComparabilityUtil.compare(a2, b2);
					}
				} else if (AbstractConverterManager.isAssignableFrom_out(arg1l, arg0l)) {
					return 1;
				} else if (AbstractConverterManager.isAssignableFrom_out(arg0l, arg1l)) {
					return -1;
				} else {
					return arg0l.getOutCondition().getType().getName()
							.compareTo(arg1l.getOutCondition().getType()
									.getName());
				}
			} else if (arg0l.getOutCondition().equals(arg1l.getOutCondition())) {
				if (AbstractConverterManager.isAssignableFrom_in(arg1f, arg0f)) {
					return -1;
				} else if (AbstractConverterManager.isAssignableFrom_in(arg0f, arg1f)) {
					return 1;
				} else {
					return arg0f.getInCondition().getType().getName()
							.compareTo(arg1f.getInCondition().getType()
									.getName());
				}
			} else {
				if (AbstractConverterManager.isAssignableFrom_out(arg1l, arg0l)) {
					return 1;
				} else if (AbstractConverterManager.isAssignableFrom_out(arg0l, arg1l)) {
					return -1;
				} else if (AbstractConverterManager.isAssignableFrom_in(arg1f, arg0f)) {
					return -1;
				} else if (AbstractConverterManager.isAssignableFrom_in(arg0f, arg1f)) {
					return 1;
				} else {
					return arg0f.getInCondition().getType().getName()
							.compareTo(arg1f.getInCondition().getType()
									.getName());
				}
			}
		}
	};
}
