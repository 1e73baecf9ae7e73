package com.eltabex.eva.cdm;

import com.eltabex.eva.anno.DontObfuscate;
import com.eltabex.eva.collection.WeakIdentityHashMap;
import com.eltabex.eva.orm.relation.ORMException;

/**
 * It regards the object for the array as the owner,</br>
 * and keeps the entity for each element held in the array.
 */
@DontObfuscate(DontObfuscate.Reason.API)
public final class ArrayOwnerEntityManager
{
	/**
	 * Each map is locked on itself. Every read and write below synchronizes on the map it uses.
	 */
	private final static WeakIdentityHashMap<Object, Object> arrays = new WeakIdentityHashMap<Object, Object>();
	private final static WeakIdentityHashMap<Object, Object> entitys = new WeakIdentityHashMap<Object, Object>();
	
	/**
	 * To prevent the outside from creating the object for this class.
	 */
	private ArrayOwnerEntityManager()
	{
		
	}
	
	/**
	 * Set the object as the owner to the array.
	 * 
	 * 
	 * @param owner the owner.
	 * @param array the array.
	 * 
	 */
	public static void setArrayOwner(Object owner, Object array)
	{
		Object entity;
		synchronized(arrays)
		{
			// The new owner is stored only when it does not conflict with the current one, so the
			// old owner stays in place when the exception below is thrown.
			entity = arrays.get(array);
			if((entity == null) || entity.equals(owner))
			{
				arrays.put(array, owner);
			}
		}
		// A null previous value means the array had no owner yet. Setting an owner equal to the
		// current one is allowed.
		if((entity != null) && !entity.equals(owner))
		{
			throw new ORMException("[eOMAr1001]" +
					"an object belongs to multiple owners.");
		}
	}
	
	/**
	 * Get the owner of the array.
	 * 
	 * @param array the array.
	 * @return the owner or null if no owner set to the array.
	 */
	public static Object getArrayOwner(Object array)
	{
		synchronized(arrays)
		{
			return arrays.get(array);
		}
	}
	
	/**
	 * Set the entity for element held in the array.</p>
	 * 
	 * @param element the element.
	 * @param entity the entity.
	 */
	public static void setElementEntity(Object element, Object entity)
	{
		
		synchronized(entitys)
		{
			// There is no conflict check here, so a later entity replaces an earlier one without
			// warning.
			entitys.put(element, entity);
		}
	}
	
	/**
	 * Get the entity for the element held in the array.</p>
	 * 
	 * @param element the element.
	 * @return the entity or null if no entity set to the element.
	 */
	public static Object getElementEntity(Object element)
	{
		synchronized(entitys)
		{
			return entitys.get(element);
		}
	}
}
