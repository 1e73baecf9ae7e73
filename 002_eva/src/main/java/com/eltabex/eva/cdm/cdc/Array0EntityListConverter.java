/*
 * Stores a one-dimensional array owned by ref as Array0Entity rows, each holding an index idx0 and
 * a value. Insert and delete build a fresh entity through the mapper, fill in its fields and hand
 * it to the mapper. Select, selectAll and the entity-based createCollection all pass the mapper's
 * entity iterator to elementIteratorToArray. That method places each value at its index, converts
 * the list to an array of the mapped node's component type, and registers ref as the array's owner
 * in ArrayOwnerEntityManager.
 */
package com.eltabex.eva.cdm.cdc;

import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.cdm.AbstractCollectionConverter;
import com.eltabex.eva.cdm.ArrayOwnerEntityManager;
import com.eltabex.eva.cdm.collection.CollectionImpInf;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.cdm.entity.Array0Entity;
import com.eltabex.eva.collection.ArrayListEx;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.orm.CollectionMapper;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.orm.imp.CollectionMapperInf;
import com.eltabex.eva.sql.SelectOption;

import java.util.Collections;
import java.util.List;

/**
 * CollectionConverter
 */
public class Array0EntityListConverter extends AbstractCollectionConverter<Object, Array0Entity>
{
	/**
	 * Shared instance; the class declares no fields of its own.
	 */
	public static final Array0EntityListConverter INSTANCE = new Array0EntityListConverter();
	
	@Override
	public Class<Array0Entity> entityType()
	{
		return Array0Entity.class;
	}

	/**
	 * element1 is read as the Integer index and element2 as the value, so insert(mapper, owner, 2,
	 * v) stores v at idx0 2. The nested-collection link and the manager registration below run
	 * after mapper.insert, whatever it returns.
	 */
	@Override
	public boolean insert(CollectionMapper<Array0Entity> mapper, Object ref, Object element1, Object element2)
	{
		// new entity
		Array0Entity entity = mapper.newObject();

		// index
		entity.setIdx0((Integer)element1);
		
		// value
		entity.setVal(element2);
		
		boolean result = mapper.insert(ref, entity);
		
		//   寄生を設定する場合
		if(entity.getVal() instanceof CollectionImpInf)
		{
			((CollectionImpInf)entity.getVal()).pervious(ref);
		}
		
		// entityをmanager登録
		ArrayOwnerEntityManager.setElementEntity(entity.getVal(), entity);
		
		return result;
	}
	
	/**
	 * The entity carries only idx0; its value stays unset.
	 */
	@Override
	public boolean delete(CollectionMapper<Array0Entity> mapper, Object ref, Object element)
	{
		// new entity
		Array0Entity entity = mapper.newObject();
		
		// index
		entity.setIdx0((Integer)element);
		
		return mapper.delete(ref, true, entity);
	}
	
	/**
	 * An owner with no rows still gets an array, empty and of the node's component type, and is
	 * registered as its owner.
	 */
	@Override
	public Object createCollection(CollectionMapper<Array0Entity> mapper, Object ref)
	{
		// 配列
		@SuppressWarnings("rawtypes")
		Object array = ArrayConverterUtil.toArray(Collections.EMPTY_LIST, ((CollectionMapperInf)mapper).node().getType().getComponentType());
		
		// owner設定
		ArrayOwnerEntityManager.setArrayOwner(ref, array);
		
		return array;
	}
	
	@Override
	public Object createCollection(CollectionMapper<Array0Entity> mapper, Object ref, ElementIterator<Array0Entity> entities)
	{
		return elementIteratorToArray(mapper, ref, entities);
	}
	
	@Override
	public Iterable<Array0Entity> getElementIterator(CollectionMapper<Array0Entity> mapper, Object collection)
	{
		// Arrays are not turned back into entities here; every call throws.
		throw new UnsupportedOperationException("[cOMAr1001]");
	}

	protected Object elementIteratorToArray
	(
		CollectionMapper<Array0Entity> mapper,
		Object ref,
		ElementIterator<Array0Entity> entities
	)
	{
		// ele
		List<Object> ele = new ArrayListEx<Object>();
				
		// 最初の要素で要素の種類を判定
		boolean firstNode = false;
		// Only the first entity sets these flags. Every element is therefore handled as the same
		// kind as the first, and CollectionImpInf is checked before the array test.
		boolean collectionElement = false;
		boolean arrayElement = false;
		
		
		try
		{
			// 値と繋ぐのはエンティティ
			for (Array0Entity entity : entities)
			{
				if(!firstNode)
				{
					firstNode = true;
					// 集合
					if(entity.getVal() instanceof CollectionImpInf)
					{
						collectionElement = true;
					}
					// 配列
					else if(entity.getVal().getClass().isArray())
					{
						arrayElement = true;
					}
				}
			
				// Values are placed by idx0, not by arrival order: an entity with idx0 3 fills
				// slot 3 of ele.
				ele.set(entity.getIdx0(), entity.getVal());
				
				// entityをmanager登録
				ArrayOwnerEntityManager.setElementEntity(entity.getVal(), entity);
			}
		}
		finally
		{
			// Disposed in finally so the iterator is released even when reading or placing a value
			// throws.
			entities.dispose();
		}

		// ele
		Class<?> type = ((CollectionMapperInf<Array0Entity>)mapper).node().getType().getComponentType();
		// The component type of the node's array type sets the element type of the result, e.g.
		// String for a String[] node.
		Object array = ArrayConverterUtil.toArray(ele, type);
				
		if(collectionElement)
		{
			// 寄生collectionをownerを設定
			ArrayConverterUtil.setCollectionOwner(array, type);
		}
		else if(arrayElement)
		{
			ArrayConverterUtil.setArrayOwner(array, type);	
		}
		
		// owner設定
		ArrayOwnerEntityManager.setArrayOwner(ref, array);
		
		return array;
	}
	
	/**
	 * The caller's condition is nested as the val of a fresh mapper condition under OP.THAT, so it
	 * sits on the entity's value field. Count below wraps it the same way.
	 */
	@Override
	public Object select(CollectionMapper<Array0Entity> mapper, Object ref, boolean byKey, EagerToGet eager, ConditionObj conditionObj, SelectOption option)
	{
		// owner criteriaはchild wrapping
		ConditionObj wrap = mapper.newCondition();
		((Array0Entity)wrap.If(OP.THAT)).setVal(conditionObj);
		
		// Iterator
		return elementIteratorToArray(mapper, ref, mapper.select(ref, byKey, eager, wrap, option));
	}

	/**
	 * Always passes true for the flag that select takes from its byKey argument.
	 */
	@Override
	public Object selectAll(CollectionMapper<Array0Entity> mapper, Object ref, EagerToGet eager, SelectOption option)
	{
		// Iterator
		return elementIteratorToArray(mapper, ref, mapper.selectAll(ref, true, eager, option));
	}

	@Override
	public int count(CollectionMapper<Array0Entity> mapper, Object ref, boolean byKey,ConditionObj conditionObj)
	{
		// owner criteriaはchild wrapping
		ConditionObj wrap = mapper.newCondition();
		((Array0Entity)wrap.If(OP.THAT)).setVal(conditionObj);
		
		
		return mapper.count(ref, byKey, wrap);
	}
}
