package com.eltabex.eva.cdm.cdc;

import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.cdm.AbstractCollectionConverter;
import com.eltabex.eva.cdm.collection.ListImp;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.cdm.entity.ListEntity;
import com.eltabex.eva.collection.ArrayListEy;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.impl.LazyList;
import com.eltabex.eva.orm.CollectionMapper;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.sql.SelectOption;

import java.util.List;

/**
 * The converter manage the relation between the List object and the list of the corresponding ListEntity objects.</br>
 * the list <=> the List entity objects <=> the table.    
 */
public class ListEntityListConverter extends AbstractCollectionConverter<List, ListEntity>
{
	/**
	 * The object of this class.
	 */
	public final static ListEntityListConverter INSTANCE = new ListEntityListConverter();
	
	/**
	 * @return the base class of entity.
	 */
	@Override
	public Class<ListEntity> entityType()
	{
		return ListEntity.class;
	}

	/**
	 * @return the entity with the given value and index inserted successfully or not.
	 */
	@Override
	public boolean insert(CollectionMapper<ListEntity> mapper, Object owner , Object key, Object value)
	{
		ListEntity entity = mapper.newObject();
		// The key must be an Integer index. Any other type throws a ClassCastException.
		entity.setIdx0((Integer)key);
		entity.setVal(value);
		
		return mapper.insert(owner, entity);
	}

	/**
	 * @return the entity at the given index deleted successfully or not.
	 */
	@Override
	public boolean delete(CollectionMapper<ListEntity> mapper, Object owner, Object key)
	{
		ListEntity entity = mapper.newObject();
		// Only the index is set, so the delete matches by position and not by value.
		entity.setIdx0((Integer)key);
		return mapper.delete(owner, true, entity);
	}

	
	/**
	 * @return an empty list.
	 */
	@Override
	public List createCollection(CollectionMapper<ListEntity> mapper, Object owner)
	{
		// The new list is empty and backed by an ArrayListEy.
		return new ListImp<ListEntity>(mapper, owner, new ArrayListEy<ListEntity>());
	}
	
	@Override
	public List createCollection(final CollectionMapper<ListEntity> mapper, final Object owner, final ElementIterator<ListEntity> els)
	{
		return new LazyList<ListEntity>(mapper, owner)
		{
			@Override
			protected ElementIterator<ListEntity> createIterator()
			{
				// Every call of createIterator returns the same els object given here.
				return els;
			}
		};
	}
	
	
	/**
	 * @return the objects of <T> for a list.
	 */
	@Override
	@SuppressWarnings({"rawtypes", "unchecked"})
	public Iterable<ListEntity> getElementIterator(CollectionMapper<ListEntity> mapper, List list)
	{
		// This uses newModification, not newObject as the other converters do. Iteration starts at
		// index 0.
		ListEntity entity = mapper.newModification();
		return new ListImp.ListEntityIterator(list, 0, entity);
	}
	
	/**
	 * @return a sub list with the given conditionObj.
	 */
	@Override
	public List select(final CollectionMapper<ListEntity> mapper, final Object owner,final boolean owned,final EagerToGet eager, final ConditionObj conditionObj, final SelectOption option)
	{
		return new LazyList<ListEntity>(mapper, owner)
		{

			@Override
			protected ElementIterator<ListEntity> createIterator()
			{
				// The condition is built only when the lazy list first needs its iterator. The
				// caller's condition becomes the value matched.
				ConditionObj condition = this.mapper.newCondition();
				((ListEntity)condition.If(OP.THAT)).setVal(conditionObj);
				return this.mapper.select(this, owned,  eager, condition, option);
			}
		};
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List selectAll(final CollectionMapper<ListEntity> mapper, final Object owner, final EagerToGet eager, final SelectOption option)
	{
		return new LazyList<ListEntity>(mapper, owner)
		{
			@Override
			protected ElementIterator<ListEntity> createIterator()
			{
				// The lazy list itself, not owner, is passed, with the flag true.
				return this.mapper.selectAll(this, true, eager, option);
			}
		};
	}
	
	
	/**
	 * @return the number of elements which satisfies the conditionObj.
	 */
	@Override
	public int count(CollectionMapper<ListEntity> mapper, Object owner, boolean byKey, ConditionObj conditionObj)
	{
		// The caller's condition is wrapped as the entity's value and the count runs at once.
		final ConditionObj condition = mapper.newCondition();
		((ListEntity)condition.If(OP.THAT)).setVal(conditionObj);
		
		return mapper.count(owner, byKey, condition);
	}
}
