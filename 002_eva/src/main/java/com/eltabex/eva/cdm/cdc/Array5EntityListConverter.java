/*
 * Stores an owner's multi-dimensional array as Array5Entity rows, each with six Integer indices
 * and one element value. insert persists one element at a given index tuple, and delete removes
 * the row at that tuple. select, selectAll and createCollection with an iterator all rebuild the
 * whole array through elementIteratorToArray. That method fills nested lists from the row indices,
 * converts them to an array of the node's component type, and registers the array with
 * ArrayOwnerEntityManager under the owner. Conditions given to select and count are attached to
 * the element value.
 */
package com.eltabex.eva.cdm.cdc;

import com.eltabex.eva.bean.condition.ConditionObj;
import com.eltabex.eva.cdm.AbstractCollectionConverter;
import com.eltabex.eva.cdm.ArrayOwnerEntityManager;
import com.eltabex.eva.cdm.collection.CollectionImpInf;
import com.eltabex.eva.cdm.element.ElementIterator;
import com.eltabex.eva.cdm.entity.Array5Entity;
import com.eltabex.eva.collection.ArrayListEx;
import com.eltabex.eva.condition.OP;
import com.eltabex.eva.orm.CollectionMapper;
import com.eltabex.eva.orm.EagerToGet;
import com.eltabex.eva.orm.imp.CollectionMapperInf;
import com.eltabex.eva.sql.SelectOption;

import java.util.Collections;
import java.util.List;

public class Array5EntityListConverter extends AbstractCollectionConverter<Object, Array5Entity>{
	/**
	 * One instance serves all callers; the methods use only their parameters and the mapper.
	 */
	public static final Array5EntityListConverter INSTANCE = new Array5EntityListConverter();

	@Override
	public Class<Array5Entity> entityType() {
		return Array5Entity.class;
	}

	/**
	 * values is read as six Integer indices and then the value. For example, (0, 1, 0, 2, 0, 4, v)
	 * puts v at [0][1][0][2][0][4]. Missing entries or non-Integer indices throw.
	 */
	@Override
	public boolean insert(CollectionMapper<Array5Entity> entityMapper,
			Object owner, Object... values) {
		Array5Entity entity = entityMapper.newObject();
		entity.setIdx0((Integer)values[0]);
		entity.setIdx1((Integer)values[1]);
		entity.setIdx2((Integer)values[2]);
		entity.setIdx3((Integer)values[3]);
		entity.setIdx4((Integer)values[4]);
		entity.setIdx5((Integer)values[5]);
		entity.setVal(values[6]);
		
		boolean r = entityMapper.insert(owner, entity);
		// Persisting comes first. Then a managed collection value gets the owner through pervious,
		// and each value is linked to its stored entity.
		if(entity.getVal() instanceof CollectionImpInf){
			((CollectionImpInf)entity.getVal()).pervious(owner);
		}
		ArrayOwnerEntityManager.setElementEntity(entity.getVal(), entity);
		return r;
	}

	/**
	 * Only values[0] to values[5] are used, and the mapper deletes by index position with no value
	 * set.
	 */
	@Override
	public boolean delete(CollectionMapper<Array5Entity> entityMapper,
			Object owner, Object... values) {
		Array5Entity entity = entityMapper.newObject();
		entity.setIdx0((Integer)values[0]);
		entity.setIdx1((Integer)values[1]);
		entity.setIdx2((Integer)values[2]);
		entity.setIdx3((Integer)values[3]);
		entity.setIdx4((Integer)values[4]);
		entity.setIdx5((Integer)values[5]);
		return entityMapper.delete(owner, true, entity);
	}

	/**
	 * An empty array of the node's component type is built and registered under the owner, as
	 * elementIteratorToArray does for loaded data.
	 */
	@Override
	public Object createCollection(CollectionMapper<Array5Entity> entityMapper,
			Object owner) {
		Object o = ArrayConverterUtil.toArray(Collections.EMPTY_LIST, ((CollectionMapperInf)entityMapper).node().getType().getComponentType());
		ArrayOwnerEntityManager.setArrayOwner(owner, o);
		return o;
	}

	/**
	 * Passes straight to elementIteratorToArray, which disposes eIt when done.
	 */
	@Override
	public Object createCollection(CollectionMapper<Array5Entity> entityMapper,
			Object owner, ElementIterator<Array5Entity> eIt) {
		return elementIteratorToArray(entityMapper, owner, eIt);
	}
	
	/**
	 * Entity iteration over these arrays is not supported; every call throws
	 * UnsupportedOperationException.
	 */
	@Override
	public Iterable<Array5Entity> getElementIterator(
			CollectionMapper<Array5Entity> entityMapper, Object c) {
		throw new UnsupportedOperationException("[cOMAr1001]");
	}

	/**
	 * Returns the owner's rebuilt array. Rows with the same indices overwrite one another, so the
	 * last one read wins.
	 */
	protected Object elementIteratorToArray(
			CollectionMapper<Array5Entity> entityMapper, Object owner,
			ElementIterator<Array5Entity> eIt) {
		
		ArrayListEx bottomList = new ArrayListEx();
		
		boolean start = false;
		// 1: elements are managed collections, 2: elements are arrays
		int retMode = 0;
		try{
			for(Array5Entity entity:eIt){
				// The first row's value alone sets retMode for the whole array. No rows means mode
				// 0 and an empty array.
				if(start == false){
					start = true;
					if(entity.getVal() instanceof CollectionImpInf){
						retMode = 1;
					}else{
						if(entity.getVal().getClass().isArray()){
							retMode = 2;
						}
					}
				}
				int idx0 = entity.getIdx0();
				int idx1 = entity.getIdx1();
				int idx2 = entity.getIdx2();
				int idx3 = entity.getIdx3();
				int idx4 = entity.getIdx4();
				int idx5 = entity.getIdx5();
				
				// The first five indices each select a deeper list through getList, and the sixth
				// index is the slot set. Indices (0, 1, 0, 2, 0, 4) write
				// bottomList[0][1][0][2][0][4].
				List l = bottomList;
				l = ArrayConverterUtil.getList(l, idx0);
				l = ArrayConverterUtil.getList(l, idx1);
				l = ArrayConverterUtil.getList(l, idx2);
				l = ArrayConverterUtil.getList(l, idx3);
				l = ArrayConverterUtil.getList(l, idx4);
				l.set(idx5, entity.getVal());
			}
		}finally{
			// Disposal sits in finally, so it happens whether or not a row throws.
			eIt.dispose();
		}
		
		// The component type comes from the mapped node's array type, so an empty result is still
		// typed correctly.
		Class comType = ((CollectionMapperInf)entityMapper).node().getType().getComponentType();
		Object a = ArrayConverterUtil.toArray(bottomList, comType);
		
		// Modes 1 and 2 make different owner calls on the nested arrays; mode 0 makes neither.
		if(retMode == 1){
			ArrayConverterUtil.setCollectionOwner(a, comType);
		}else if(retMode == 2){
			ArrayConverterUtil.setArrayOwner(a, comType);
		}
		
		// The owner is recorded for the returned array, matching createCollection.
		ArrayOwnerEntityManager.setArrayOwner(owner, a);
		return a;
	}

	@Override
	public Object select(CollectionMapper<Array5Entity> entityMapper, Object owner,
			boolean loadElementEntity, EagerToGet eagerToGet, ConditionObj condition,
			SelectOption option) {
		// A new condition is made, and the caller's condition is put on the value of its THAT
		// entity, so filtering applies to element values.
		ConditionObj e = entityMapper.newCondition();
		((Array5Entity)e.If(OP.THAT)).setVal(condition);
		ElementIterator<Array5Entity> eIt = entityMapper.select(owner, loadElementEntity, eagerToGet, e, option);
		return elementIteratorToArray(entityMapper, owner, eIt);
	}

	@Override
	public Object selectAll(CollectionMapper<Array5Entity> entityMapper,
			Object owner, EagerToGet eagerToGet, SelectOption option) {
		// Always loads element entities (true), where select forwards the caller's choice.
		ElementIterator<Array5Entity> eIt = entityMapper.selectAll(owner, true, eagerToGet, option);
		return elementIteratorToArray(entityMapper, owner, eIt);
	}

	@Override
	public int count(CollectionMapper<Array5Entity> entityMapper, Object owner,
			boolean ignoreFK, ConditionObj condition) {
		// Counts with the same wrapped condition as select, forwarding ignoreFK.
		ConditionObj e = entityMapper.newCondition();
		((Array5Entity)e.If(OP.THAT)).setVal(condition);
		return entityMapper.count(owner, ignoreFK, e);
	}
}
