/*
 * Defines two orderings of ConverterChain. Both put lower total cost first, then break ties using
 * the first step's input condition and the last step's output condition: first equality, then
 * assignability, finally type names. forwardOrder settles ties on outputs before inputs, and
 * reverseOrder on inputs before outputs. Both call methods on the results of getFirst and getLast,
 * so an empty chain in a comparison fails with a NullPointerException.
 */
package com.eltabex.eva.impl;

import com.eltabex.eva.anno.Obfuscate;
import com.eltabex.eva.odm.AbstractConverterManager;
import com.eltabex.eva.odm.weighted.OneWayWeightedConverter;
import com.eltabex.eva.util.ComparabilityUtil;

import java.util.Comparator;

@Obfuscate(Obfuscate.Reason.IMP)
public final class ConverterChainComparators {
	private ConverterChainComparators() {
	}

	/**
	 * Example: chains of cost 3 and 5 compare as -1, so the cheaper chain sorts first; only chains
	 * of equal cost go on to the condition checks.
	 */
	public final static Comparator<ConverterChain> forwardOrder = new Comparator<ConverterChain>() {

		@Override
		public int compare(ConverterChain left, ConverterChain right) {
			int a = left.cost();
			int b = right.cost();
			if (a > b) {
				return 1;
			} else if (a < b) {
				return -1;
			}
			OneWayWeightedConverter<?, ?> leftLast = left.getLast();
			OneWayWeightedConverter<?, ?> rightLast = right.getLast();
			OneWayWeightedConverter<?, ?> leftFirst = left.getFirst();
			OneWayWeightedConverter<?, ?> rightFirst = right.getFirst();
			// Same final output: the inputs decide. If the inputs are equal too, the first steps'
			// validatorKey values are compared, then the last steps' values.
			if (leftLast.getOutCondition().equals(rightLast.getOutCondition())) {
				if (leftFirst.getInCondition().equals(rightFirst.getInCondition())) {
					int a1 = leftFirst.validatorKey();
					int b1 = rightFirst.validatorKey();
					if (a1 > b1) {
						return 1;
					} else if (a1 < b1) {
						return -1;
					} else {
						int a2 = leftLast.validatorKey();
						int b2 = rightLast.validatorKey();
						return ComparabilityUtil.compare(a2, b2);
					}
				} else if (AbstractConverterManager.isAssignableFrom_in(leftFirst, rightFirst)) {
					return 1;
				} else if (AbstractConverterManager.isAssignableFrom_in(rightFirst, leftFirst)) {
					return -1;
				} else {
					// Unrelated inputs are ordered by type name, so the result stays
					// deterministic.
					return leftFirst.getInCondition().getType().getName()
							.compareTo(rightFirst.getInCondition().getType()
									.getName());
				}
			} else if (leftFirst.getInCondition().equals(rightFirst.getInCondition())) {
				if (AbstractConverterManager.isAssignableFrom_out(leftLast, rightLast)) {
					return -1;
				} else if (AbstractConverterManager.isAssignableFrom_out(rightLast, leftLast)) {
					return 1;
				} else {
					return leftLast.getOutCondition().getType().getName()
							.compareTo(rightLast.getOutCondition().getType()
									.getName());
				}
			} else {
				// Neither end is equal: output assignability decides first, then input
				// assignability, then the output type name.
				if (AbstractConverterManager.isAssignableFrom_out(leftLast, rightLast)) {
					return -1;
				} else if (AbstractConverterManager.isAssignableFrom_out(rightLast, leftLast)) {
					return 1;
				} else if (AbstractConverterManager.isAssignableFrom_in(leftFirst, rightFirst)) {
					return 1;
				} else if (AbstractConverterManager.isAssignableFrom_in(rightFirst, leftFirst)) {
					return -1;
				} else {
					return leftLast.getOutCondition().getType().getName()
							.compareTo(rightLast.getOutCondition().getType()
									.getName());
				}
			}
		}
	};

	/**
	 * Same cost ordering as forwardOrder, but input equality is tested before output equality, and
	 * input assignability before output assignability.
	 * When assignability holds both ways, the result is the opposite of forwardOrder. The last
	 * fallback compares input type names instead of output type names.
	 */
	public final static Comparator<ConverterChain> reverseOrder = new Comparator<ConverterChain>() {

		@Override
		public int compare(ConverterChain left, ConverterChain right) {
			int a = left.cost();
			int b = right.cost();
			if (a > b) {
				return 1;
			} else if (a < b) {
				return -1;
			}
			OneWayWeightedConverter<?, ?> leftLast = left.getLast();
			OneWayWeightedConverter<?, ?> rightLast = right.getLast();
			OneWayWeightedConverter<?, ?> leftFirst = left.getFirst();
			OneWayWeightedConverter<?, ?> rightFirst = right.getFirst();
			// Same structure as forwardOrder with the input check first; when both conditions are
			// equal, the tie again falls to the validatorKey values.
			if (leftFirst.getInCondition().equals(rightFirst.getInCondition())) {
				if (leftLast.getOutCondition().equals(rightLast.getOutCondition())) {
					int a1 = leftFirst.validatorKey();
					int b1 = rightFirst.validatorKey();
					if (a1 > b1) {
						return 1;
					} else if (a1 < b1) {
						return -1;
					} else {
						int a2 = leftLast.validatorKey();
						int b2 = rightLast.validatorKey();
						return ComparabilityUtil.compare(a2, b2);
					}
				} else if (AbstractConverterManager.isAssignableFrom_out(rightLast, leftLast)) {
					return 1;
				} else if (AbstractConverterManager.isAssignableFrom_out(leftLast, rightLast)) {
					return -1;
				} else {
					return leftLast.getOutCondition().getType().getName()
							.compareTo(rightLast.getOutCondition().getType()
									.getName());
				}
			} else if (leftLast.getOutCondition().equals(rightLast.getOutCondition())) {
				// Different inputs, same output: when isAssignableFrom_in holds from right's first
				// step to left's, left sorts first.
				if (AbstractConverterManager.isAssignableFrom_in(rightFirst, leftFirst)) {
					return -1;
				} else if (AbstractConverterManager.isAssignableFrom_in(leftFirst, rightFirst)) {
					return 1;
				} else {
					return leftFirst.getInCondition().getType().getName()
							.compareTo(rightFirst.getInCondition().getType()
									.getName());
				}
			} else {
				if (AbstractConverterManager.isAssignableFrom_in(rightFirst, leftFirst)) {
					return -1;
				} else if (AbstractConverterManager.isAssignableFrom_in(leftFirst, rightFirst)) {
					return 1;
				} else if (AbstractConverterManager.isAssignableFrom_out(rightLast, leftLast)) {
					return 1;
				} else if (AbstractConverterManager.isAssignableFrom_out(leftLast, rightLast)) {
					return -1;
				} else {
					return leftFirst.getInCondition().getType().getName()
							.compareTo(rightFirst.getInCondition().getType()
									.getName());
				}
			}
		}
	};
}
