/*
 * Declares an ObjectStore whose methods each carry a @MethodPattern pattern with mode 10, named
 * after the condition methods such as If, Or, This, IfSelf and orderBy. Methods taking a @SelfArg
 * store receive the object as their first argument and return T.
 */
package com.eltabex.eva.bean.condition;

import com.eltabex.eva.condition.OP;
import com.eltabex.eva.bitstruct.impl.ComparatorSpec;
import com.eltabex.eva.bitstruct.impl.ConditionSnapshots;
import com.eltabex.eva.bitstruct.impl.MethodPattern;
import com.eltabex.eva.bitstruct.impl.ObjectStore;
import com.eltabex.eva.bitstruct.impl.SelfArg;

public interface ConditionObjStoreInf<T>
	extends 
		ObjectStore<T>
{
	/**
	 * Patterns for dollar-prefixed names put a backslash before the $, so that, read as a regular
	 * expression, they match a literal dollar rather than end of input.
	 */
	@MethodPattern(pattern="\\$getConditions", mode=10)
	public ConditionSnapshots $getConditions();

	@MethodPattern(pattern="\\$andClauses", mode=10)
	public int $andClauses();

	@MethodPattern(pattern="\\$ptr", mode=10)
	public void $ptr(int index);

	@MethodPattern(pattern="\\$remove", mode=10)
	public void $remove(int index);

	@MethodPattern(pattern="If", mode=10)
	public T $If(@SelfArg T store, OP op);

	@MethodPattern(pattern="This", mode=10)
	public T $This(@SelfArg T store);

	@MethodPattern(pattern="Or", mode=10)
	public T $Or(@SelfArg T store);

	/**
	 * Both orderBy overloads share one pattern and differ only in their parameter after the store:
	 * property names or a ComparatorSpec.
	 */
	@MethodPattern(pattern="orderBy", mode=10)
	public T orderBy(@SelfArg T store, String...properties);
	
	@MethodPattern(pattern="orderBy", mode=10)
	public T orderBy(@SelfArg T store, ComparatorSpec<T> comparators);

	/**
	 * The escaped dollar keeps this pattern distinct from the plain orderBy pattern above.
	 */
	@MethodPattern(pattern="\\$orderBy", mode=10)
	public ComparatorSpec<T> $orderBy();

	@MethodPattern(pattern="\\$orderByProperties", mode=10)
	public String[] $orderByProperties();

	@MethodPattern(pattern="IfSelf", mode=10)
	public T IfSelf(@SelfArg T store, OP op);
	
	/**
	 * Takes a property name plus a join table name besides the store.
	 */
	@MethodPattern(pattern="theProperty", mode=10)
	public T theProperty(@SelfArg T store, String name, String joinTableName);
}
