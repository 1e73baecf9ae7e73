/*
 * Base one-way converter that supplies a readable toString, a default validatorKey and a shortcut
 * to the cached Condition of a class.
 */
package com.eltabex.eva.odm;

import com.eltabex.eva.anno.DontObfuscate;

@DontObfuscate(DontObfuscate.Reason.API)
public abstract class AbstractOneWayConverter<IN, OUT> implements OneWayConverter<IN, OUT> {
	@Override
	public String toString () {
		return new StringBuilder("converter of ")
			.append(getInCondition().getName()).append(" to ").append(getOutCondition().getName())
			.toString();
	}
	
	@Override
	public int validatorKey () {
		// Adds the input hash, the output hash and the class-name hash, so two converter classes
		// between the same conditions usually get different keys and both survive entry
		// de-duplication.
		return getInCondition().hashCode() + getOutCondition().hashCode() + getClass().getName().hashCode();
	}
	
	/* Helps
	 ************************************* */
	protected static final <T> Condition<T> getCondition (Class<T> clz) {
		return ConditionUtil.getCondition(clz);
	}
}
