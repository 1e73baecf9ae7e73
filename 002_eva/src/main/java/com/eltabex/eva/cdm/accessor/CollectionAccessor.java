/*
 * Declares the public operations on a mapped collection whose owner is passed as ref. Callers can
 * insert or delete elements, delete, select or count all of them or a filtered part, and create
 * the collection value of type C. Insert and delete each come as one-, two- and three-element
 * overloads plus a varargs form, and every parameter carries a @ParaName label equal to its Java
 * name.
 */
package com.eltabex.eva.cdm.accessor;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.anno.ParaName;
import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.orm.ORMRelation;
import com.eltabex.eva.sql.SelectOption;

@DontObfuscate(DontObfuscate.Reason.API)
public interface CollectionAccessor<C> extends ORMRelation
{
	/**
	 * The fixed-arity overloads let callers pass up to three elements without the array that the
	 * varargs form below creates. How the elements are read is left to the implementation.
	 */
	public boolean insert(
					@ParaName("ref") Object ref, 
					@ParaName("element1") Object element1
					);
	
	public boolean insert(
					@ParaName("ref") Object ref, 
					@ParaName("element1") Object element1, 
					@ParaName("element2") Object element2
					);

	public boolean insert(
					@ParaName("ref") Object ref, 
					@ParaName("element1") Object element1, 
					@ParaName("element2") Object element2, 
					@ParaName("element3") Object element3
					);

	public boolean insert(
					@ParaName("ref") Object ref, 
					@ParaName("elements") Object... elements
					);
	
	public boolean delete(
					@ParaName("ref") Object ref, 
					@ParaName("element1") Object element1
					);
	
	public boolean delete(
					@ParaName("ref") Object ref, 
					@ParaName("element1") Object element1,
					@ParaName("element2") Object element2
					);

	public boolean delete(
					@ParaName("ref") Object ref, 
					@ParaName("element1") Object element1,
					@ParaName("element2") Object element2,
					@ParaName("element3") Object element3
					);
	
	public boolean delete(
					@ParaName("ref") Object ref,
					@ParaName("elements") Object... elements
					);
	
	/**
	 * Unlike the boolean insert and delete results, clearing all elements reports an int.
	 */
	public int deleteAll(
					@ParaName("ref") Object ref
					);

	public C selectAll(
					@ParaName("ref") Object ref, 
					@ParaName("eager") EagerToGet eager
					);
	
	public C selectAll(
					@ParaName("ref") Object ref, 
					@ParaName("eager") EagerToGet eager, 
					@ParaName("option") SelectOption option
					);
	
	/**
	 * Unlike selectAll, this form narrows the result by a condition and a byKey flag. The overload
	 * below is the same call without option.
	 */
	public C select(
					@ParaName("ref") Object ref, 
					@ParaName("byKey") boolean byKey, 
					@ParaName("eager") EagerToGet eager, 
					@ParaName("condition") ConditionObj condition, 
					@ParaName("option") SelectOption option
					);

	public C select(
					@ParaName("ref") Object ref, 
					@ParaName("byKey") boolean byKey, 
					@ParaName("eager") EagerToGet eager, 
					@ParaName("condition") ConditionObj condition
					);

	public int countAll(
					@ParaName("ref") Object ref
					);

	/**
	 * Counts with the same byKey and condition pair that select takes, but takes no eager or
	 * option.
	 */
	public int count(
					@ParaName("ref") Object ref, 
					@ParaName("byKey") boolean byKey, 
					@ParaName("condition") ConditionObj condition
					);
	
	public C createCollection(
					@ParaName("ref") Object ref
					);
}
