package com.eltabex.eva.cdm.cdc;

import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.cdm.AbstractCollectionConverter;
import com.eltabex.eva.cdm.collection.ListImp;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.cdm.entity.ListSetEntity;
import com.eltabex.eva.collection.ArrayListEy;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.impl.LazyList;
import com.eltabex.eva.orm.CollectionMapper;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.sql.SelectOption;

import java.util.Set;

/**
 * The converter manage the relation between the Set of List object and the list of the corresponding ListSetEntity objects.</br>
 * the list <=> the Set of List entity objects <=> the table.    
 */
@SuppressWarnings({"rawtypes"})
public class ListSetEntityListConverter extends AbstractCollectionConverter<Set, ListSetEntity>
{
	/**
	 * The object of this class.
	 */
	public final static ListSetEntityListConverter INSTANCE = new ListSetEntityListConverter();
	
	/**
	 * @return the base class of entity.
	 */
	@Override
	public Class<ListSetEntity> entityType()
	{
		return ListSetEntity.class;
	}

	/**
	 * @return the entity with the given value inserted successfully or not.
	 */
	@Override
	public boolean insert(CollectionMapper<ListSetEntity> mapper, Object owner , Object value)
	{
		
		// The index comes from the adaptor's list, so any other owner, including null, is
		// rejected.
		if(!(owner instanceof TmpListToSetAdaptor))
		{
			throw new UnsupportedOperationException("[cOMLr1001]");
		}
		ListSetEntity entity = mapper.newObject();
		// The new element takes the current list size as its index, read before the insert. With 3
		// elements it gets index 3.
		entity.setIdx0(((TmpListToSetAdaptor)owner).getList().size());
		entity.setVal(value);
		
		return mapper.insert(owner, entity);
	}

	/**
	 * @return the entity with the given value deleted successfully or not.
	 */
	@Override
	public boolean delete(CollectionMapper<ListSetEntity> mapper, Object owner, Object value)
	{
		
		if(!(owner instanceof TmpListToSetAdaptor))
		{
			throw new UnsupportedOperationException("[cOMLr1002]");
		}
		final ListSetEntity entity = mapper.newObject();
		// The index is found with indexOf. A value not in the list gives -1, and that -1 is passed
		// on to the delete.
		entity.setIdx0(((TmpListToSetAdaptor)owner).getList().indexOf(value));
		
		return mapper.delete(owner, true, entity);
	}

	
	/**
	 * @return a empty collection.
	 */
	@Override
	public Set createCollection(CollectionMapper<ListSetEntity> mapper, Object owner)
	{
		// The Set is a view over an index-keeping ListImp, which is what lets insert and delete
		// work out positions.
		return new TmpListToSetAdaptor<ListSetEntity>(new ListImp<ListSetEntity>(mapper, owner, new ArrayListEy<ListSetEntity>()));
	}
	
	/**
	 * @return the collection with the elements.
	 */
	@Override
	public Set createCollection(final CollectionMapper<ListSetEntity> mapper, final Object owner, final ElementIterator<ListSetEntity> els)
	{
		// Every call of createIterator returns the same els object given here.
		LazyList<ListSetEntity> list = new LazyList<ListSetEntity>(mapper, owner)
		{
			@Override
			protected ElementIterator<ListSetEntity> createIterator()
			{
				return els;
			}
		};
		return new TmpListToSetAdaptor<ListSetEntity>(list);
	}
	
	/**
	 * @return the objects of <T> for a set.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public Iterable<ListSetEntity> getElementIterator(CollectionMapper<ListSetEntity> mapper, Set set)
	{
		// The set is iterated as a list starting at index 0, with one entity from the mapper.
		ListSetEntity entity = mapper.newObject();
		return new ListImp.ListEntityIterator(set, 0, entity);
	}
	
	/**
	 * @return a subSet with the given conditionObj.
	 */
	@Override
	public Set select(final CollectionMapper<ListSetEntity> mapper, final Object owner,final boolean owned,  final EagerToGet eager, final ConditionObj conditionObj, final SelectOption option)
	{
		LazyList<ListSetEntity> list = new LazyList<ListSetEntity>(mapper, owner)
		{
			
			
			@Override
			protected ElementIterator<ListSetEntity> createIterator()
			{
				// The condition is built only when the lazy list needs its iterator. The caller's
				// condition becomes the value matched.
				ConditionObj condition = this.mapper.newCondition();
				((ListSetEntity)condition.If(OP.THAT)).setVal(conditionObj);
				return this.mapper.select(this,owned,  eager, condition, option);
			}
		};
		return new TmpListToSetAdaptor<ListSetEntity>(list);
	}
	
	
	@SuppressWarnings("unchecked")
	@Override
	public Set selectAll(final CollectionMapper<ListSetEntity> mapper, final Object owner, final EagerToGet eager, final SelectOption option)
	{
		LazyList<ListSetEntity> list = new LazyList<ListSetEntity>(mapper, owner)
		{
			@Override
			protected ElementIterator<ListSetEntity> createIterator()
			{
				// The lazy list itself, not owner, is passed, with the flag true.
				return this.mapper.selectAll(this, true, eager, option);
			}
		};
		
		return new TmpListToSetAdaptor<ListSetEntity>(list);
	}
	
	/**
	 * @return the number of elements which satisfies the conditionObj.
	 */
	@Override
	public int count(CollectionMapper<ListSetEntity> mapper, Object owner, boolean byKey, ConditionObj conditionObj)
	{
		// The caller's condition is wrapped as the entity's value and the count runs at once.
		final ConditionObj condition = mapper.newCondition();
		((ListSetEntity)condition.If(OP.THAT)).setVal(conditionObj);
		
		return mapper.count(owner, byKey, condition);
	}
}
