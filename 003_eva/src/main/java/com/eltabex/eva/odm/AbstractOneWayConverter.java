/*
 * Gives one-way converters a name and a validator key built from their input and output
 * conditions, and lets subclasses get conditions for classes from a shared factory.
 */
package com.eltabex.eva.odm;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.impl.ConditionFactory5;

@DontObfuscate(DontObfuscate.Reason.API)
abstract public class AbstractOneWayConverter<IN, OUT> implements
		OneWayConverter<IN, OUT> {

	@Override
	public String toString() {
		return new StringBuilder("converter of ")
				.append(getInCondition().getName()).append(" to ")
				.append(getOutCondition().getName()).toString();
	}

	@Override
	public int validatorKey() {
		// The concrete class name is part of the key, so converters between the same types still
		// differ by class.
		return getInCondition().hashCode() + getOutCondition().hashCode()
				+ getClass().getName().hashCode();
	}

	protected static final <T> Condition<T> getCondition(Class<T> clz) {
		return ConditionFactory5.forType(clz);
	}
}
