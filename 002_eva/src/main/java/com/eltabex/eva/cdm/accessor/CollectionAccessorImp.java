/*
 * Declares the implementation side of the collection accessor. Every operation takes a
 * CollectionMapper over element entities E as its first argument, followed by the same owner ref
 * and arguments as the public form. Two members have no public counterpart: createCollection from
 * an ElementIterator of entities, and getElementIterator, which goes from a collection back to its
 * entities.
 */
package com.eltabex.eva.cdm.accessor;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.orm.CollectionMapper;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.sql.SelectOption;

@DontObfuscate(DontObfuscate.Reason.CGIMP)
public interface CollectionAccessorImp<C, E>
{
	public boolean insert(
					CollectionMapper<E> mapper, 
					Object ref, 
					Object element1
					);
	
	public boolean insert(
					CollectionMapper<E> mapper, 
					Object ref, 
					Object element1, 
					Object element2
					);
	
	public boolean insert(
					CollectionMapper<E> mapper, 
					Object ref, 
					Object element1, 
					Object element2, 
					Object element3
					);

	public boolean insert(
					CollectionMapper<E> mapper, 
					Object ref, 
					Object... elements
					);
	
	public boolean delete(
					CollectionMapper<E> mapper, 
					Object ref, 
					Object element1
					);

	public boolean delete(
					CollectionMapper<E> mapper, 
					Object ref, 
					Object element1,
					Object element2
					);

	public boolean delete(
					CollectionMapper<E> mapper, 
					Object ref, 
					Object element1,
					Object element2,
					Object element3
					);

	public boolean delete(
					CollectionMapper<E> mapper, 
					Object ref,
					Object... elements
					);
	
	public int deleteAll(
					CollectionMapper<E> mapper, 					
					Object ref
					);

	/**
	 * Builds a collection for ref from no entities. The array converters below return an empty
	 * array of the mapped component type here, registered with ref as owner.
	 */
	public C createCollection(
					CollectionMapper<E> mapper, 
					Object ref
					);

	/**
	 * The array converters below send select and selectAll results through the same code this
	 * method uses. A collection built from a given iterator here is therefore shaped the same as
	 * one read by a query.
	 */
	public C createCollection(
					CollectionMapper<E> mapper, 
					Object ref, 
					ElementIterator<E> entities
					);

	/**
	 * The reverse of createCollection. The array converters below throw
	 * UnsupportedOperationException for it.
	 */
	public Iterable<E> getElementIterator(
					CollectionMapper<E> mapper, 
					C collection
					);

	public C selectAll(
					CollectionMapper<E> mapper, 
					Object ref, 					
					EagerToGet eager,
					SelectOption option
					);

	public C selectAll(
					CollectionMapper<E> mapper, 
					Object ref, 					
					EagerToGet eager
					);
	
	public C select(
					CollectionMapper<E> mapper, 
					Object ref, 					 
					boolean byKey, 
					EagerToGet eager,
					ConditionObj conditionObj,
					SelectOption option
					);
	
	public C select(
					CollectionMapper<E> mapper, 
					Object ref, 					 
					boolean byKey, 
					EagerToGet eager,
					ConditionObj conditionObj
					);

	public int count(
					CollectionMapper<E> mapper, 
					Object ref,
					boolean byKey, 
					ConditionObj conditionObj
					);
}
