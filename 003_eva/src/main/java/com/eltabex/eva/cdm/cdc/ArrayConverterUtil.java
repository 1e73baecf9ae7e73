package com.eltabex.eva.cdm.cdc;

import com.eltabex.eva.cdm.ArrayOwnerEntityManager;
import com.eltabex.eva.cdm.collection.CollectionImpInf;
import com.eltabex.eva.collection.ArrayListEx;
import com.eltabex.eva.impl.TypeUtil2;

import java.lang.reflect.Array;
import java.util.List;

/**
 * It provides some tools for ArrayCollectionConverter. 
 */
final class ArrayConverterUtil
{
	/**
	 * Not for public.
	 */
	private ArrayConverterUtil()
	{
		
	}
	
	/**
	 * Convert the ArrayList<E> to E[].</P>
	 * 
	 * @param list the array list.
	 * @param clazz the component type of elements.
	 * @return the array.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Object toArray(List list, Class clazz)
	{
		// A null element is stored as the value TypeUtil2 gives for the component type. Array.set
		// cannot put null into a primitive array. For example, int.class with [3, null] gives an
		// int[] holding 3 and that default.
		int size = list.size();
		Object val = Array.newInstance(clazz, size);
		Object defaultObj = TypeUtil2.getDefaultValue(clazz);
		if(clazz.isArray())
		{
			
			Class pClz = clazz.getComponentType();
			for(int index=0;index<size;index++)
			{
				Object obj = list.get(index);
				// For an array component type, each non-null element must be a List. It is
				// converted one dimension lower. A [[1, 2], null] list with int[] becomes an
				// int[][] of length 2.
				obj = obj==null?defaultObj:toArray((List)obj, pClz);
				Array.set(val, index, obj);
			}
		}
		else
		{
			for(int index=0;index<size;index++)
			{
				Object obj = list.get(index);
				obj = obj==null?defaultObj:obj;
				Array.set(val, index, obj);
			}
		}
		return val;
	}
	
	/**
	 * Get the list from the list.</p>
	 * 
	 * If there is not list at the index, a list is created for the index.</p>
	 * 
	 * @param root the list holding the lists.
	 * @param index the index.
	 * @return the list.
	 */
	public static ArrayListEx getList(List root, int index)
	{
		
		// A null slot gets a new list stored back, so later calls for the same index return that
		// same list.
		ArrayListEx list = (ArrayListEx)root.get(index);
		if(list == null)
		{
			list = new ArrayListEx();
			root.set(index, list);
		}
		return list;
	}
	
	/**
	 * Set an array as the owner to all the collections held in it.</p>
	 * 
	 * @param array the array.
	 * @param clazz the component type.
	 */
	public static <T> void setCollectionOwner(Object array, Class<T> clazz)
	{
		// The outermost array is the owner at every depth.
		applyCollectionOwner(array, array, clazz);
	}
	
	/**
	 * Set the collections held in the array with the given owner.
	 * 
	 * @param owner the owner.
	 * @param obj the array.
	 * @param clazz the component type.
	 */
	@SuppressWarnings("unchecked")
	private static <T> void applyCollectionOwner(Object owner, Object obj, Class<T> clazz)
	{
		if(clazz.isArray())
		{
			Class pClz = clazz.getComponentType();
			int size = Array.getLength(obj);
			for(int index=0;index<size;index++)
			{
				// Each inner array is walked with one dimension less until the leaf elements are
				// reached.
				applyCollectionOwner(owner, Array.get(obj,index), pClz);
			}
		}
		else
		{
			int size = Array.getLength(obj);
			// Every leaf element must be a CollectionImpInf. Any other type throws a
			// ClassCastException, and a null element a NullPointerException.
			for(int index=0;index<size;index++)
			{
				((CollectionImpInf)Array.get(obj, index)).pervious(owner);
			}
		}
	}
	
	/**
	 * Set an array object as the owner to all its elements.</p>
	 * 
	 * @param array the array.
	 * @param clazz the component type.
	 */
	public static <T> void setArrayOwner(Object array, Class<T> clazz)
	{
		applyArrayOwner(array, array, clazz);
	}
	
	/**
	 * Set the array with the given owner.
	 * @param owner the owner.
	 * @param obj the array.
	 * @param clazz the component type.
	 */
	private static <T> void applyArrayOwner(Object owner, Object obj, Class<T> clazz)
	{
		if(clazz.isArray())
		{
			Class pClz = clazz.getComponentType();
			int size = Array.getLength(obj);
			for(int index=0;index<size;index++)
			{
				applyArrayOwner(owner, Array.get(obj,index), pClz);
			}
		}
		else
		{
			int size = Array.getLength(obj);
			for(int index=0;index<size;index++)
			{
				// Every leaf is registered with the outermost array as its owner. A leaf already
				// owned by a different object makes this throw an ORMException.
				ArrayOwnerEntityManager.setArrayOwner(owner, Array.get(obj, index));
			}
		}
	}
}
