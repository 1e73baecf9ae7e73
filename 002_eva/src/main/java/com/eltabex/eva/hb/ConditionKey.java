/*
 * Wraps a non-null ConditionObj so it can serve as a key in hashed or sorted maps. Ordering,
 * hashing and equality all delegate to the strict methods of ConditionObjImp. Each method casts
 * the wrapped condition to ConditionObjImp, so any other implementation fails at first use.
 * Passing null to the constructor throws IllegalArgumentException.
 */
package com.eltabex.eva.hb;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.bean.condition.ConditionObjImp;

@DontObfuscate(DontObfuscate.Reason.API)
public class ConditionKey implements Comparable<ConditionKey> {
	
	public ConditionKey(final ConditionObj condition) {
		if (condition == null) {
			throw new IllegalArgumentException("[hCICy1001]parameter null.");
		}
		this.condition = condition;
	}

	protected final ConditionObj condition;
	
	@Override
	public int compareTo(ConditionKey o) {
		return((ConditionObjImp) this.condition).$strictlyCompareTo(o.condition);
	}

	@Override
	public int hashCode() {
		return ((ConditionObjImp) condition).$strictlyHashcode();
	}
	
	@Override
	public boolean equals(final Object obj) {
		if (!(obj instanceof ConditionKey)) {
			return false;
		}
		
		final ConditionKey other = (ConditionKey) obj;
		final ConditionObjImp impCondition = (ConditionObjImp) this.condition;
		return impCondition.$strictlyEquals(other.condition);
	}
	
	@Override
	public String toString() {
		return condition.toString();
	}
}
