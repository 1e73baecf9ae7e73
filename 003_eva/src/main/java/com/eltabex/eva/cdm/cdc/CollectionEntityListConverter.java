package com.eltabex.eva.cdm.cdc;

import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.cdm.AbstractCollectionConverter;
import com.eltabex.eva.cdm.collection.CollectionImp;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.cdm.entity.CollectionEntity;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.impl.LazyCollection;
import com.eltabex.eva.orm.CollectionMapper;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.orm.imp.CollectionMapperInf;
import com.eltabex.eva.sql.SelectOption;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The converter manage the relation between the collection object and the list of the corresponding CollectionEntity objects.</br>
 * the list <=> the collection of entity objects <=> the table.    
 */
public class CollectionEntityListConverter extends AbstractCollectionConverter<Collection, CollectionEntity>
{
	/**
	 * The object of this class.
	 */
	public final static CollectionEntityListConverter INSTANCE = new CollectionEntityListConverter();
	
	/**
	 * @return the base class of entity.
	 */
	@Override
	public Class<CollectionEntity> entityType()
	{
		return CollectionEntity.class;
	}

	/**
	 * @return the entity with the given value inserted successfully or not.
	 */
	@Override
	public boolean insert(CollectionMapper<CollectionEntity> mapper, Object owner , Object value)
	{
		// The entity holds only the value. The mapper links it to owner.
		CollectionEntity entity = mapper.newObject();
		entity.setVal(value);
		return mapper.insert(owner, entity);
	}

	/**
	 * @return the entities with the given value deleted successfully or not.
	 */
	@Override
	public boolean delete(CollectionMapper<CollectionEntity> mapper, Object owner, Object value)
	{
		final CollectionMapperInf<CollectionEntity> mapperInf = (CollectionMapperInf<CollectionEntity>)mapper;
		CollectionEntity entity = mapperInf.newObject();
		entity.setVal(value);
		
		// The entity carries only the value and false is passed. The list converters set an index
		// and pass true.
		return mapperInf.delete(owner, false, entity);
	}
	
	
	/**
	 * @return the collection without element in it.
	 */
	@Override
	public Collection createCollection(CollectionMapper<CollectionEntity> mapper, Object owner)
	{
		// The new collection is empty and backed by a plain ArrayList.
		return new CollectionImp<CollectionEntity>(mapper, owner, new ArrayList<CollectionEntity>());
	}
	
	/**
	 * Create a collection with lazy elements.
	 * @return the collection with the elements.
	 */
	@Override
	public Collection createCollection(final CollectionMapper<CollectionEntity> mapper, final Object owner, final ElementIterator<CollectionEntity> elements)
	{
		// Every call of createElementIterator returns the same elements object given here.
		return new LazyCollection<CollectionEntity>(mapper, owner)
		{
			@Override
			protected ElementIterator<CollectionEntity> createElementIterator()
			{
				return elements;
			}
		};
	}
	
	/**
	 * @return the objects of <T> for a collection.
	 */
	@Override
	public Iterable<CollectionEntity> getElementIterator(CollectionMapper<CollectionEntity> mapper, Collection collection)
	{
		// A single entity from the mapper is given to the iterator for the whole collection.
		CollectionEntity entity = mapper.newObject();
		return new CollectionImp.CollectionEntityIterator(collection, entity);
	}
	
	/**
	 * @return a sub collection with the given conditionObj.
	 */
	@Override
	public Collection select(final CollectionMapper<CollectionEntity> mapper, Object owner,final boolean owned,  final EagerToGet eager, final ConditionObj conditionObj, final SelectOption option)
	{
		return new LazyCollection<CollectionEntity>(mapper, owner)
		{
			@Override
			protected ElementIterator<CollectionEntity> createElementIterator()
			{
				// The query is built only when the lazy collection asks for its iterator, not when
				// select returns. The caller's condition becomes the value the entity is matched
				// on.
				final ConditionObj condition = this.mapper.newCondition();
				((CollectionEntity)condition.If(OP.THAT)).setVal(conditionObj);

				return this.mapper.select(this, owned,  eager, condition, option);
			}
		};
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public Collection selectAll(CollectionMapper<CollectionEntity> mapper,Object owner, final EagerToGet eager, final SelectOption option)
	{
		return new LazyCollection<CollectionEntity>(mapper, owner)
		{
			
			@Override
			protected ElementIterator<CollectionEntity> createElementIterator()
			{
				// The lazy collection itself, not owner, is passed to the mapper. The flag is
				// false here, while both list converters pass true.
				return this.mapper.selectAll(this, false, eager, option);
			}
		};
	}
	
	/**
	 * @return the number of elements which satisfies the conditionObj.
	 */
	@Override
	public int count(CollectionMapper<CollectionEntity> mapper, Object owner, boolean byKey, ConditionObj conditionObj)
	{
		// The caller's condition is wrapped as the entity's value, as in select, but the count
		// runs at once.
		final ConditionObj condition = mapper.newCondition();
		((CollectionEntity)condition.If(OP.THAT)).setVal(conditionObj);
		
		return mapper.count(owner, byKey, condition);
	}
}
