/*
 * Adds to PropertySetter and ConditionRef access to the recorded condition snapshots, the ordering
 * spec and ordering property names, the count of AND clauses, and positioning or removal by an int
 * pointer.
 */
package com.eltabex.eva.bean.condition;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bitstruct.impl.ComparatorSpec;
import com.eltabex.eva.bitstruct.impl.ConditionRef;
import com.eltabex.eva.bitstruct.impl.ConditionSnapshots;

public interface ConditionObjImp<T>
	extends 
		PropertySetter<T>, 
		ConditionRef<T>
{
	@DontObfuscate(value=DontObfuscate.Reason.CGIMP)
	ConditionSnapshots $getConditions();
	
	/**
	 * 获取排序规则
	 */
	ComparatorSpec<T> $orderBy();
	
	/**
	 * 创建排序规程
	 */
	ConditionObj<T> orderBy(ComparatorSpec<T> comp);
	
	String[] $orderByProperties();
	
	int $andClauses();
	
	void $ptr(int ptr);
	
	void $remove(int ptr);
}
