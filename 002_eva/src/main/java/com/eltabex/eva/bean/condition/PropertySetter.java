package com.eltabex.eva.bean.condition;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.ParaName;

/**
 * Returned by {@link ConditionObj#IfSelf}: compares a property with another property of the same
 * record (for example {@code cond.IfSelf(OP.GREATER).theProperty("price", "cost")}) instead of with
 * a value.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public interface PropertySetter<T> {
	T theProperty(@ParaName("propertyName") String propertyName, @ParaName("anotherPropertyName") String anotherPropertyName);
}
