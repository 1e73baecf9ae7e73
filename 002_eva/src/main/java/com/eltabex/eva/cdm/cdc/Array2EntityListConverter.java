/*
 * Stores a three-dimensional array owned by ref as Array2Entity rows, each holding indices idx0,
 * idx1 and idx2 and a value. Insert and delete fill a mapper-made entity and pass it to the
 * mapper. Select, selectAll and createCollection from entities all end in elementIteratorToArray.
 * That method nests values two list levels deep by their indices, converts them to an array of the
 * node's component type, and registers ref as owner in ArrayOwnerEntityManager. Element-value
 * conditions are wrapped under OP.THAT before select and count.
 */
package com.eltabex.eva.cdm.cdc;

import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.cdm.AbstractCollectionConverter;
import com.eltabex.eva.cdm.ArrayOwnerEntityManager;
import com.eltabex.eva.cdm.collection.CollectionImpInf;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.cdm.entity.Array2Entity;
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
public class Array2EntityListConverter extends AbstractCollectionConverter<Object, Array2Entity>
{
	/**
	 * Shared instance; the class declares no fields of its own.
	 */
	public static final Array2EntityListConverter INSTANCE = new Array2EntityListConverter();
	
	@Override
	public Class<Array2Entity> entityType()
	{
		return Array2Entity.class;
	}

	/**
	 * The varargs must hold three Integer indices then the value: insert(mapper, owner, 0, 1, 2,
	 * v) stores v at [0][1][2]. With fewer than four elements, indexing the array throws
	 * ArrayIndexOutOfBoundsException, and any extra elements are not read.
	 */
	@Override
	public boolean insert(CollectionMapper<Array2Entity> mapper, Object ref, Object... elements)
	{
		// new entity
		Array2Entity entity = mapper.newObject();

		// index
		entity.setIdx0((Integer)elements[0]);
		entity.setIdx1((Integer)elements[1]);
		entity.setIdx2((Integer)elements[2]);

		// value
		entity.setVal(elements[3]);
		
		// The nested-collection link and manager registration below follow this call whatever its
		// result.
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
	 * Three indices identify the element; the entity's value stays unset.
	 */
	@Override
	public boolean delete(CollectionMapper<Array2Entity> mapper, Object ref, Object element1, Object element2, Object element3)
	{
		// new entity
		Array2Entity entity = mapper.newObject();
		
		// index
		entity.setIdx0((Integer)element1);
		entity.setIdx1((Integer)element2);
		entity.setIdx2((Integer)element3);
		
		return mapper.delete(ref, true, entity);
	}
	
	/**
	 * An owner with no rows still receives an empty array of the component type, registered under
	 * ref.
	 */
	@Override
	public Object createCollection(CollectionMapper<Array2Entity> mapper, Object ref)
	{
		// 配列
		@SuppressWarnings("rawtypes")
		Object array = ArrayConverterUtil.toArray(Collections.EMPTY_LIST, ((CollectionMapperInf)mapper).node().getType().getComponentType());
		
		// owner設定
		ArrayOwnerEntityManager.setArrayOwner(ref, array);
				
		return array;
	}
	
	@Override
	public Object createCollection(CollectionMapper<Array2Entity> mapper, Object ref, ElementIterator<Array2Entity> entities)
	{
		return elementIteratorToArray(mapper, ref, entities);
	}
	
	@Override
	public Iterable<Array2Entity> getElementIterator(CollectionMapper<Array2Entity> mapper, Object collection)
	{
		// Arrays are not turned back into entities here; every call throws.
		throw new UnsupportedOperationException("[cOMAr1001]");
	}

	protected Object elementIteratorToArray
	(
		CollectionMapper<Array2Entity> mapper,
		Object ref,
		ElementIterator<Array2Entity> entities
	)
	{
		// ele
		List<List<Object>> eleList = new ArrayListEx<List<Object>>();
		
		// 最初の要素で要素の種類を判定
		boolean firstNode = false;
		// Only the first entity decides these flags, so all elements are treated as its kind.
		boolean collectionElement = false;
		boolean arrayElement = false;
		
		// 値と繋ぐのはエンティティ
		try
		{
			for (Array2Entity entity : entities)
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
				

				int idx0 = entity.getIdx0();
				int idx1 = entity.getIdx1();
				int idx2 = entity.getIdx2();
				
				// 配列の配列
				List<Object> grandParentList = ArrayConverterUtil.getList(eleList, idx0);
				List<Object> parentList = ArrayConverterUtil.getList(grandParentList, idx1);
				parentList.set(idx2, entity.getVal());
				
				// entityをmanager登録
				ArrayOwnerEntityManager.setElementEntity(entity.getVal(), entity);
			}
		}
		finally
		{
			// The finally block disposes of the iterator even when the loop throws.
			entities.dispose();
		}
		
		// ele
		Class<?> type = ((CollectionMapperInf<Array2Entity>)mapper).node().getType().getComponentType();
		// For a String[][][] node the component type is String[][], the type of each top-level
		// slot.
		Object array = ArrayConverterUtil.toArray(eleList, type);
		
		// Owner links for nested elements are applied to the finished array, based on the first
		// element's kind.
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
	 * The caller's condition is nested as val of a fresh condition's OP.THAT entity so it targets
	 * element values; count below wraps it the same way.
	 */
	@Override
	public Object select(CollectionMapper<Array2Entity> mapper, Object ref, boolean byKey, EagerToGet eager, ConditionObj conditionObj, SelectOption option)
	{
		// owner criteriaはchild wrapping
		ConditionObj wrap = mapper.newCondition();
		((Array2Entity)wrap.If(OP.THAT)).setVal(conditionObj);
		
		// Iterator
		return elementIteratorToArray(mapper, ref, mapper.select(ref, byKey, eager, wrap, option));
	}

	/**
	 * Passes true where select passes its byKey argument.
	 */
	@Override
	public Object selectAll(CollectionMapper<Array2Entity> mapper, Object ref, EagerToGet eager, SelectOption option)
	{
		// Iterator
		return elementIteratorToArray(mapper, ref, mapper.selectAll(ref, true, eager, option));
	}

	@Override
	public int count(CollectionMapper<Array2Entity> mapper, Object ref, boolean byKey, ConditionObj conditionObj)
	{
		// owner criteriaはchild wrapping
		ConditionObj wrap = mapper.newCondition();
		((Array2Entity)wrap.If(OP.THAT)).setVal(conditionObj);
		
		
		return mapper.count(ref, byKey, wrap);
	}
}
